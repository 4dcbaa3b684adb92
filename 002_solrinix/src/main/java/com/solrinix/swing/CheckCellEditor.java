/*
 * Table cell editor with a centered check box whose value is a Boolean. A click commits the edit
 * at once.
 */
package com.solrinix.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Table Cell 编辑器： 判断复选框.editorComponent 会发生 ActionEvent.
 */
public class CheckCellEditor extends AbstractCellEditor implements
		TableCellEditor, ActionListener {
	private JCheckBox editorComponent = new JCheckBox();
	private boolean editingRowSelected;

	public CheckCellEditor() {
		editorComponent.setHorizontalAlignment(SwingConstants.CENTER);
		editorComponent.addActionListener(this);
	}

	/**
	 * 编辑此单元格时，需要调用此方法返回值。
	 */
	public Object getCellEditorValue() {
		return editorComponent.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Only Boolean.TRUE or the string "1" show as checked; anything else, null included, shows
		// unchecked.
		editorComponent.setSelected((Boolean.TRUE.equals(value) || "1"
				.equals(value)));
		editingRowSelected = isSelected;
		return editorComponent;

	}

	/**
	 * 始终允许停止编辑，返回 true
	 */
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

	public void actionPerformed(ActionEvent e) {
		// Stopping here makes JTable store the Boolean at once, so a cell that held "1" or "0"
		// holds a Boolean after any click.
		super.stopCellEditing();
	}
}
