/*
 * Holds report page settings as unrotated paper values plus an orientation. getAdapter builds a
 * fresh java.awt.print PageFormat from them on every call, and the getAdapter methods return its
 * rotated dimensions. The constructors default to A4 with equal margins on opposite sides, and
 * grid settings inherited from PageData carry over unchanged through setAllAttr.
 */
package com.solrinix.tools.sreport.data;

import com.solrinix.design.data.PageData;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * 报表模型的页面设置.
 * 保存的是未旋转的纸张值(象素, 1/72英寸)及方向(PageFormat的常量);
 * getAdapterXXX()返回按方向旋转后的值, 与PageFormat的同名取值相同.
 */
public class ReportPageConfig extends PageData {

	private static final long serialVersionUID = 1L;

	// A4纸
	private static final double A4_WIDTH = 595, A4_HEIGHT = 842;

	/**
	 * 为true时最后一页的纸张高度缩到其内容的高度(连续纸打印).
	 */
	public boolean autoSetPreferredPageHeight = false;

	public ReportPageConfig() {
		// Portrait A4 with no side margin and 36-point top and bottom margins, so the imageable
		// area is 595 by 842 - 72 = 770.
		this(0, 36, 36);
	}

	public ReportPageConfig(double ix, double iy, double pw, double ph, double iw, double ih, int orient) {
		setAllAttr(ix, iy, pw, ph, iw, ih, orient);
	}

	/**
	 * A4纸, 左右边距marginX, 上下边距marginY.
	 * @param landscape 1 横向, 0 纵向(窄的表格纵向打印, 宽的横向, 见MainPaneRoot.setPageConfig)
	 */
	public ReportPageConfig(int landscape, double marginX, double marginY) {
		// For example, margins of 36 and 36 give an imageable area of 523 by 770 at offset (36,
		// 36).
		this(marginX, marginY, A4_WIDTH, A4_HEIGHT, A4_WIDTH - 2 * marginX, A4_HEIGHT - 2 * marginY,
				(landscape == 1) ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
	}

	public void setAllAttr(double ix, double iy, double pw, double ph, double iw, double ih, int orient) {
		// Passes the current grid unit and spacing back in, so only the page values change.
		setAllAttr(ix, iy, pw, ph, iw, ih, orient, getGridmessure(), getGridhgap(), getGridvgap());
	}

	/**
	 * With LANDSCAPE, the returned format swaps the paper's width and height and rotates the
	 * imageable area, so an A4 page reports a width of 842.
	 */
	private PageFormat getAdapter() {
		Paper paper = new Paper();
		paper.setSize(getPagewidth(), getPageheight());
		paper.setImageableArea(getImageablex(), getImageabley(), getImageablewidth(), getImageableheight());
		PageFormat pf = new PageFormat();
		pf.setOrientation(getPageorient());
		pf.setPaper(paper);
		return pf;
	}

	public double getAdapterPageWidth() {
		return getAdapter().getWidth();
	}

	public double getAdapterPageHeight() {
		return getAdapter().getHeight();
	}

	public double getAdapterImageablex() {
		return getAdapter().getImageableX();
	}

	public double getAdapterImageabley() {
		return getAdapter().getImageableY();
	}

	public double getAdapterImageableWidth() {
		return getAdapter().getImageableWidth();
	}

	public double getAdapterImageableHeight() {
		return getAdapter().getImageableHeight();
	}
}
