/*
 * Colors a numeric table cell by comparing it with the cell compareToRelativeIndex model columns
 * away in the same model row. The cell is red if larger, yellow if smaller, and dark green if
 * equal while the other value is non-zero. View row and column are converted to model indexes
 * first, so sorting or moving columns keeps the right pair.
 */
package com.solrinix.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 比较Renderer
 * 两列比较大小 正 红 负 黄 相等且被比较值不为0 深绿
 */
public class Comparender extends DefaultTableCellRenderer {
	private int compareToRelativeIndex;

	public Comparender(int relativeIndex) {
		this.compareToRelativeIndex = relativeIndex;
		setHorizontalAlignment(SwingConstants.TRAILING);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {
		Color color = null;
		int modelColumn = table.convertColumnIndexToModel(column);
		Object compareValue = table.getModel().getValueAt(table.convertRowIndexToModel(row), modelColumn + compareToRelativeIndex);
		try {
			if ("".equals(value) || value == null || "".equals(compareValue) || compareValue == null) {
				// 任一值为空时不着色
			} else {
				double compareResult = 0;
				// For example, 5 against 3 gives 2 and red; 0 against 0 stays uncolored;
				// non-numeric text throws NumberFormatException, which ends as no color.
				if ((compareResult = numberValueDiff(value, compareValue)) > 0) {
					color = Color.RED;
				} else if (compareResult < 0) {
					color = Color.yellow;
				} else {
					// 如果被比较列不为0 变暗
					if (Double.parseDouble(compareValue.toString()) != 0.0) {
						color = Color.GREEN.darker();
					}
				}
			}
		} catch (NumberFormatException ex) {
			color = null;
		}
		// dark or light the cell
		setBackground(color);
		return super.getTableCellRendererComponent(table, value, color == null ? isSelected : false, color == null ? hasFocus : false, row, column);
	}

	private double numberValueDiff(Object opt1, Object opt2) {
		double v1 = 0.0, v2 = 0.0;
		if (opt1 instanceof Number) {
			v1 = ((Number) opt1).doubleValue();
		} else {
			v1 = Double.parseDouble(opt1.toString());
		}
		if (opt2 instanceof Number) {
			v2 = ((Number) opt2).doubleValue();
		} else {
			v2 = Double.parseDouble(opt2.toString());
		}
		return v1 - v2;
	}
}
