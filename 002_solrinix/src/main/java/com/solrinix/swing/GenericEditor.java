/*
 * Table cell editor that turns the edited text into the column's class through that class's String
 * constructor. getTableCellEditorComponent records the cell and looks up the constructor.
 * stopCellEditing converts the text and passes a changed value to an optional CellEditorListener
 * through ableToSetValue. If conversion or the listener throws, it keeps the editor open with a
 * red border and the error as tooltip. getCellEditorValue returns the converted value rather than
 * the raw text.
 */
package com.solrinix.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

/**
 * To edit by a specified JComponent
 */
public class GenericEditor extends DefaultCellEditor {
	Class[] argTypes = new Class[] { String.class };
	java.lang.reflect.Constructor constructor;
	Object value;
	int row;
	int column;
	CellEditorListener editorListener;
	TableModel tm;
	
	/**
	 * Applied to the editor at each edit start, which also clears a red error border left by an
	 * earlier failure.
	 */
	public static Border DEFAULT_BORDER=null;
	public GenericEditor() {
		this(new JTextField());
	}

	public GenericEditor(JTextField textField) {
		super(textField);
	}

	/**
	 * Constructs a GenericEditor that uses a combo box as the
	 * editor.
	 * @param comboBox 其他的JComboBox
	 */
	public GenericEditor(JComboBox comboBox) {
		super(comboBox);
		comboBox.putClientProperty(
			"JComboBox.lightweightKeyboardNavigation", "Heavyweight");
		// The default listener is replaced by KeyHandler, so choosing an entry in an open popup
		// does not end editing at once.
		comboBox.removeActionListener(delegate);
		KeyHandler kh = new KeyHandler(this);
		comboBox.addActionListener(kh);
		comboBox.addKeyListener(kh);
	}

	/**
	 * Constructs a GenericEditor that uses a check box as the
	 * editor.
	 * 
	 * @param checkBox
	 *            the JCheckBox()
	 */
	public GenericEditor(JCheckBox checkBox) {
		super(checkBox);
	}

	public boolean stopCellEditing() {
		Object s = super.getCellEditorValue();
		try {
			// For empty text the value stays null, as reset at the start of editing, unless the
			// column type is String or has no String constructor.
			if ("".equals(s)){
				if(constructor == null || constructor.getDeclaringClass()==String.class)
					value = s;
			}
			else if (s instanceof String) {
				// For an Integer column, text 12 becomes new Integer("12"), while abc makes the
				// constructor throw and the catch below keeps editing.
				value = (constructor == null || constructor.getDeclaringClass() == String.class) ? s
						: constructor.newInstance(new Object[] { s });
			}
			else
				value=s;
			if (editorListener != null)
				ableToSetValue();
		} catch (Exception e) {
			if (editorComponent instanceof JComponent){
				((JComponent) editorComponent).setToolTipText(e
						.getMessage());
				editorComponent.setBorder(
						new LineBorder(Color.red));
			}
			// Returning false leaves the cell in edit mode so the input can be corrected.
			return false;
		}
		return super.stopCellEditing();
	}
	
	/**
	 * Can set value or not
	 * @throws Exception it can't set value when wrong
	 */
	void ableToSetValue() throws Exception{
		//change data or not
		Object old=tm.getValueAt(row,column);
		// The listener is called only when the value differs from the model's, and it also
		// receives the old value.
		if ((old==null && value!=null) 
			|| (old!=null && !old.equals(value)))
		editorListener.setValueAt(tm,value,row,column,old);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Reset so that, in stopCellEditing, empty text leaves null for columns converted by a
		// constructor.
		this.value = null;
		this.row=row; this.column=column;
		this.tm=table.getModel();
		Component editorComp = getComponent();
		if (editorComp instanceof JComponent){
			((JComponent) editorComp).setToolTipText(null);
			((JComponent) editorComp).setBorder(DEFAULT_BORDER);
		}
		try {
			// Object columns are edited as plain String, and direct Number subclasses are
			// right-aligned in a text field.
			Class type = table.getColumnClass(column);
			if (type == Object.class)
				type = String.class;
			else if (type.getSuperclass() == Number.class 
					&& editorComp instanceof JTextField)
				((JTextField) editorComp).setHorizontalAlignment(
						JTextField.TRAILING);
			constructor = type.getConstructor(argTypes);
		} catch (Exception e) {
			// A null constructor makes stopCellEditing keep the text as entered.
			constructor = null;
		}

		// Uses the value parameter, which shadows the field, to show the cell's current content.
		delegate.setValue(value);
		return editorComp;
	}

	public Object getCellEditorValue() {
		return value;
	}

	public CellEditorListener getEditorListener() {
		return editorListener;
	}

	public void setEditorListener(CellEditorListener editorListener) {
		this.editorListener = editorListener;
	}

	//组合框编辑器的动作和回车键处理：弹出列表关闭时或按下回车时结束编辑
	static class KeyHandler extends KeyAdapter implements ActionListener {
		private final GenericEditor editor;

		KeyHandler(GenericEditor editor) {
			this.editor = editor;
		}

		public void actionPerformed(ActionEvent e) {
			// Action events fired while the popup is open are ignored.
			if (!((JComboBox) e.getSource()).isPopupVisible())
				editor.stopCellEditing();
		}

		public void keyTyped(KeyEvent e) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER && e.getModifiers() == 0)
				editor.stopCellEditing();
		}
	}
}
