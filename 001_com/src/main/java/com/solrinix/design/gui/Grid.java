/*
 * Holds a drawing board grid's unit, horizontal and vertical spacing, colour and a separate
 * absolute pixel gap. It converts the spacing to pixels at 72 pixels per inch. Unit names and the
 * display pattern come from the resource bundle, so loading the class needs the keys pixel, mm, in
 * and gridString.
 */
package com.solrinix.design.gui;

import com.solrinix.ResourceLoader;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * <p>
 * Title: 绘图板网格类
 * </p>
 * <p>
 * Description: 绘图板网格的数据类,这个类可以指定网格大小,颜色,用何种单位(英寸,毫米等)指定
 * </p>
 */

public class Grid {

	private static final ResourceBundle rb = ResourceLoader.getBundle();
	// 网格单位: 像素,毫米,英寸,每种单位对应一个int类常量
	public static final int PIXEL = 0;

	/**
	 * Units are 0 pixel, 1 millimetre, 2 inch; UnitChangePane numbers inch 1 and millimetre 2, so
	 * its unit codes do not carry over to this class.
	 */
	public static final int MM = PIXEL + 1;

	public static final int IN = MM + 1;

	public static final String STR_PIXEL = rb.getString("pixel"),
			STR_MM = rb.getString("mm"), STR_IN = rb.getString("in");

	// 绘图板网格的颜色
	private Color color = new Color(255, 210, 210);

	// 绘图板网格的水平和垂直的间隔
	private double hgridGap = 20, vgridGap = 20;

	// 绘图板网格的绝对距离(绝对距离就是真正显示网格的距离,单位是像素)
	private int absGap = 5;

	// 网格单位
	private int gridMessure = PIXEL;

	/**
	 * Values are stored as given with no range check; an unknown unit makes both pixel getters
	 * return 10 and toString show an empty unit.
	 */
	public Grid(int messure, double hgap, double vgap, Color gcolor, int absgap) {
		gridMessure = messure;
		hgridGap = hgap;
		vgridGap = vgap;
		color = gcolor;
		absGap = absgap;
	}

	public Grid() {
	}

	public void setGirdMessure(int messure) {
		gridMessure = messure;
	}

	public int getGridMessure() {
		return gridMessure;
	}

	public void setHGridGap(double newgap) {
		hgridGap = newgap;
	}

	public double getHGridGap() {
		return hgridGap;
	}

	public void setVGridGap(double newgap) {
		vgridGap = newgap;
	}

	public double getVGridGap() {
		return vgridGap;
	}

	public void setGridColor(Color newcolor) {
		color = newcolor;
	}

	public Color getGridColor() {
		return color;
	}

	public void setAbsGap(int newGap) {
		absGap = newGap;
	}

	public int getAbsGap() {
		return absGap;
	}

	/**
	 * 以像素单位获得水平网格的距离
	 * 
	 * @return
	 */
	public int getHGridGapInPixel() {
		// The cast truncates the result: 20 mm gives 20*72/25.4 = 56.69, so 56 pixels; 0.5 in
		// gives 36; a pixel grid returns the gap truncated to an int.
		switch (gridMessure) {
		case PIXEL:
			return (int) getHGridGap();
		case MM:
			return (int) (getHGridGap() * 72 / 25.4);
		case IN:
			return (int) (getHGridGap() * 72);
		default:
			return 10;
		}
	}

	/**
	 * 以像素单位获得垂直网格的距离
	 * 
	 * @return
	 */
	public int getVGridGapInPixel() {
		switch (gridMessure) {
		case PIXEL:
			return (int) getVGridGap();
		case MM:
			return (int) (getVGridGap() * 72 / 25.4);
		case IN:
			return (int) (getVGridGap() * 72);
		default:
			return 10;
		}
	}

	public String toString() {
		String unit;
		switch (gridMessure) {
		case PIXEL:
			unit = STR_PIXEL;
			break;
		case MM:
			unit = STR_MM;
			break;
		case IN:
			unit = STR_IN;
			break;
		default:
			unit = "";
			break;
		}
		// The gridString pattern receives the unit name as {0} and the raw horizontal and vertical
		// gaps as {1} and {2}, in the grid's own unit rather than in pixels.
		return MessageFormat.format(rb.getString("gridString"), unit,
				new Double(hgridGap), new Double(vgridGap));
	}

}
