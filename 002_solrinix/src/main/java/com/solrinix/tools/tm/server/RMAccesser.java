package com.solrinix.tools.tm.server;

import java.sql.Connection;
import java.util.Vector;

/**
 * 票据模型在数据库中的存取: 与报表模型同存于表ReportMapper, 类型为TYPE,
 * 内容为序列化的{PageData, Vector<VOData>}, 与ModelAccess.openTicketModel的返回相同.
 */
public class RMAccesser {

	public static final String TYPE = "tm";

	private RMAccesser() {
	}

	/**
	 * @return {PageData, Vector<VOData>}
	 * @throws IllegalArgumentException 没有该名称的票据模型
	 */
	public static Vector getTicketModel(String name, Connection con) throws Exception {
		return com.solrinix.tools.sreport.server.RMAccesser.read(TYPE, name, con);
	}
}
