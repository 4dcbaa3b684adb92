/*
 * Renders table cells and list entries with a background color looked up from a value-to-Color
 * map. In a table, the lookup key is either the cell's own value or the value in a fixed column of
 * the same row. When a color is found, the cell is drawn as unselected and unfocused, so the
 * selection highlight does not hide it. In a list, selected entries keep the list's selection
 * colors and only unselected ones use the map.
 */
package com.solrinix.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 自定义单元着色Renderer, 主要功能根据某一列的值的不同自定义单元的背景颜色.
 */
public class ColorRenderer extends DefaultTableCellRenderer
		implements ListCellRenderer {
	private int indexTargetCell;
	/**
	 * 存储值到颜色的映射关系的map  如mpValuesColor.put("Ken",Color.RED);
	 */
	private Map mpValuesColor;

	public ColorRenderer(Map map) {
		// A target of -1 makes each cell's own value the lookup key.
		this(map, -1);
		// if the value is null,we still need the color.
		setOpaque(true);
	}

	public ColorRenderer(Map map, int targetCell) {
		mpValuesColor = map;
		indexTargetCell = targetCell;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {
		Color color = null;
		Object longValueForColor = null; // the value ,the color from which we will get.
		if (indexTargetCell < 0) {
			longValueForColor = value;
		} else if (indexTargetCell >= 0) {
			// targetCell goes to JTable.getValueAt together with the view row, so it is read as a
			// view column index and moving columns changes which column supplies the key.
			longValueForColor = table.getValueAt(row, indexTargetCell);
		}

		color = getColorForValue(longValueForColor);
		// DefaultTableCellRenderer.setBackground also stores the color as the unselected
		// background, so a null color falls back to the table's own background.
		setBackground(color);// null is OK.

		return super.getTableCellRendererComponent(table, value,
				color == null ? isSelected : false, color == null ? hasFocus
						: false, row, column);
	}

	/**
	 * 根据mpValuesColor中存储的 键值/颜色 关系,返回键值value对应的颜色
	 * 如果没有对应键值的颜色.返回null.
	 */
	public Color getColorForValue(Object value) {
		Color color = null;
		try {
			// A missing key gives null, and any exception from the map, such as with a null map,
			// also yields null, meaning no color.
			color = (Color) mpValuesColor.get(value);
		} catch (Exception e) {
		}
		return color;
	}

	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected, boolean cellHasFocus) {
		setComponentOrientation(list.getComponentOrientation());

		Color bg = null; // the background
		// dark or light the cell
		if (isSelected) {
			bg = list.getSelectionBackground();

			setForeground(list.getSelectionForeground());
		} else {
			bg = getColorForValue(value);
			if (bg == null) {
				bg = list.getBackground();
			}
			setForeground(list.getForeground());
		}
		setBackground(bg);
		// Icon values show as the icon alone with no text, and null values show as an empty
		// string.
		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText("");
		} else {
			setIcon(null);
			setText((value == null) ? "" : value.toString());
		}

		setEnabled(list.isEnabled());
		setFont(list.getFont());

		Border border = null;
		if (cellHasFocus) {
			border = UIManager.getBorder("List.focusCellHighlightBorder");
		} else {
			border = noFocusBorder;
		}
		setBorder(border);

		return this;
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, byte oldValue,
								   byte newValue) {
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, char oldValue,
								   char newValue) {
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, short oldValue,
								   short newValue) {
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, int oldValue,
								   int newValue) {
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, long oldValue,
								   long newValue) {
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, float oldValue,
								   float newValue) {
	}

	/**
	 * 空实现,不发出属性变化事件.
	 */
	@Override
	public void firePropertyChange(String propertyName, double oldValue,
								   double newValue) {
	}

}
