/*
 * Holds the settings of one query item. It is either a single field with a label, an input
 * component, a SQL name and a match pattern, or a set of fields chosen by the user that share one
 * input. A null fields array marks the single-field kind. An optional ExtraCondition supplies the
 * text for patterns 5 and 6. The grid span and the always-selected flag can be changed after
 * construction.
 */
package com.solrinix.swing.query;

import com.solrinix.swing.ComboItem;

import java.awt.Component;

/**
 * <p>Description: QueryPane中的一个查询项：标签、输入组件、字段名和匹配方式；
 * 或者是一组可选字段(下拉框)加一个输入组件(如FilterComp)</p>
 * 匹配方式：0 等于，1 右模糊(v%)，2 左模糊(%v)，3 模糊(%v%)，5 IN(用extra)，6 自定义(用extra)
 */
public class QueryItem {
	private final String label;
	private final Component component;
	private final String name;
	private final int matchPattern;
	/**
	 * Null for a single-field item; getFieldCount counts that as 1.
	 */
	private final ComboItem[] fields;
	/**
	 * Default span of one cell. The multi-field constructor keeps these initial values because it
	 * does not set them.
	 */
	private int gridWidth = 1;
	private int gridHeight = 1;
	private boolean selected = false;
	private ExtraCondition extra;

	/**
	 * @param label 标签
	 * @param component 输入组件
	 * @param name 字段名(SQL中的表达式)
	 * @param matchPattern 匹配方式
	 */
	public QueryItem(String label, Component component, String name, byte matchPattern) {
		// The byte pattern is widened to int when it is stored.
		this(label, component, name, 1, 1, matchPattern);
	}

	public QueryItem(String label, Component component, String name, int gridWidth, int gridHeight,
			byte matchPattern) {
		this.label = label;
		this.component = component;
		this.name = name;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		this.matchPattern = matchPattern;
		this.fields = null;
	}

	/**
	 * 多字段查询项，字段由下拉框选择，条件由输入组件给出(FilterComp.getFilter())
	 * @param fields 可选的字段，id为字段名，name为显示的名称
	 */
	public QueryItem(ComboItem[] fields, Component component) {
		this.fields = fields;
		this.component = component;
		// The first field supplies the starting name and label. An empty array throws
		// ArrayIndexOutOfBoundsException here.
		this.name = String.valueOf(fields[0].getId());
		this.label = String.valueOf(fields[0].getName());
		// Pattern 3 matches anywhere, like the condition FilterComp builds.
		this.matchPattern = 3;
	}

	public String getLabel() {
		return label;
	}

	public Component getComponent() {
		return component;
	}

	public String getName() {
		return name;
	}

	public int getMatchPattern() {
		return matchPattern;
	}

	/**
	 * @return 可选字段的个数，单字段的查询项为1
	 */
	public int getFieldCount() {
		return fields == null ? 1 : fields.length;
	}

	public ComboItem[] getFields() {
		return fields;
	}

	public int getGridWidth() {
		return gridWidth;
	}

	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}

	public int getGridHeight() {
		return gridHeight;
	}

	/**
	 * @return 为true时总是参与查询(显示为标签，没有复选框)
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ExtraCondition getExtra() {
		return extra;
	}

	public void setExtra(ExtraCondition extra) {
		this.extra = extra;
	}

	/**
	 * Nothing marks an item as left out of the filter, so every item takes part.
	 */
	public boolean isExcept() {
		return false;
	}
}
