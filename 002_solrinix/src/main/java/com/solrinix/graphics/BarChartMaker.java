/*
 * Draws a bar chart of named non-negative values into the shape's range, with bars growing
 * rightward from a label column (horizontal) or upward above a label row (vertical). paint
 * optionally averages the values, measures labels and values, fills a zero range width or height,
 * draws the axes and chart name, fixes a pixel-per-unit scale, then calls the horizontal or
 * vertical painter. Scale, range size and measured widths live in fields and carry over between
 * paints.
 */
package com.solrinix.graphics;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 柱状图画法
 * </p>
 *
 */

public class BarChartMaker extends ShapeMaker {

	/**
	 * Pixels per value unit; any value <= 0, including the initial -1, makes checkScale derive it
	 * on the next paint.
	 */
	private float scale = -1f;

	private List bars = null;
	
	private boolean horizonal = true;

	protected static final byte GAP = 5;

	protected static final byte BAR_SPACING = 15;

	public static final byte STYLE_SOLID = 1;

	public static final byte STYLE_STRIPED = 2;
	
	/**
	 * These three only grow via Math.max and are never reset, so they keep the largest values seen
	 * in any earlier paint.
	 */
	private int maxLabelLen = 0;

	private int maxValueLen = 0;
	
	private double maxValue = 0.0;

	private boolean toPaintAverageLine = false;

