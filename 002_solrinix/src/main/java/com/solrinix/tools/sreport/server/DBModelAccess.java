/*
 * Stores and loads the report designer's and ticket designer's models, using one pooled connection
 * per call. Each public method calls access with an operation code and a type string: the report
 * type comes from this package's RMAccesser and the ticket type from tm's. Saved models are packed
 * into a two-element Vector first. A failure returns null or false and records a message for
 * getErrorMessage.
 */
package com.solrinix.tools.sreport.server;

import com.solrinix.dbvisit.DB;
import com.solrinix.design.data.PageData;
import com.solrinix.tools.sreport.ModelAccess;
import com.solrinix.tools.sreport.data.ReportPageConfig;

import java.sql.Connection;
import java.util.Vector;

/**
 * 报表及票据设计器的模型存取: 经程序的数据库连接池(DB, 连接池db1)存于表ReportMapper,
 * 报表模型的类型为RMAccesser.TYPE, 票据模型的类型为tm.server.RMAccesser.TYPE.
 */
public class DBModelAccess implements ModelAccess, com.solrinix.tools.tm.ModelAccess {
	/**
	 * Type string that marks ticket rows in the shared table.
	 */
	private static final String TM = com.solrinix.tools.tm.server.RMAccesser.TYPE;

	private final DB db = new DB();
	/**
	 * Message of the most recent failure. A later success does not clear it.
	 */
	private String errorMessage;

	public Vector openModelNames() {
		return (Vector) access(0, RMAccesser.TYPE, null, null);
	}

	public Vector openModel(String model) {
		return (Vector) access(1, RMAccesser.TYPE, model, null);
	}

	public boolean saveModel(String modelSelected, Vector vct, ReportPageConfig pageConfig) {
		// Save and delete report success when access returns Boolean.TRUE instead of null.
		return access(2, RMAccesser.TYPE, modelSelected, model(pageConfig, vct)) != null;
	}

	public boolean deleteModel(String modelSelected) {
		return access(3, RMAccesser.TYPE, modelSelected, null) != null;
	}

	public Vector openTicketModelNames() {
		return (Vector) access(0, TM, null, null);
	}

	public Vector openTicketModel(String modelname) {
		return (Vector) access(1, TM, modelname, null);
	}

	public boolean saveTicketModel(String modelname, Vector vecElements, PageData pd) {
		return access(2, TM, modelname, model(pd, vecElements)) != null;
	}

	public boolean deleteTicketModel(String modelName) {
		return access(3, TM, modelName, null) != null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 保存的模型: {页面设置, Vector<VOData>}.
	 */
	private static Vector model(PageData page, Vector vos) {
		// The page settings go first and the element Vector second, the same order that reading
		// gives back.
		Vector model = new Vector(2);
		model.add(page);
		model.add(vos);
		return model;
	}

	/** 0:列出 1:打开 2:保存 3:删除, 失败时返回null并记下错误信息.
	 */
	private Object access(int operation, String lx, String name, Vector model) {
		Connection con = null;
		try {
			con = db.getConnection();
			// Codes 0 and 1 return their own result. Code 2 and every other code end in
			// Boolean.TRUE, and any code other than 0, 1 or 2 deletes.
			switch (operation) {
				case 0:
					return RMAccesser.names(lx, con);
				case 1:
					return RMAccesser.read(lx, name, con);
				case 2:
					RMAccesser.write(lx, name, model, con);
					break;
				default:
					RMAccesser.delete(lx, name, con);
			}
			return Boolean.TRUE;
		} catch (Exception ex) {
			ex.printStackTrace();
			errorMessage = (ex.getMessage() != null) ? ex.getMessage() : ex.toString();
			return null;
		} finally {
			// Runs on every path, so the connection is handed back to db whether the call worked
			// or not.
			db.freeConnection(con);
		}
	}
}
