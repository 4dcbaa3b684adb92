/*
 * Table cell editor that shows a centered check box and stores the cell value as the string "1" or
 * "0". Each click ends editing at once and then calls an empty hook for the new state, which a
 * subclass can override to react.
 */
package com.solrinix.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class BooleanCellEditor extends AbstractCellEditor
		implements TableCellEditor, ActionListener {
	JCheckBox boxSfxz = null;

	public BooleanCellEditor() {
		this.boxSfxz = new JCheckBox();
		// 0 is the value of SwingConstants.CENTER, so the box sits in the middle of the cell.
		this.boxSfxz.setHorizontalAlignment(0);
		this.boxSfxz.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (this.boxSfxz.isSelected()) {
			// Editing is stopped before the hook runs, so JTable has already read "1" from
			// getCellEditorValue and written it to the model when actionWhenSelected is called.
			fireEditingStopped();

			actionWhenSelected();
		} else if (!this.boxSfxz.isSelected()) {
			fireEditingStopped();

			actionWhenDeselected();
		}
	}

	public void actionWhenSelected() {
	}

	public void actionWhenDeselected() {
	}

	public Object getCellEditorValue() {
		return this.boxSfxz.isSelected() ? "1" : "0";
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A value other than "1" or "0" leaves the box in whatever state the previous edit left
		// it.
		if (value.equals("1"))
			this.boxSfxz.setSelected(true);
		else if (value.equals("0")) {
			this.boxSfxz.setSelected(false);
		}
		return this.boxSfxz;
	}
}
