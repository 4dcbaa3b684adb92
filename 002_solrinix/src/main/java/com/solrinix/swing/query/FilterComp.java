/*
 * A text field whose trimmed text, with single quotes doubled, becomes a SQL LIKE condition that
 * matches anywhere in the chosen field.
 */
package com.solrinix.swing.query;

import javax.swing.JTextField;

/**
 * <p>Description: 多字段查询项的输入框：与字段下拉框一起使用，输入的文本在所选字段中模糊匹配</p>
 */
public class FilterComp extends JTextField {

	public FilterComp() {
		super(20);
	}

	/**
	 * @return 如"LIKE '%abc%'"的条件，没有输入时为""(不参与查询)
	 */
	public String getFilter() {
		String value = regulateInput(getText());
		// For example, input " a'b " gives "LIKE '%a''b%'". Blank input gives "".
		return value.length() == 0 ? "" : "LIKE '%" + value + "%'";
	}

	/**
	 * 整理输入的值以放入SQL的字符串中：去掉前后空格，单引号加倍
	 * @return null时仍为null
	 */
	public static String regulateInput(String value) {
		return value == null ? null : value.trim().replace("'", "''");
	}
}
