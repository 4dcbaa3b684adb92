package com.solrinix.tools.sreport.gui;

import com.solrinix.dbvisit.DB;
import com.solrinix.tools.sreport.ModelAccess;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.server.RMAccesser;

import java.sql.Connection;
import java.util.Vector;

/**
 * 报表模板设计器的启动类, 模型经程序的数据库连接池(DB, 连接池db1)存取.
 */
public class ReportDesigner extends CRMDesigner implements ModelAccess {
    private final DB db = new DB();
    private String errorMessage;

    protected ModelAccess getAccesser() {
        return this;
    }

    public Vector openModelNames() {
        return (Vector) access(0, null, null, null);
    }

    public Vector openModel(String model) {
        return (Vector) access(1, model, null, null);
    }

    public boolean saveModel(String modelSelected, Vector vct, ReportPageConfig pageConfig) {
        return access(2, modelSelected, vct, pageConfig) != null;
    }

    public boolean deleteModel(String modelSelected) {
        return access(3, modelSelected, null, null) != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** 0:列出 1:打开 2:保存 3:删除, 失败时返回null并记下错误信息.
     */
    private Object access(int operation, String name, Vector vos, ReportPageConfig rpc) {
        Connection con = null;
        try {
            con = db.getConnection();
            switch (operation) {
                case 0:
                    return RMAccesser.getReportModelNames(con);
                case 1:
                    return RMAccesser.getReportModel(name, con);
                case 2:
                    RMAccesser.saveReportModel(name, vos, rpc, con);
                    break;
                default:
                    RMAccesser.deleteReportModel(name, con);
            }
            return Boolean.TRUE;
        } catch (Exception ex) {
            ex.printStackTrace();
            errorMessage = (ex.getMessage() != null) ? ex.getMessage() : ex.toString();
            return null;
        } finally {
            db.freeConnection(con);
        }
    }

    public static void main(String[] args) {
        ReportDesigner designer = new ReportDesigner();
        designer.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        designer.setSize(1000, 720);
        designer.show();
    }
}
