package com.solrinix.swing;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <p>Description: ZCComboBox的编辑器，文本框中显示名称，getItem()返回对应的id</p>
 */
public class ZCComboBoxEditor implements ComboBoxEditor {
	private final JTextField editor;
	/** the id of the shown name, or the shown object when no id is known for it */
	private Object item;

	public ZCComboBoxEditor(JTextField editor) {
		this.editor = editor;
	}

	public Component getEditorComponent() {
		return editor;
	}

	/**
	 * ZCComboBox.configureEditor hands in the name of the selected id; that id is kept as the item
	 * while the text shows the name.
	 */
	public void setItem(Object anObject) {
		item = anObject;
		ZCComboBox combo = (ZCComboBox) SwingUtilities.getAncestorOfClass(ZCComboBox.class, editor);
		if (anObject != null && combo != null && combo.getSelectedItem() != null
				&& anObject.equals(combo.getSelectedItemName())) {
			item = combo.getSelectedItem();
		}
		setShowText(anObject == null ? "" : anObject.toString());
	}

	/**
	 * @return 当前的id；文本被清空时为""
	 */
	public Object getItem() {
		return editor.getText().length() == 0 ? "" : item;
	}

	/**
	 * 改变id，不改变显示的文本
	 */
	public void changeItem(Object id) {
		item = id;
	}

	/**
	 * @return 文本框中的文本(输入或显示的名称)
	 */
	public String getShowText() {
		return editor.getText();
	}

	public void setShowText(String text) {
		if (!text.equals(editor.getText())) {
			editor.setText(text);
		}
	}

	public void selectAll() {
		editor.selectAll();
		editor.requestFocus();
	}

	public void addActionListener(ActionListener l) {
		editor.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		editor.removeActionListener(l);
	}
}
