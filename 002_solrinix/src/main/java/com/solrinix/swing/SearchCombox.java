/*
 * A ZCComboBox whose editor is a SearchableTextField that asks this box for candidate names
 * through getListItems.
 */
package com.solrinix.swing;

import java.util.Vector;

/**
 * <p>Description: 可检索的下拉框：编辑框是SearchableTextField，在自己的选项中查找名称含有输入文本的项</p>
 */
public class SearchCombox extends ZCComboBox implements SearchableTextField.ListItemSelector {

	public SearchCombox(ComboItem[] idAndNames) {
		super(idAndNames);
		SearchableTextField editor = new SearchableTextField(6);
		setEditor(editor);
		editor.setListItemsSelector(this);
	}

	/**
	 * @return 名称中含有text(不分大小写)的选项名称，text为空时为全部名称
	 */
	public Vector getListItems(String text) {
		Vector names = getNames();
		String key = text == null ? "" : text.trim().toUpperCase();
		Vector ret = new Vector(names.size());
		for (int i = 0; i < names.size(); i++) {
			// The trimmed text is matched upper-cased, e.g. " ab " finds "Tab" and "ABC"; empty
			// text matches every name.
			if (String.valueOf(names.get(i)).toUpperCase().indexOf(key) >= 0) {
				ret.add(names.get(i));
			}
		}
		return ret;
	}
}
