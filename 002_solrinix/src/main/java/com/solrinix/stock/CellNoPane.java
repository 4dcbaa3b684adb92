/*
 * Lets the user enter or pick a storage cell address in three parts (line, column, layer) and
 * encodes it as a string of two characters per part. The inputs are combo boxes, integer text
 * fields, or components the caller supplies, and each one follows its label and shares the
 * Enter-key listener. getValue reads the three inputs and normalises each through transformNo.
 * setValue splits a six-character string back into them, and in combo mode it replaces each model
 * with just that value plus the ALL choice.
 */
package com.solrinix.stock;

import com.solrinix.swing.EnterKeyListener;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCIntTextField;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * 一列, 排号，列号，层号
 * 
 */
public class CellNoPane extends JPanel {

	private JComponent line, column, layer;

	public static final String ALL = "全部";

	public static final String[] DEFAULT_LABEL = { "排号", "列号", "层号" };
	
	/**
	 * Must hold at least three entries; layoutComponents reads indices 0 to 2 as the labels for
	 * line, column and layer.
	 */
	private String[] label;

	public CellNoPane(boolean selectable, String[] label) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		if (selectable) {
			line = new JComboBox();
			column = new JComboBox();
			layer = new JComboBox();
		} else {
			line = new ZCIntTextField(1L, 99L, 3);
			column = new ZCIntTextField(1L, 99L, 3);
			layer = new ZCIntTextField(1L, 30L, 3);
		}
		this.label = label;
		layoutComponents();
	}

	/**
	 * 
	 * @param comps
	 *            线号,列号,层号
	 */
	public CellNoPane(String[] label, JComponent[] comps) {
		this(null, label, comps);
	}

	/**
	 * 
	 * @param comps
	 *            线号,列号,层号
	 */
	public CellNoPane(String name, String[] label, JComponent[] comps) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// An optional caption placed before the fields; null or empty adds none.
		if (name != null && name.length() > 0) {
			add(new JLabel(name));
		}
		this.label = label;
		// comps needs at least three entries, in the order line, column, layer.
		line = comps[0];
		column = comps[1];
		layer = comps[2];
		layoutComponents();
	}

	private void layoutComponents() {
		add(new JLabel(this.label[0]));
		add(line);
		add(new JLabel(this.label[1]));
		add(column);
		add(new JLabel(this.label[2]));
		add(layer);
		line.addKeyListener(EnterKeyListener.SINGLETON);
		column.addKeyListener(EnterKeyListener.SINGLETON);
		layer.addKeyListener(EnterKeyListener.SINGLETON);
	}

	public String toString() {
		return getValue();
	}

	public String getValue() {
		String ln, c, ly;
		// The mode is decided from line alone, so all three inputs must be the same kind.
		if (line instanceof JComboBox) {
			ln = String.valueOf(((JComboBox) line).getSelectedItem());
			c = String.valueOf(((JComboBox) column).getSelectedItem());
			ly = String.valueOf(((JComboBox) layer).getSelectedItem());
		} else {
			ln = ((JTextField) line).getText();
			c = ((JTextField) column).getText();
			ly = ((JTextField) layer).getText();
		}
		// Example: line "3", column "12", layer "全部" gives "03" + "12" + "__" = "0312__".
		return String.valueOf(new StringBuffer(String.valueOf(transformNo(ln)))
				.append(transformNo(c)).append(transformNo(ly)));
	}

	String transformNo(String raw) {
		if (ALL.equals(raw))
			return "__";
		// Input longer than two characters is parsed to drop leading zeros: "007" becomes "7" and
		// then "07". Non-numeric text such as "null" from an empty combo throws
		// NumberFormatException, and "100" stays three characters long.
		if (raw.length() > 2) {
			raw = Integer.toString(Integer.parseInt(raw));
		}
		if (raw.length() == 1)
			raw = String.valueOf('0').concat(raw);
		return raw;
	}

	public void setValue(String value) {
		// value must be at least six characters, or substring throws; "031205" splits into "03",
		// "12" and "05".
		String ln = value.substring(0, 2);
		String c = value.substring(2, 4);
		String ly = value.substring(4, 6);
		if (line instanceof JComboBox) {
			((JComboBox) line)
					.setModel(new DefaultComboBoxModel(new Object[] { ln, ALL }));
			((JComboBox) column)
					.setModel(new DefaultComboBoxModel(new Object[] { c, ALL }));
			((JComboBox) layer)
					.setModel(new DefaultComboBoxModel(new Object[] { ly, ALL }));
		} else {
			((JTextField) line).setText(ln);
			((JTextField) column).setText(c);
			((JTextField) layer).setText(ly);
		}
	}

	public JComponent getColumn() {
		return column;
	}

	public JComponent getLayer() {
		return layer;
	}

	public JComponent getLine() {
		return line;
	}

	/** 将自身成员绑定到快速查询管理器 */
	public void bindOn(TextFieldGroup tfg) {
		tfg.addInput(line);
		tfg.addInput(column);
		tfg.addInput(layer);
	}

	public void unbindFrom(TextFieldGroup tfg) {
		tfg.removeInput(line);
		tfg.removeInput(column);
		tfg.removeInput(layer);
	}

	/** 设置组件可用状态 */
	public void setEnabled(boolean enable) {
		// Acts on every child, including the labels and any caption.
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
			children[i].setEnabled(enable);
	}

	/** 设置组件可编辑性 */
	public void setEditable(boolean b) {
		setEditable(line, b);
		setEditable(column, b);
		setEditable(layer, b);
	}

	/** 设置组件可编辑性 */
	public void setEditable(JComponent c, boolean b) {
		// Components that are neither text fields nor combo boxes are left as they are.
		if (c instanceof JTextField)
			((JTextField) c).setEditable(b);
		else if (c instanceof JComboBox)
			((JComboBox) c).setEditable(b);
	}

}
