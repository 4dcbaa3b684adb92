/*
 * Splits a master table and a detail pane vertically, with the table on top. Selecting a table row
 * loads the detail pane, using the value in column 0 of that row. setMx must run before selection
 * events matter, because it both installs the detail pane and registers this object as the table's
 * selection listener. doMainDetailPrint builds a report from both tables and opens a print
 * preview.
 */
package com.solrinix.frame.client;

import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.data.ReportTableModel;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.Container;
import java.awt.Point;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class MainDetailPane extends MainPaneRoot implements
        ListSelectionListener, Observer {

    private DetailPane mx;

    protected JSplitPane centerPane = new JSplitPane(
            JSplitPane.VERTICAL_SPLIT);

    public MainDetailPane(Object[] columns, String tableList,
            boolean[] cmdShowList) {
        this(columns, tableList, cmdShowList, "");
    }

    public MainDetailPane(Object[] columns, String tableList,
            boolean[] cmdShowList, String modelID) {
        super(columns, tableList, cmdShowList, modelID);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            int selected = ((ListSelectionModel) e.getSource())
                    .getMinSelectionIndex();
            if (selected == -1) {
                mx.clear();
            } else {
                mx.loadData(getDetailArgument(selected));
            }
        }
    }

    /**
     * Nothing is printed without a selected row. The report holds the main table rows first, then
     * the detail table under the key "mx", and autoAdjust runs once all parts are added.
     */
    public void doMainDetailPrint() {
        if (getSelectedRow() == -1)
            return;

        ReportTableModel rm = new ReportTableModel();
        rm.setPageConfig(new ReportPageConfig(0, 36d,
                36d));
        // Leaves a 12-point margin above the title font, so an 18-point title gives a height of
        // 30.
        titleHeight = titleFont.getSize() + 12;
        rm.addLabel(0, reportTitle, titleFont, new Point(0, titleHeight),
                1);
        rm.addPageNos(0, null);
        rm.addPageNos(2, headFont, "dyrq",
                "打印日期:&d");
        rm.addReportBodyTitle(ReportModel.createBodyTitle(mainTable));
        rm.addReportBody(ReportModel.createRowDataArray(mainTable, true));
        rm.addReportBodyTitle(0, 1, "mx", ReportModel.createBodyTitle(mx
                .getMainTable()));
        rm.addReportBody("mx", ReportModel.createRowDataArray(mx.getMainTable(), false));
        rm.autoAdjust();

        PrintPreview pp = new PrintPreview(this, rm);
        pp.show();
    }

    protected void doModify() {
        int selected = mainTable.getSelectedRow();
        if (selected != -1) {
            ((MainPaneRoot) mx).loadData(getDetailArgument(selected));
        }
    }

    /**
     * Uses the model's column 0 value as the detail key; subclasses can override this to pass a
     * different argument.
     */
    protected Object getDetailArgument(int row) {
        return mainTableModel.getValueAt(row, 0);

    }

    /**
     * Passing null detaches the selection listener, so a later valueChanged never reaches a null
     * mx.
     */
    public void setMx(DetailPane newMx) {
        this.mx = newMx;
        if (newMx == null)
            mainTable.getSelectionModel().removeListSelectionListener(this);
        else {
            mainTable.getSelectionModel().addListSelectionListener(this);
        }
        centerPane.setBottomComponent(newMx);
    }

    /**
     * Places the table's scroll pane in the top half; setMx fills the bottom half.
     */
    protected Container getCenterContainer(JScrollPane tableScrollPane) {
        this.centerPane.setTopComponent(tableScrollPane);
        return centerPane;
    }

    public DetailPane getMx() {
        return mx;
    }

    public void update(Observable o, Object arg) {
        throw new UnsupportedOperationException(
                "Method update() not yet implemented.");
    }
}
