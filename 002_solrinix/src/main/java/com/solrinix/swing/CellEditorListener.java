package com.solrinix.swing;

import javax.swing.table.TableModel;

/**
 * <p>Description: GenericEditor编辑结束、值有变化时的回调，抛出异常则拒绝此次修改</p>
 */
public interface CellEditorListener {
	/**
	 * @param tm 表格模型
	 * @param newValue 新值
	 * @param row 行
	 * @param col 列
	 * @param oldValue 原值
	 * @throws Exception 不允许修改时
	 */
	public void setValueAt(TableModel tm, Object newValue, int row, int col, Object oldValue) throws Exception;
}
