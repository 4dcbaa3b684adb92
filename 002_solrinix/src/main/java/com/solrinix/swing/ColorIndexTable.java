/*
 * Paints table cell backgrounds in a highlight colour or a base colour, picking cells from a
 * collection given to setWillColored. The mode fixed at construction decides how that collection
 * is read: one list per row in cell mode, row indexes in row mode, or column indexes in column
 * mode. getCellRenderer takes the parent's renderer, sets its background for the cell being drawn
 * and returns it.
 */
package com.solrinix.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 按单元格、行或列对数据加入特殊显示（目前只有背景色）
 */
public class ColorIndexTable extends RowIndexTable {

	/**
	 * In row mode this holds Integer row indexes and in column mode Integer column indexes. In
	 * cell mode it holds one Vector of Integer column indexes per row. null means nothing is
	 * highlighted.
	 */
	private Vector willColored = null; // 将着色的单元集合
	private Color willColoredColor = Color.pink; // 着色的特殊背景色
	/**
	 * Read while the instance is being built, so it is the table background before any later
	 * setBackground call.
	 */
	private Color notColoredColor = super.getBackground(); // 本来背景色

	public static final int COLORED_CELL = 0; // 根据不同基本单元显示不同的色彩（对应各个声明常量）

	public static final int COLORED_ROW = 1;

	public static final int COLORED_COLUMN = 2;

	private int coloredField = COLORED_CELL; // 显示色彩的类型

	// 构造函数(model:表格模型对象,coloredField:显示色彩的类型)
	public ColorIndexTable(RWTableModel model, int coloredField) {
		super(model);
		this.coloredField = coloredField;
		initTable();
	}

	// 初始化表单的一些数据
	private void initTable() {
		// 选择方式（UIManager中控制）
		setSelectionMode(UIManager.getInt("zctableSelectionModel"));
		// 按单元格着色时禁止列重排和排序
		if (coloredField == COLORED_CELL) {
			getTableHeader().setReorderingAllowed(false);
			setOrderable(false);
		}
		setSmartSortEnabled(true);
		// 设置拷贝格中的数据的功能
		TableTransferHandler.enableCopyTableCell(this);
	}

	// 根据显示色彩的类型设置单元的背景颜色
	public TableCellRenderer getCellRenderer(int row, int column) {

		// Every mode branch sets the background, either highlight or base, because one renderer
		// object can serve several cells and would otherwise keep the previous cell's colour. A
		// mode other than the three constants leaves the renderer untouched.
		TableCellRenderer tcr = super.getCellRenderer(row, column);
		// 对每一行的单元设置显示颜色
		switch (coloredField) {
		// 对每一个基本单元是否有效进行着色（设置前景色，背景色等）
		case COLORED_CELL:
			// 如果该基本单元符合特殊显示条件
			if (willColored(row, column)) {
				colored(tcr, true);
			} else {
				colored(tcr, false);
			}
			break;
		// 对每一个基本单元对应的行是否有效进行着色（设置前景色，背景色等）
		case COLORED_ROW:
			// contains compares with equals, so the collection must hold Integer objects. With
			// willColored = [0, 3], only rows 0 and 3 are highlighted.
			if (willColored != null && willColored.contains(new Integer(row))) {
				colored(tcr, true);
			} else {
				colored(tcr, false);
			}
			break;
		// 对每一个基本单元对应的列是否有效进行着色（设置前景色，背景色等）
		case COLORED_COLUMN:
			if (willColored != null && willColored.contains(new Integer(column))) {
				colored(tcr, true);
			} else {
				colored(tcr, false);
			}
			break;
		default:
			break;
		}
		return tcr;
	}

	// 着色，第一个参数是基本单元；第二个是是否着色标志
	private void colored(TableCellRenderer tcr, boolean needColored) {
		Component com = (Component) tcr;
		if (needColored) {
			((Component) tcr).setBackground(willColoredColor);
		} else {
			((Component) tcr).setBackground(notColoredColor);
		}
	}

	// 判断这个基本单元是否需要着色
	private boolean willColored(int row, int column) {
		boolean is = false;
		if (willColored instanceof Vector) {
			// Requires an entry at index row, which is the row number as passed in. The instanceof
			// test above also covers null.
			Vector willColoredRow = (Vector) willColored.get(row);
			if (willColoredRow.contains(new Integer(column))) {
				is = true;
			}
		}
		return is;
	}

	// 设置有效基本单元数据集
	public void setWillColored(Vector collection) {
		this.willColored = collection;
	}

	// 设置着色单元的背景色
	public void setWillColoredColor(Color c) {
		this.willColoredColor = c;
	}

	// 设置基本点的背景色
	public void setNotColoredColor(Color c) {
		this.notColoredColor = c;
	}

	public Color getWillColoredColor() {
		return willColoredColor;
	}

	public Color getNotColoredColor() {
		return notColoredColor;
	}
}
