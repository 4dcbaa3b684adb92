/*
 * Holds a document model's page and grid settings as a serializable bean: the unrotated paper size
 * and imageable area in points, a separate orientation code, and a grid unit with horizontal and
 * vertical spacing. setAllAttr replaces all ten values in one call, and each getter and setter
 * pair reads or changes a single field. No setter checks ranges or keeps the imageable area inside
 * the page.
 */
package com.solrinix.design.data;

import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * 单据模型的页面与网格数据.
 * 页面尺寸与可打印区域均为未旋转的纸张值(象素, 1/72英寸),方向单独保存;
 * 网格单位为Grid.PIXEL/MM/IN.
 */
public class PageData implements Serializable {

	private static final long serialVersionUID = 1L;

	// 缺省为java.awt.print.Paper的缺省纸张(Letter, 1英寸边距)
	private double imageablex = 72, imageabley = 72;
	/**
	 * These defaults leave 72-point margins on each side: 612 - 2*72 = 468 wide and 792 - 2*72 =
	 * 648 high.
	 */
	private double imageablewidth = 468, imageableheight = 648;
	private double pagewidth = 612, pageheight = 792;
	/**
	 * Orientation is stored apart from the sizes, so any swap of width and height for landscape is
	 * left to readers such as a PageFormat built from these values.
	 */
	private int pageorient = PageFormat.PORTRAIT;
	private int gridmessure = 0;
	private double gridhgap = 20, gridvgap = 20;

	public PageData() {
	}

	/**
	 * The parameter order differs from the field order: page width and height come before
	 * imageable width and height, so callers must pass pw, ph, iw, ih in that sequence.
	 */
	public void setAllAttr(double ix, double iy, double pw, double ph, double iw, double ih,
			int orient, int gridMessure, double hgap, double vgap) {
		imageablex = ix;
		imageabley = iy;
		pagewidth = pw;
		pageheight = ph;
		imageablewidth = iw;
		imageableheight = ih;
		pageorient = orient;
		gridmessure = gridMessure;
		gridhgap = hgap;
		gridvgap = vgap;
	}

	public double getImageablex() {
		return imageablex;
	}

	public void setImageablex(double imageablex) {
		this.imageablex = imageablex;
	}

	public double getImageabley() {
		return imageabley;
	}

	public void setImageabley(double imageabley) {
		this.imageabley = imageabley;
	}

	public double getImageablewidth() {
		return imageablewidth;
	}

	public void setImageablewidth(double imageablewidth) {
		this.imageablewidth = imageablewidth;
	}

	public double getImageableheight() {
		return imageableheight;
	}

	public void setImageableheight(double imageableheight) {
		this.imageableheight = imageableheight;
	}

	public double getPagewidth() {
		return pagewidth;
	}

	public void setPagewidth(double pagewidth) {
		this.pagewidth = pagewidth;
	}

	public double getPageheight() {
		return pageheight;
	}

	public void setPageheight(double pageheight) {
		this.pageheight = pageheight;
	}

	/**
	 * @return PageFormat.LANDSCAPE(0)或PageFormat.PORTRAIT(1)
	 */
	public int getPageorient() {
		return pageorient;
	}

	public void setPageorient(int pageorient) {
		this.pageorient = pageorient;
	}

	public int getGridmessure() {
		return gridmessure;
	}

	public void setGridmessure(int gridmessure) {
		this.gridmessure = gridmessure;
	}

	public double getGridhgap() {
		return gridhgap;
	}

	public void setGridhgap(double gridhgap) {
		this.gridhgap = gridhgap;
	}

	public double getGridvgap() {
		return gridvgap;
	}

	public void setGridvgap(double gridvgap) {
		this.gridvgap = gridvgap;
	}
}
