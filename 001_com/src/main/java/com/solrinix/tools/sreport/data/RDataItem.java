/*
 * Stores the immutable text, alignment and column span of one report body cell, plus a
 * package-visible value field that summing code reads. The three visibility methods here return
 * true.
 */
package com.solrinix.tools.sreport.data;

import java.io.Serializable;

/**
 * 报表表体中的一个单元格.
 * 对齐: 0 居中, 4 居右, 其它居左; 2 在导出到Excel时保持为文字.
 */
public class RDataItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared blank cell; its text, alignment and span cannot change, so it can be reused across
	 * rows.
	 */
	public static final RDataItem EMPTY_ITEM = new RDataItem("", 1);

	private final String text;
	private final int align;
	private final int colSpan;
	/** 合计所用的值(表格中的值), null时用显示的文字 */
	String value;

	public RDataItem(String text, int align) {
		// Spans a single column.
		this(text, align, 1);
	}

	/**
	 * @param colSpan 所跨的列数
	 */
	public RDataItem(String text, int align, int colSpan) {
		this.text = text;
		this.align = align;
		this.colSpan = colSpan;
	}

	public String getShowItem() {
		return text;
	}

	public int getAlign() {
		return align;
	}

	public int getColSpan() {
		return colSpan;
	}

	public boolean isToShowItem() {
		return true;
	}

	public boolean isToShowVLine() {
		return true;
	}

	public boolean isToShowHLine() {
		return true;
	}
}
