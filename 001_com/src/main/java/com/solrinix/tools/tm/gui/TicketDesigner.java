package com.solrinix.tools.tm.gui;

import com.solrinix.dbvisit.DB;
import com.solrinix.design.data.PageData;
import com.solrinix.tools.tm.ModelAccess;
import com.solrinix.tools.tm.server.RMAccesser;

import java.sql.Connection;
import java.util.Vector;

/**
 * 单据模型设计器的启动类, 模型经程序的数据库连接池(DB, 连接池db1)存取.
 */
public class TicketDesigner extends CTMDesigner implements ModelAccess {
    private final DB db = new DB();
    private String errorMessage;

    protected ModelAccess getAccesser() {
        return this;
    }

    public Vector openTicketModelNames() {
        return (Vector) access(0, null, null, null);
    }

    public Vector openTicketModel(String modelname) {
        return (Vector) access(1, modelname, null, null);
    }

    public boolean saveTicketModel(String modelname, Vector vecElements, PageData pd) {
        return access(2, modelname, vecElements, pd) != null;
    }

    public boolean deleteTicketModel(String modelName) {
        return access(3, modelName, null, null) != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** 0:列出 1:打开 2:保存 3:删除, 失败时返回null并记下错误信息.
     */
    private Object access(int operation, String name, Vector vos, PageData pd) {
        Connection con = null;
        try {
            con = db.getConnection();
            switch (operation) {
                case 0:
                    return com.solrinix.tools.sreport.server.RMAccesser.names(RMAccesser.TYPE, con);
                case 1:
                    return RMAccesser.getTicketModel(name, con);
                case 2:
                    Vector model = new Vector(2);
                    model.add(pd);
                    model.add(vos);
                    com.solrinix.tools.sreport.server.RMAccesser.write(RMAccesser.TYPE, name, model, con);
                    break;
                default:
                    com.solrinix.tools.sreport.server.RMAccesser.delete(RMAccesser.TYPE, name, con);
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
        TicketDesigner designer = new TicketDesigner();
        designer.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        designer.setSize(1000, 720);
        designer.show();
    }
}
