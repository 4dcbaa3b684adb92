/*
 * Launches the ticket template designer as a 1000×720 Swing window, with models accessed through
 * the DBModelAccess that getAccesser returns. Closing the window disposes it rather than exiting.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.tools.sreport.server.DBModelAccess;
import com.solrinix.tools.tm.ModelAccess;

/**
 * 单据模型设计器的启动类, 模型经程序的数据库连接池存取(DBModelAccess).
 */
public class TicketDesigner extends CTMDesigner {
    private final ModelAccess access = new DBModelAccess();

    protected ModelAccess getAccesser() {
        return access;
    }

    public static void main(String[] args) {
        TicketDesigner designer = new TicketDesigner();
        designer.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        designer.setSize(1000, 720);
        designer.show();
    }
}
