/*
 * Calls the given action's fireAction with the selected column when a JTable that has a selected
 * row gets a left-button click whose click count exceeds one.
 */
package com.solrinix.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * <p>Description:表格双击事件， fireAction </p>
 */

public class TableClickListener
    extends MouseAdapter {

    private DoubleClickAction action;
    private JTable table;
    public TableClickListener(JTable table, DoubleClickAction action) {

        this.action = action;
        this.table = table;
    }

    public void mouseClicked(final MouseEvent e) {
        int row = table.getSelectedRow();
        // No selected row (-1) means nothing fires.
        if (row == -1) {
            return;
        }
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (e.getClickCount() > 1) {
                action.fireAction(table.getSelectedColumn());
            }
        }
    }
}
