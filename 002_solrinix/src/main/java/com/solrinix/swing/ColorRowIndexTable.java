package com.solrinix.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableCellRenderer;

/**
 * 为表格上的第ColCount列设置value为标准，表格每行的背景填充颜色设置成rowColor
 */

public class ColorRowIndexTable extends RowIndexTable {

	String[] value;// 为标准值的数组

	String ztCol = "";// 表格上设置的背景值的列名

	int ColCount = -1;// 表格上设置的背景值的列在模型中的位置

	// value的数量要和rowColor的数量保持一致
	Color[] rowColor = new Color[] { Color.cyan, Color.pink };// 每行的背景填充颜色

	public ColorRowIndexTable(RWTableModel model) {
		super(model);
	}

	// 设置按照第ColCount列进行判断充填表格的每行的背景色
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer tcr = super.getCellRenderer(row, column);
		// An empty column name or an index of -1 means setBackgroundByZt has not been called, so
		// no row is coloured.
		if (!ztCol.equals("") && ColCount != -1) {
			// The renderer is shared by the rows: a row matching no value gets the table's
			// background, not the colour of the row rendered before it.
			((Component) tcr).setBackground(null);
			Object zt = getModel().getValueAt(convertRowIndexToModel(row), ColCount);
			for (int i = 0; i < value.length; i++) {
				// value[i] and rowColor[i] are paired by index, so rowColor must be at least as
				// long as value.
				if (zt != null && zt.equals(value[i])) {
					((Component) tcr).setBackground(rowColor[i]);
				}
			}
		}
		return tcr;
	}

	// 设置按照第Zt列进行判断充填表格的每行的背景色，默认青色和粉色充填
	public void setBackgroundByZt(String zt) {
		setBackgroundByZt(zt, new Color[] { Color.cyan, Color.pink });
	}

	// 设置按照第Zt列进行判断充填表格的每行的背景色,默认0,1不同值充填
	public void setBackgroundByZt(String zt, Color[] color) {
		setBackgroundByZt(zt, new String[] { "0", "1" }, color);
	}

	// 设置按照第Zt列的值为oneValue
	public void setBackgroundByZt(String zt, String[] oneValue, Color[] color) {
		ztCol = zt;
		value = oneValue;
		rowColor = color;
		// 获取该列在模型中的位置，以后再进行充填时不必再比较列名，拖动列后也不变
		ColCount = convertColumnIndexToModel(this.getColumnModel().getColumnIndex(zt));
	}

}
