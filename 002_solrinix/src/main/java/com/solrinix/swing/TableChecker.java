/*
 * Enables the bound components only while the table has a selected row: the constructor listens on
 * the table's selection model and runs check once for the initial state, each selection change
 * runs it again, and null entries are skipped.
 */
package com.solrinix.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Description: 只在表格中有选中的行时，使绑定的组件(如修改、删除按钮)可用</p>
 */
public class TableChecker implements ListSelectionListener {
	private final JTable table;
	private final Component[] bindeds;

	public TableChecker(JTable table, Component[] bindeds) {
		this.table = table;
		this.bindeds = bindeds;
		table.getSelectionModel().addListSelectionListener(this);
		check();
	}

	public static TableChecker bindTable(JTable table, Component[] bindeds) {
		return new TableChecker(table, bindeds);
	}

	public void valueChanged(ListSelectionEvent e) {
		check();
	}

	private void check() {
		boolean selected = table.getSelectedRow() >= 0;
		for (int i = 0; i < bindeds.length; i++) {
			if (bindeds[i] != null) bindeds[i].setEnabled(selected);
		}
	}
}
