/*
 * Internal frame whose content pane is created lazily on the first init call. It is either an
 * instance of a MainPaneRoot subclass named in the constructor or, after useReportPane, a
 * ReportRootPane for a report ID. Every init call and every later defaultLoad passes the stored
 * argument to the pane's loadData, so reopening a frame reloads its data.
 */
package com.solrinix.frame.client;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

/**
 * 功能：包含可视化面板类的内部框架类
 */

public class ZCInternelFrame extends JInternalFrame {
    /**
     * Argument from the last init, reused by defaultLoad.
     */
    Object arg;
    MainPaneRoot tp;
    private boolean isShow = true;
    private String tablePaneClassName;//若使用自定义的视图面板，则须在此指定类名
    /**
     * Guards setFrameListener so that only the first listener passed is ever added, even when the
     * frame is added to a desktop again.
     */
    protected boolean existsFrameListener = false;
    protected String reportID = null;
    protected String mkbm = null;

    public ZCInternelFrame(String tpClasName, String title) {
        this(tpClasName, title, true, true, true, true, true);
    }

    public void setFrameListener(InternalFrameListener i) {
        if (existsFrameListener == false) {
            this.addInternalFrameListener(i);
            existsFrameListener = true;
        }
    }

    public void useReportPane(String reportID, String mkbm) {
        // Clearing the class name sends init to the report branch. This only matters before the
        // first init, since the pane is built once.
        tablePaneClassName = null;
        this.reportID = reportID;
        this.mkbm = mkbm;
    }

    public ZCInternelFrame(String tpClassName, String title, boolean isShow) {
        this(tpClassName, title, true, true, true, true, isShow);
    }

    public ZCInternelFrame(String tpClassName, String title, boolean isResizable, boolean isClosable, boolean isMaximizable, boolean isIconifiable, boolean isShow) {
        super(title, isResizable, isClosable, isMaximizable, isIconifiable);
        this.isShow = isShow;
        tablePaneClassName = tpClassName;
    }

    public void init(Object arg) {
        this.arg = arg;
        if (tp == null) {
            if (tablePaneClassName != null) {
                try {
                    // The class needs a public no-argument constructor. Reflection failures become
                    // IllegalStateException carrying the class name.
                    tp = (MainPaneRoot) Class.forName(tablePaneClassName).newInstance();
                    tp.setReportTitle(getTitle());
                    setContentPane(tp);
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                    throw new IllegalStateException(tablePaneClassName, e);
                }
                // An empty module ID on the new pane is replaced by mkbm when one was given.
                if ("".equals(tp.getModuleID()) && mkbm != null) {
                    tp.setModuleID(mkbm);
                }
            } else if (reportID != null) {
                tp = new ReportRootPane(reportID, mkbm);
                tp.setReportTitle(getTitle());
                setContentPane(tp);
            }
        }
        // Either a class name or a report ID must be set before the first init, since defaultLoad
        // calls the pane directly.
        defaultLoad();
    }

    public void defaultLoad() {
        tp.loadData(arg);
    }

    public void setMaximum(boolean b) throws PropertyVetoException {
        // 尚未加入容器时不做最大化
        if (getParent() == null) {
            // The request is dropped, not deferred, so the frame stays unmaximized.
            return;
        }
        super.setMaximum(b);
    }

    public boolean isShow() {
        return isShow;
    }

    public String getClassName() {
        return tablePaneClassName;
    }

    public String getReportID() {
        return reportID;
    }
}
