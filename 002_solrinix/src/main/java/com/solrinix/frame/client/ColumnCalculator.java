/*
 * Shows column totals of a table model in text fields: bind installs a new instance on the model
 * with setTc, the instance hands out one TableCalculatorItem per requested column from
 * getCalculateList, and showCalculateData writes the values into the fields by position.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.RWTableModel;
import com.solrinix.swing.TableCalculator;
import com.solrinix.swing.TableCalculatorItem;

import javax.swing.JTextField;

/**
 * 列合计：表格数据变化后，把各列的合计显示在对应的文本框中
 */
public class ColumnCalculator implements TableCalculator {
	private TableCalculatorItem[] items;
	private JTextField[] fields;

	private ColumnCalculator(int[] cols, JTextField[] fields) {
		items = new TableCalculatorItem[cols.length];
		for (int i = 0; i < cols.length; i++) {
			items[i] = new TableCalculatorItem(cols[i]);
		}
		this.fields = fields;
	}

	/**
	 * 把模型的各列绑定到文本框，cols[i]列的合计显示在fields[i]中
	 * @param model RWTableModel
	 * @param cols int[]：列序号，-1为行数
	 * @param fields JTextField[]
	 */
	public static void bind(RWTableModel model, int[] cols, JTextField[] fields) {
		model.setTc(new ColumnCalculator(cols, fields));
	}

	public TableCalculatorItem[] getCalculateList() {
		return items;
	}

	public void showCalculateData(TableCalculatorItem[] items) {
		for (int i = 0; i < items.length; i++) {
			// Positions pair up, so fields needs at least as many entries as items; each value is
			// shown with BigDecimal.toString.
			fields[i].setText(items[i].getValue().toString());
		}
	}
}
