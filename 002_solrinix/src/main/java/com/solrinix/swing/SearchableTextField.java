package com.solrinix.swing;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * <p>Description: 可检索的文本框：按快捷键(F4)或右键双击时，按已输入的文本列出可选的值，
 * 由BasicSearchableTextFieldUI弹出列表，选中的值填入文本框</p>
 */
public class SearchableTextField extends JTextField {
	/**
	 * 按输入的文本提供可选的值
	 */
	public interface ListItemSelector {
		public Vector getListItems(String text);
	}

	private ListItemSelector selector;

	public SearchableTextField(int columns) {
		super(columns);
	}

	public ListItemSelector getListItemsSelector() {
		return selector;
	}

	public void setListItemsSelector(ListItemSelector selector) {
		this.selector = selector;
	}

	/**
	 * @return 弹出列表最多显示的行数
	 */
	public int getMaximumRowCount() {
		return 8;
	}

	/**
	 * @return 弹出列表的快捷键
	 */
	public int getShortKey() {
		return KeyEvent.VK_F4;
	}

	public String getUIClassID() {
		// SearchableTextFieldUI is registered by the login panel; elsewhere the plain text field UI
		// serves.
		return UIManager.get("SearchableTextFieldUI") != null ? "SearchableTextFieldUI" : super.getUIClassID();
	}
}