	private double averageValue;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrinix.graphics.ShapeMaker#makeShape(com.solrinix.graphics.DoublePoint[])
	 */
	protected Shape makeShape(DoublePoint[] points) {
		// do nothing
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrinix.graphics.ShapeMaker#paint(java.awt.Graphics2D)
	 */
	public void paint(Graphics2D g2) {
		if (getBarCount() == 0) {
			return;
		}
		if (isToPaintAverageLine()) {
			caculateAverageValue();
		}
		paintBars(g2);
	}

	private void paintBars(Graphics2D g2) {
		caculateMaxLength(g2);
		int averageValueStringLength = 0;
		if (isToPaintAverageLine() && !isHorizonal()) {
			averageValueStringLength = g2.getFontMetrics().stringWidth(stringValue(averageValue));
		}

		Font f = g2.getFont();
		// rec is the range object itself, so filling a zero height or width here persists into
		// later paints. Horizontal example: font size 12 with 3 bars gives (12+15)*4+12+10 = 130
		// pixels.
		Rectangle rec = range;
		if (rec.height == 0) {
			if (isHorizonal()) {
				rec.height = (f.getSize() + 15) * (getBarCount() + 1) + f.getSize() + GAP * 2;
			} else {
				rec.height = getOwner().getHeight() - rec.y - f.getSize();
			}

		}
		if (rec.width == 0) {
			if (isHorizonal()) {
				rec.width = getOwner().getWidth() - rec.x - GAP;
			} else {
				rec.width = (maxLabelLen + 15) * getBarCount() + GAP * 2;
				rec.width += averageValueStringLength;
			}
		}
		int x0 = rec.x + (isHorizonal() ? maxLabelLen + GAP * 2 : GAP);
		int y0 = rec.y + rec.height;
		// barWidth is the bar thickness: the font size when horizontal, the longest label width
		// when vertical so each label fits under its bar.
		int barWidth = isHorizonal() ? f.getSize() : maxLabelLen;
		g2.setColor(getShapeColor());
		if (getName() != null) {
			g2.setFont(f.deriveFont(f.getSize() + 1f));
			g2.drawString(getName(), (int) (x0 + (((rec.x + rec.width) - x0) / 2.0) - g2.getFontMetrics().stringWidth(getName()) / 2.0),
					y0 - g2.getFontMetrics().getLeading());
			// y0 then moves up one line so the bars sit above the name.
			y0 -= g2.getFontMetrics().getHeight();
			g2.setFont(f);
		}

		// Reserves room for the average label: an extra text line below horizontal bars, or a left
		// margin as wide as the label for vertical ones.
		if (isToPaintAverageLine()) {
			if (isHorizonal()) {
				y0 -= g2.getFontMetrics().getHeight();
			} else {
				x0 += averageValueStringLength;
			}
		}
		drawAxisY(g2, x0, rec.y, rec.height - 1);

		// Length available for the longest bar: horizontally, the width right of the axis minus
		// spacing and the widest value text; vertically, the height above the label row, value
		// text and spacing.
		int avaiableLen = isHorizonal() ? (rec.width - BAR_SPACING - maxValueLen - (x0 - rec.x)) : (y0 - f.getSize() * 2 - GAP - BAR_SPACING - rec.y);
		checkScale(maxValue, avaiableLen);
		if (isHorizonal()) {
			paintHorizonalBars(g2, barWidth, x0, y0);
		} else {
			paintVerticalBars(g2, barWidth, x0, y0);
		}

	}

	private void caculateMaxLength(Graphics2D g2) {
		for (int i = 0; i < getBarCount(); i++) {
			String label = getBar(i).getName();
			double value = getBar(i).getValue();
			maxValue = Math.max(maxValue, value);
			maxLabelLen = Math.max(maxLabelLen, g2.getFontMetrics().stringWidth(label));
			maxValueLen = Math.max(maxValueLen, g2.getFontMetrics().stringWidth(stringValue(value)));
		}
		if (maxLabelLen == 0) {
			maxLabelLen = GAP;
		}
		if (maxValueLen == 0) {
			maxValueLen = GAP;
		}
	}

	private void drawAxisY(Graphics2D g2, int x0, int y0, int height) {
		// sidebar
		g2.drawLine(x0, y0, x0, y0 + height - 1);
	}

	protected void paintHorizonalBars(Graphics2D g2, int barWidth, int x0, int y0) {
		Rectangle rec = getRange();
		drawAxisX(g2, y0, rec);

		FontMetrics fm = g2.getFontMetrics();
		if(isToPaintAverageLine()){
			paintHorizonalAverageLine(g2, x0, y0, y0 - rec.y-1);
		}
		int y = y0;
		int strOffsetY = (int) ((fm.getHeight() - fm.getDescent() + barWidth) / 2.0);
		for (int i = 0; i < getBarCount(); i++) {
			// y0 moves up before drawing, so bar 0 is the lowest bar and each next bar sits
			// BAR_SPACING plus barWidth above it.
			y0 -=(BAR_SPACING + barWidth);
			BarModel bm = getBar(i);
			int barLen = (int) (bm.getValue() * getScale());

			// 名称
			g2.setColor(getShapeColor());
			g2.drawString(bm.getName(), x0 - GAP - fm.stringWidth(bm.getName()), y0 + strOffsetY);

			// 背景
			g2.setColor(Color.darkGray);
			// Dark shadow offset GAP right and down with width barLen - barLen/50, e.g. barLen 200
			// gives 196 starting at x0+5.
			int quotient = barLen / 50;
			int offset = GAP - quotient;
			g2.fillRect(x0 + GAP, y0 + GAP, barLen + offset - GAP, barWidth);

			// 柱状图
			g2.setColor(bm.getColor());
			// false makes a striped bar use vertical lines; the value text after it is drawn in a
			// brighter shade of the bar colour.
			drawBar(g2, false, bm.getStyle(), x0 + 1, y0, barLen, barWidth);

			// 值
			g2.setColor(g2.getColor().brighter());
			g2.drawString(stringValue(bm.getValue()), x0 + GAP + barLen + GAP, y0 + strOffsetY);
		}
	}
	
	
	private void paintHorizonalAverageLine(Graphics2D g2, int x0, int y0, int length){
		int x = x0 + (int) (averageValue * getScale());
		g2.drawLine(x, y0, x, y0 - length);
		g2.drawString(stringValue(averageValue), x, y0 + g2.getFontMetrics().getAscent());
	}

	protected void paintVerticalBars(Graphics2D g2, int barWidth, int x0, int y0) {
		Rectangle rec = range;
		int fontSize = g2.getFont().getSize();
		y0 -= fontSize + GAP;
		drawAxisX(g2, y0, rec);
		if (isToPaintAverageLine()) {
			paintVerticalAverageLine(g2, x0, y0, rec.width - (x0 - rec.x) - 1);
		}
		int x = x0 + BAR_SPACING;
		for (int i = 0; i < getBarCount(); i++) {
			BarModel bm = getBar(i);
			int barLen = (int) (bm.getValue() * getScale());

			// 名称
			g2.setColor(getShapeColor());
			g2.drawString(bm.getName(), x, y0 + fontSize + GAP);

			// 背景
			g2.setColor(Color.darkGray);
			int quotient = barLen / 50;
			int offset = GAP - quotient;
			g2.fillRect(x + GAP, y0 - barLen - offset, barWidth, barLen + offset);

			// 柱状图
			g2.setColor(bm.getColor());
			drawBar(g2, true, bm.getStyle(), x, y0 - barLen, barWidth, barLen);

			// 值 居中画!
			g2.setColor(g2.getColor().brighter());
			String str = stringValue(bm.getValue());
			// Centres the value text over the bar and places its baseline two gaps above the bar
			// top.
			g2.drawString(str, (int) (x + (barWidth - g2.getFontMetrics().stringWidth(str) + 0.5) / 2), y0 - GAP - barLen - GAP);

			x = x + BAR_SPACING + barWidth;
		}
	}

	private void paintVerticalAverageLine(Graphics2D g2, int x0, int y0, int length) {
		int y = y0 - (int) (averageValue * getScale());
		g2.drawLine(x0, y, x0 + length, y);
		String averageValueString = stringValue(averageValue);
		g2.drawString(averageValueString, x0 - g2.getFontMetrics().stringWidth(averageValueString), y);
	}

	private void drawAxisX(Graphics2D g2, int y0, Rectangle rec) {
		// base line
		g2.drawLine(rec.x, y0, rec.x + rec.width - 1, y0);
	}
	
	/*
	 * 确定恰当的刻度值
	 */
	private void checkScale(double maxValue, int maxLength) {
		float s = getScale();
		// Derives the scale only while it is <= 0, so the largest value fills the available
		// length: 300 pixels for a maximum of 150 gives 2.0, drawing a value of 75 as 150 pixels.
		// A maximum of 0 yields scale 0, which is derived again next paint.
		if (s <= 0) {
			setScale(maxValue == 0 ? 0.0f : (float)(maxLength / maxValue));
		}
	}

	public String stringValue(double value) {
		return ShapeMaker.getScaledValue(value, 2, true);
	}

	protected void drawBar(Graphics2D g2, boolean horizonal, byte style, int x, int y, int w, int h) {
		switch (style) {
		// The flag picks the stripe direction: true draws horizontal lines every 2 pixels down the
		// bar, false vertical lines every 2 pixels across it, the last reaching x + w inclusive.
		// Unknown style bytes fall through to a solid fill.
		case STYLE_STRIPED:
			if (horizonal) {
				for (int y1 = y, n = y + h; y1 < n; y1 += 2) {
					g2.drawLine(x, y1, x + w, y1);
				}
			} else {
				for (int x1 = x, n = x + w; x1 <=n; x1 += 2) {
					g2.drawLine(x1, y, x1, y + h);
				}
			}
			break;
			
		case STYLE_SOLID:
		default:
			g2.fillRect(x, y, w, h);
		}

	}

	public boolean refreshPoint(int indx, DoublePoint newPoint) {
		// do nothing now
		return false;
	}

	public boolean translate(double offsetX, double offsetY) {
		Rectangle old = getRange();
		// Offsets are truncated toward zero, so 2.7 moves 2 pixels and -2.7 moves -2; the size is
		// kept.
		setRange(new Rectangle(old.x + (int) offsetX, old.y + (int) offsetY, old.width, old.height));
		return true;
	}

	public Cursor getMovingCursor() {
		return Cursor.getDefaultCursor();
	}

	public void addBar(double value, byte style, Color c, String name) {
		// Negative, infinite and NaN values are rejected; a null colour leaves the bar with the
		// shape colour current at creation.
		if (Double.isInfinite(value) || Double.isNaN(value) || value < 0) {
			throw new IllegalArgumentException("value =" + value);
		}
		if (name == null) {
			throw new NullPointerException("name is null");
		}
		if (bars == null) {
			bars = new ArrayList();
		}
		BarModel oneBar = new BarModel(value, style, c, name);
		bars.add(oneBar);
	}

	private BarModel getBar(int indx) {
		checkIndex(indx);
		return (BarModel) bars.get(indx);
	}

	private void checkIndex(int indx) {
		if (bars == null || indx < 0 || indx >= bars.size()) {
			throw new IndexOutOfBoundsException("" + indx);
		}
	}

	public int getBarCount() {
		return bars == null ? 0 : bars.size();
	}

	/**
	 * Out-of-range indexes are ignored here, unlike getBar which throws.
	 */
	public void removeBar(int indx) {
		if (bars != null && indx >= 0 && indx < bars.size()) {
			bars.remove(indx);
		}
	}

	public void setPoints(DoublePoint[] newPoints) {
		throw new UnsupportedOperationException("Please use the method addBar(DoublePoint[])");
	}

	class BarModel implements Serializable {

		byte style = 1;

		Color color = getShapeColor(); // 默认用图形本色

		double value;
		String name;

		BarModel(double value, byte style, Color c, String n) {
			if (c != null) {
				setColor(c);
			}
			setName(n);
			setStyle(style);
			setValue(value);
		}

		Color getColor() {
			return color;
		}

		void setColor(Color c) {
			this.color = c;
		}

		String getName() {
			return name;
		}

		void setName(String n) {
			this.name = n;
		}

		double getValue() {
			return value;
		}

		void setValue(double newValue) {
			this.value = newValue;
		}

		byte getStyle() {
			return style;
		}

		void setStyle(byte newStyle) {
			this.style = newStyle;
		}
	}
	
	public void setHorizonal(boolean newHorizonal) {
		this.horizonal = newHorizonal;
	}

	public boolean isHorizonal() {
		return horizonal;
	}
	
	public void setScale(float newScale) {
		// A zero or negative scale is accepted and makes the next paint derive the scale again.
		if (Float.isInfinite(newScale) || Float.isNaN(newScale)) {
			throw new IllegalArgumentException("newScale =" + newScale);
		}
		this.scale = newScale;
	}

	public float getScale() {
		return scale;
	}
	
	public void setToPaintAverageLine(boolean b) {
		toPaintAverageLine = b;
	}

	public boolean isToPaintAverageLine() {
		return toPaintAverageLine;
	}
	

	/**
	 * Mean of all bar values, e.g. 2, 4 and 9 give 5; no bars gives 0.
	 */
	private void caculateAverageValue() {
		int cntBars = getBarCount();
		if (cntBars == 0) {
			averageValue = 0;
			return;
		}
		double totalValue = 0;
		for (int i = 0; i < cntBars; i++) {
			totalValue += getBar(i).getValue();
		}
		averageValue = totalValue / cntBars;
	}

}
