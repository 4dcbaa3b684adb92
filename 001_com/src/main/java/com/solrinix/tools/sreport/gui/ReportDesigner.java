/*
 * Launches the report template designer as a 1000×720 Swing window, whose models are loaded and
 * saved through the DBModelAccess that getAccesser returns. Closing the window disposes it instead
 * of exiting the VM.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.tools.sreport.ModelAccess;
import com.solrinix.tools.sreport.server.DBModelAccess;

/**
 * 报表模板设计器的启动类, 模型经程序的数据库连接池存取(DBModelAccess).
 */
public class ReportDesigner extends CRMDesigner {
    private final ModelAccess access = new DBModelAccess();

    protected ModelAccess getAccesser() {
        return access;
    }

    public static void main(String[] args) {
        ReportDesigner designer = new ReportDesigner();
        designer.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        designer.setSize(1000, 720);
        designer.show();
    }
}
