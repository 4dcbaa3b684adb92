package com.solrinix.tools.sreport.data;

import javax.swing.JTable;

/**
 * 决定表格的哪些列被打印.
 */
public interface ColumnFilter {
	/**
	 * @param columnIndex 表格的视图列号
	 */
	public boolean toPrint(JTable table, int columnIndex);
}
