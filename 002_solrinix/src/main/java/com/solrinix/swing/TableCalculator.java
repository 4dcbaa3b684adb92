package com.solrinix.swing;

/**
 * <p>Description: RWTableModel的统计器，表格数据变化后按各统计项重新计算并显示</p>
 */
public interface TableCalculator {
	/**
	 * @return 各统计项
	 */
	public TableCalculatorItem[] getCalculateList();

	/**
	 * 显示计算好的统计项
	 */
	public void showCalculateData(TableCalculatorItem[] items);
}
