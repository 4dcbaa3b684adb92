/*
 * Node of a report body's header tree: each title has a caption and ordered child titles, and the
 * leaves carry column widths. Widths add up the tree, and row counts come from the newlines in a
 * caption plus the deepest child. addLeaves flattens the leaves in column order for ReportModel.
 */
package com.solrinix.tools.sreport.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 表体的一个标题, 可含下级标题; 没有下级标题的标题对应一列.
 */
public class BodyTitle implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String caption;
	private final List subTitles = new ArrayList();
	private int colWidth;
	/**
	 * 标题过长时的处理: 0 截断, 1 缩小字体, 3 折行.
	 */
	private byte processModeForLong = 0;

	public BodyTitle(String caption) {
		this.caption = caption;
	}

	public void addSubTitle(BodyTitle sub) {
		subTitles.add(sub);
	}

	public boolean containsSubTitle() {
		return !subTitles.isEmpty();
	}

	public List getSubTitles() {
		return subTitles;
	}

	public String getCaption() {
		return caption;
	}

	public int getColWidth() {
		return colWidth;
	}

	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}

	/**
	 * 本标题所占的宽度: 无下级标题时为列宽, 否则为各下级标题宽度之和.
	 */
	public int getSubWidth() {
		// A parent's own colWidth is ignored; for example, a parent with leaves of width 50 and 80
		// is 130 wide.
		if (!containsSubTitle()) {
			return colWidth;
		}
		int w = 0;
		for (int i = 0; i < subTitles.size(); i++) {
			w += ((BodyTitle) subTitles.get(i)).getSubWidth();
		}
		return w;
	}

	/**
	 * 标题文字所占的行数, 即其中的行数.
	 */
	public int getRowCnt() {
		int n = 1;
		// Counts newline characters, so "A\nB" gives 2 and a null caption counts as one row.
		for (int i = (caption == null) ? -1 : caption.indexOf('\n'); i >= 0; i = caption.indexOf('\n', i + 1)) {
			n++;
		}
		return n;
	}

	/**
	 * 本标题连同其下级标题所占的行数.
	 */
	int getLayers() {
		int sub = 0;
		for (int i = 0; i < subTitles.size(); i++) {
			sub = Math.max(sub, ((BodyTitle) subTitles.get(i)).getLayers());
		}
		// Own rows plus the tallest child stack; for example, a one-line caption over children of
		// 1 and 2 rows gives 3.
		return getRowCnt() + sub;
	}

	/**
	 * 按列的顺序把末级标题加入list.
	 */
	void addLeaves(List list) {
		// Depth-first order, so the leaves of an earlier child come before those of a later child.
		if (!containsSubTitle()) {
			list.add(this);
			return;
		}
		for (int i = 0; i < subTitles.size(); i++) {
			((BodyTitle) subTitles.get(i)).addLeaves(list);
		}
	}

	public byte getProcessModeForLong() {
		return processModeForLong;
	}
}
