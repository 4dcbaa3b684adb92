/*
 * Builds an HTML tooltip that lists every visible column name and value of the row under the
 * mouse, but only when that row is the selected one. mouseMoved renders each cell through its
 * column renderer and lays out name/value pairs, showColCnt per HTML row. It stores the result
 * under the ToolTipText client property, the key JComponent.setToolTipText uses. The constructor
 * registers the table with the shared ToolTipManager but does not add this listener, so the caller
 * must add it with addMouseMotionListener.
 */
package com.solrinix.util;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;

/**
 * 获得一条记录的所有数据并显示时的一个处理类，需要TableCellRenderer配合使用
 */
public class RowDataTipHandler implements MouseMotionListener {
    /**
     * 每行显示的字段数的默认值
     */
    public static final int DEFAULT_COLS = 2;

    public static final boolean DEFAULT_SHOW_HIDDEN_COL = false;

    /**
     * 每行要显示的字段数
     */
    private int showColCnt = DEFAULT_COLS;

    /**
     * 是否显示隐藏列
     */
    private boolean showHiddenCol = DEFAULT_SHOW_HIDDEN_COL;

    /**
     * 要被增加提示的JTable
     */
    private JTable table;

    String temp = "";

    int maxLength = 40;

    StringBuffer sb;

    int tableColumnCount = -1;

    javax.swing.table.TableCellRenderer[] renderers;

    /**
     * 构造函数
     *
     * @param table 要被增加提示的JTable
     */
    public RowDataTipHandler(JTable table) {
        this(table, DEFAULT_COLS);
    }

    /**
     * 构造函数
     *
     * @param table      要被增加提示的JTable
     * @param showColCnt 每行要显示的字段数
     */
    public RowDataTipHandler(JTable table, int showColCnt) {
        this(table, showColCnt, DEFAULT_SHOW_HIDDEN_COL);
    }

    /**
     * 构造函数
     *
     * @param table         要被增加提示的JTable
     * @param showColCnt    每行要显示的字段数
     * @param showHiddenCol 是否显示隐藏列
     */
    public RowDataTipHandler(JTable table, int showColCnt, boolean showHiddenCol) {
        this.table = table;
        this.showColCnt = showColCnt;
        this.showHiddenCol = showHiddenCol;
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        ttm.registerComponent(this.table);
        // These delays are set on the shared ToolTipManager, so they apply to every component in
        // the application, not just this table.
        ttm.setDismissDelay(60000);
        ttm.setInitialDelay(500);
        ttm.setReshowDelay(500);
        tableColumnCount = table.getColumnCount();
    }

    /**
     * 检查指定的列是否为隐藏列
     *
     * @param columnIndex 指定的列的索引
     * @return 如果指定的列是隐藏列则返回true, 否则返回false.
     */
    public boolean isHideColumn(int columnIndex) {
        // A column counts as hidden when its maximum width is 0; with showHiddenCol true, no
        // column is treated as hidden.
        return !this.showHiddenCol && table.getColumnModel().getColumn(columnIndex).getMaxWidth() == 0;
    }

    public void mouseMoved(MouseEvent e) {

        int row = table.rowAtPoint(e.getPoint());
        int selectedRow = table.getSelectedRow();
        if (row > -1 && row == selectedRow) {
            tableColumnCount = table.getColumnCount();
            // Renderers are collected again on each qualifying move. A column without its own
            // renderer uses the table's default renderer for its column class.
            renderers = new TableCellRenderer[tableColumnCount];
            for (int col = 0; col < renderers.length; col++) {
                renderers[col] = table.getColumnModel().getColumn(col).getCellRenderer();
                if (renderers[col] == null) {
                    renderers[col] = table.getDefaultRenderer(table.getColumnClass(col));
                }
            }

            sb = new StringBuffer("<HTML><TABLE border=1 cellspacing=1 style=\"font-size:12pt;\">");
            int colCnt = table.getColumnCount();
            int addedCols = 0;
            for (int i = 0; i < colCnt; i++) {
                if (!isHideColumn(i)) {
                    // addedCols counts only visible columns, so hidden columns leave no gaps.
                    // showColCnt must be positive, or the modulo throws ArithmeticException.
                    if (addedCols % showColCnt == 0) {
                        sb.append("<TR>");
                    }
                    sb.append("<TD align=right style=\"background:#DDDDDD;\">");
                    sb.append(String.valueOf(String.valueOf(table.getColumnName(i))).concat("："));
                    sb.append("</TD>");

                    Object c = table.getValueAt(row, i);
                    if (c != null) {
                        // Taking the JLabel text shows the value formatted as the table displays
                        // it rather than its raw toString.
                        Component renderer = renderers[i].getTableCellRendererComponent(table, c, false, false, row, i);
                        if (renderer instanceof JLabel) {
                            c = ((JLabel) renderer).getText();
                        }
                        if (c == null) {
                            c = "";
                        }
                        temp = c.toString();

                        StringBuffer sbTemp = new StringBuffer();
                        StringTokenizer ST = new java.util.StringTokenizer(temp, "\n");

                        while (ST.hasMoreElements()) {
                            sbTemp.append("<p>");
                            sbTemp.append(ST.nextToken());
                        }
                        // Pads the final cell to fill the rest of the HTML row, where each missing
                        // slot is a label cell and a value cell. Example with showColCnt 3 and the
                        // last column as the fifth visible one (addedCols 4): 2*(3-1)-1 = 3, so
                        // the value spans itself plus one empty pair.
                        if (i == colCnt - 1) {//最后一列，后面空表格补充完整
                            sb.append("<TD colspan =").append(2 * (showColCnt - addedCols % showColCnt) - 1).append(">");
                        } else {
                            sb.append("<TD>");
                        }
                        sb.append(sbTemp.toString());
                        sb.append("</TD>");

                    } else {
                        sb.append("<TD>NULL</TD>");
                    }
                    if (addedCols % showColCnt == showColCnt - 1) {
                        sb.append("</TR>");
                    }
                    addedCols++;
                }
            }

            sb.append("</TABLE>");
            table.putClientProperty("ToolTipText", sb.toString());
        } else {
            // Off the selected row, the last built HTML is reused, so the tip from the previously
            // hovered selected row keeps showing; before the first build it is null.
            table.putClientProperty("ToolTipText", sb == null ? null : sb.toString());
        }

    }//End mouseMoved()。

    public void mouseDragged(MouseEvent e) {
    }
}
