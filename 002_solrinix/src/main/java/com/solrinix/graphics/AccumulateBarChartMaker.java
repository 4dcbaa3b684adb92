/*
 * Draws a bar chart whose bars may be stacked from sub-bars, as a ShapeMaker placed inside the
 * range rectangle. Bars are added as AccumulateBarModel items. paint hands off to paintBars, which
 * measures labels and values (caculateMaxLength), fills in a zero range width or height and picks
 * the axis origin. It then draws the title, sets the pixels-per-unit scale once through
 * checkScale, and passes control to paintHorizonalBars or paintVerticalBars, which call drawBar.
 * Fields such as maxValue, the label widths, ovalhight, averageValue and scale carry results
 * between these steps, so the scale and ovalhight must be set before any bar is drawn. Vertical
 * mode stacks sub-bars as 3D cylinders or boxes; horizontal mode draws one gradient bar with an
 * oval cap per item.
 */
package com.solrinix.graphics;

import com.solrinix.graphics.line.ShapePane;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * 柱状图类，柱的长度自适应
 */
public class AccumulateBarChartMaker extends ShapeMaker {
	private boolean isCrystal = true;
	/**
	 * Depth in pixels of cylinder caps and slanted box faces; paintBars sets it to a quarter of
	 * the bar width before any bar is drawn, and drawSmallRectBar relies on that order.
	 */
	private int ovalhight = -1;
	private float scale = -1; // 放大的比例，如果小于或等于0，则自动计算
	/**
	 * Top-level AccumulateBarModel items in drawing order; stays null until the first addBar,
	 * which is why getBarCount and checkIndex test for null.
	 */
	private List   bars = null;
	/**
	 * True draws bars left to right from a vertical axis; false draws upright, possibly stacked,
	 * bars above a horizontal axis.
	 */
	private boolean horizonal = true;
	
	/**
	 * Small pixel margin between axis, labels, shadows and value text.
	 */
	protected final static byte GAP = 5;
	/**
	 * Pixel gap between neighbouring bars in both layouts.
	 */
	protected final static byte BAR_SPACING = 15;
	/**
	 * Style codes read by drawBar in vertical mode; any other code falls back to the cylinder
	 * drawing.
	 */
	public final static byte STYLE_CYLINDER_3D = 3;
	public final static byte STYLE_RECT_3D = 4;
	
	private int maxLabelLen = 0; // 坐标轴上X轴标注最长的数字,也用于描述文字的宽度
	private int maxValueLen = 0; // 所有输出值最长的数字
	/**
	 * Largest top-level bar value, raised to the norm value in caculateMaxLength so the norm line
	 * stays within the length used for the scale.
	 */
	private double maxValue = 0.0; // 所有输出值最大的数字

	private boolean toPaintAverageLine = false; // 是否显示平均值线
	/**
	 * Mean of the top-level bar values, refreshed by paint only when the average line is enabled.
	 */
	private double averageValue; // 平均值
	
	private double normValue = 0; // 指标值，作为一参照值
	private boolean toPaintNormValueLine = false; // 是否显示指标值线
	
	private String averageValueDec = null; // 平均值线的描述
	private String normValueDec = null; // 指标值线的描述
	private int descAreaMaxLine = 3; // 描述区最大行数
	public static Color[] typicalColor = {Color.blue,
		Color.red,
		Color.pink,
		Color.orange,
		Color.darkGray,
		Color.magenta,
		new Color(0x7c, 0xfc, 0x00),
		new Color(0xfd, 0xa4, 0x00),
		new Color(0x9a, 0x43, 0x00),
		new Color(0xd9, 0xb6, 0x12),
		new Color(0xa3, 0xae, 0xca),
		new Color(0x42, 0x66, 0x66),
		new Color(0xcd, 0xa5, 0xe3),
		new Color(0xed, 0x57, 0x36)
	};
	private boolean isPaintShadow = false;
	
	public AccumulateBarChartMaker() {
	}
	
	/**
	 * 设置是否绘制阴影
	 */
	public void setPaintShadow(boolean b) {
		this.isPaintShadow = b;
	}
	
	public boolean isPaintShadow() {
		return isPaintShadow;
	}

	/**
	 * 设置描述区最大行数
	 */
	public void setDescAreaMaxLine(int max) {
		this.descAreaMaxLine = max;
	}
	/**
	 * 设置是否绘制成水晶球效果
	 */
	public void setCrystal(boolean isCrystal) {
		this.isCrystal = isCrystal;
	}
    public boolean isCrystal() {
    	return this.isCrystal;
    }
	/**
	 * 设置指标值
	 */
	public void setNormValue(double normVal) {
		this.normValue = normVal;
	}
	/**
	 * 设置是否显示指标线
	 */
	public void setToPaintNormValueLine(boolean isPaint) {
		this.toPaintNormValueLine = isPaint;
	}
	public boolean isToPaintNormValueLine() {
		return this.toPaintNormValueLine;
	}
	/**
	 * 设置平均值线的描述信息
	 */
	public void setAverageValueDec(String dec) {
		this.averageValueDec = dec;
	}
	/**
	 * 设置指标值描述信息
	 */
	public void setNomrValueDec(String dec) {
		this.normValueDec = dec;
	}
	/**
	 * Label for the average line: the optional description followed by the formatted value; a null
	 * description yields only the number.
	 */
	private String getAverageStr() {
		return averageValueDec == null ? stringValue(this.averageValue) : averageValueDec + stringValue(this.averageValue);
	}
	private String getNormStr() {
		return normValueDec == null ? stringValue(this.normValue) : normValueDec + stringValue(this.normValue);
	}
	
	/**
	 * Builds no shape from points; all drawing is done in paint.
	 */
	protected Shape makeShape(DoublePoint []p) {
		return null;
	}
	
	/**
	 * When selected, draws a dashed 1-pixel frame just inside the range. It then stops if there
	 * are no bars; otherwise it refreshes the average (only when its line is shown) and lays out
	 * and draws the chart.
	 */
	public void paint(Graphics2D g2) {
		if (isSelected()) {
			Stroke st = g2.getStroke();
			setStroke(g2, 1f);
			g2.draw(new Rectangle((int)(this.getRange().getX() + 1),
								  (int)(this.getRange().getY()),
							      (int)(this.getRange().getWidth() - 2),
							      (int)(this.getRange().getHeight() - 2)));
			g2.setStroke(st);
		}
		
		if (this.getBarCount() == 0)
			return ;
		
		// 计算平均值
		if (this.isToPaintAverageLine())
			this.caculateAverageValue(); 
		
		paintBars(g2);
	}
	/**
	 * Steps run in a fixed order: measure, fill in a zero range size, place the origin (x0, y0)
	 * and the title, reserve room for line labels, draw the Y axis, derive the scale from the
	 * remaining length, draw description boxes, then bars. Each step narrows x0 or y0 for the
	 * next, so reordering shifts everything drawn later.
	 */
	private void paintBars(Graphics2D g2) {
		this.caculateMaxLength(g2);
		
		// 根据显示风格的不同，平均值显示大小有所调整
		int averageValueStringLength = 0;
		int normValueStringLen = 0;
		// Line labels need horizontal room only in vertical mode, where they sit left of the axis;
		// in horizontal mode they go under the axis and take one line of height instead.
		if (this.isToPaintAverageLine() && !isHorizonal()) {
		   // 计算平均值字符串所占空间
		   averageValueStringLength = g2.getFontMetrics().stringWidth(getAverageStr());
		}
		if (this.isToPaintNormValueLine() && !isHorizonal()) {
			// 计算指标值字符串所占空间
			normValueStringLen = g2.getFontMetrics().stringWidth(getNormStr());
		}
		
		// 如果没有指定坐标范围，就动态计算一下
		Font f = g2.getFont();
		
		// A zero height or width means size to the content. These assignments write into range, so
		// the computed size stays for later paints. Horizontal example: font size 12 and 6 bars
		// give (12 + 15) * 7 + 12 + 10 = 211 pixels.
		if (range.height == 0) {
		    if (isHorizonal()) {
				range.height = (f.getSize() + BAR_SPACING) * 
				               (getBarCount() + 1) + 
				               f.getSize() + 10;
		    } else { // 为X轴下面的文字留一个字符的宽度
		    	// Vertical mode fills down to the owner's height, keeping one font size free
		    	// below.
		    	this.range.height = getOwner().getHeight() - range.y - f.getSize();
		    }
		}
		if (range.width == 0) {
		    if (isHorizonal()) {
			    range.width = this.getOwner().getWidth() - range.x - GAP;
		    } else {
			    // Each vertical bar takes its label width plus 15 pixels of spacing; e.g. a widest
			    // label of 60 and 6 bars give 75 * 6 + 10 = 460, plus room for the wider line
			    // label.
			    this.range.width = (this.maxLabelLen + 15) * this.getBarCount() + 10;
			    this.range.width += Math.max(averageValueStringLength, normValueStringLen);
		    }		
		}
		
		// 指定坐标轴的原点坐标点
		int x0 = range.x + (isHorizonal() ? maxLabelLen + GAP * 2 : GAP);
		// Horizontal mode keeps the widest label plus two gaps left of the axis for bar names. y0
		// starts at the range's bottom edge and moves up as space is reserved below.
		int y0 = range.y + range.height;
		
		// 计算图形页面布局
		int barWidth = isHorizonal() ? f.getSize() : this.maxLabelLen; // 水平显示时柱的高度为字体大小,竖直显示时柱以最长的字符宽度为宽
		// A 60-pixel vertical bar gets a depth of 15.
		ovalhight = barWidth / 4;
		g2.setColor(this.getShapeColor());
		
		// The title is centered between the axis and the right edge on the bottom line of the
		// range, and y0 then moves up one line so the axis sits above it. The font is enlarged by
		// 1.5 points only for the title.
		if (this.getName() != null) {
			g2.setFont(f.deriveFont(f.getSize() + 1.5f));
			g2.drawString(this.getName(), 
						  (int)(x0 + (range.x + range.width - x0) / 2.0 - 
								  g2.getFontMetrics().stringWidth(this.getName()) / 2.0),
						  y0 - g2.getFontMetrics().getLeading());
			y0 -= g2.getFontMetrics().getHeight();
			
			g2.setFont(f);
		}
		// 为水平的平均值文字信息控留位置
		if (this.isToPaintAverageLine() || this.isToPaintNormValueLine()) {
		    // Horizontal mode raises the axis by one line for the labels drawn under it; vertical
		    // mode shifts the axis right by the wider of the two labels measured above.
		    if (this.isHorizonal()) {
				y0 -= g2.getFontMetrics().getHeight();
		    } else {
		    	x0 += Math.max(averageValueStringLength, normValueStringLen);
		    }
		}		
		// 画 Y轴
		drawAxisY(g2, x0, this.range.y, this.range.height - 1);
		
		// Pixel length the longest bar may take. In horizontal mode it is the range width minus
		// the label column, 15 pixels and room for the widest value text. In vertical mode it is
		// the height above the axis minus two font sizes and 20 pixels for names below and values
		// above, and minus the description area at the top.
		int avaiableLen = isHorizonal() ? (range.width - 15 - maxValueLen - (x0 - range.x)) 
				                        : y0 - f.getSize() * 2 - 20 - range.y - this.getDescLabelHeight(g2);
		// Sets the scale only if none is set yet; e.g. maxValue 5000 and 250 pixels give 0.05
		// pixels per unit, so a value of 2000 becomes a 100-pixel bar.
		this.checkScale(this.maxValue, avaiableLen);
		
		// 画描述区
		if (this.getDescLabelHeight(g2) > 0) {
			// Description boxes sit at the top of the range, one per bar, in the same columns as
			// vertical bars.
			g2.setColor(convertColor(this.getShapeColor(), 150));
			this.paintDescArea(g2, x0, this.range.y);
		}
		
		// 画柱
		if (isHorizonal()) {
		    this.paintHorizonalBars(g2, barWidth, x0, y0);
		} else {
			this.paintVerticalBars(g2, barWidth, x0, y0);
		}
		
	}
	private int getDescLabelWidth() {
		return maxLabelLen; 
	}
	/**
	 * Returns one shared box height as soon as any bar has a non-empty description: ascent times
	 * the maximum line count plus 3, e.g. ascent 12 and 3 lines give 39. Otherwise it returns 0,
	 * which also drops the area from the length budget.
	 */
	private int getDescLabelHeight(Graphics2D g2) {
		for(int i = 0; i < this.getBarCount(); i++) {
			AccumulateBarModel bm = this.getBar(i);
			String desc = bm.getDesc();
			if (desc != null && !desc.equals(""))
				return g2.getFontMetrics().getAscent() * this.descAreaMaxLine + 3;
		}
		
		return 0;
	}
	/*
	 * 在一行中显示描述区中英文字符的最大数
	 */
	private int getDescAreaCharCntOntLine(Graphics2D g2) {
		// Wrap threshold for drawStringAuto, based on the width of "A": a 60-pixel box with
		// 8-pixel letters allows 7.
		return getDescLabelWidth() / g2.getFontMetrics().stringWidth("A");
	}
	/**
	 * 显示描述区
	 */
	private void paintDescArea(Graphics2D g2, int x, int y) {
		// Boxes start 15 pixels right of the axis and step by maxLabelLen + 15, the same start and
		// step as paintVerticalBars when barWidth equals maxLabelLen. x1 also advances for bars
		// without a description, so each box stays over its own bar.
		int x1 = x + 15;
		int y1 = y;
		for(int i = 0; i < this.getBarCount();i++) {
			AccumulateBarModel bm = this.getBar(i);
			String desc = bm.getDesc();
			if (desc != null && !desc.equals("")) {
				// Only the rounded outline is anti-aliased; the text is drawn with anti-aliasing
				// off.
				this.setAntiAlias(g2, true);
				g2.drawRoundRect(x1, y1,  
						this.maxLabelLen, 
						this.getDescLabelHeight(g2), 7, 7);
				this.setAntiAlias(g2, false);
				// The first baseline is one ascent below the box top so the first line fits
				// inside.
				this.drawStringAuto(g2, x1, y1 + g2.getFontMetrics().getAscent(), desc, 
				        getDescAreaCharCntOntLine(g2));
				
			}
			x1 += maxLabelLen + 15;
		}
	}
	
	/**
	 * 自动换行绘制
	 */
	public void drawStringAuto(Graphics2D g2, int x, int y, String origin, int threshold) {
		// Breaks text into lines at each newline and whenever the running byte count passes
		// threshold; each further line moves down one ascent. Byte counts come from
		// String.getBytes with the platform default charset, so one character may count as
		// several.
		int x1 = x;
		int y1 = y;
		
        // Null or blank text draws nothing.
        if(origin == null||origin.trim().length()==0) {
            return;
        }
        int start = 0,end = 0,size = 0,len = 0; 
        for(int i = 0;i<origin.length();i++) { 
            char c = origin.charAt(i); 
            len = String.valueOf(c).getBytes().length; 
            end = i; 
			// A newline ends the current line without being drawn itself; the next line starts
			// after it.
			if (c == '\n') { // 遇到换行符
				g2.drawString(origin.substring(start, end), x1, y1);
				start = end + 1;
				size = 0;
				y1 += g2.getFontMetrics().getAscent();
			} else {		
	            size += len;
	            // Past the limit, a one-byte character starts the next line, while a multi-byte
	            // character stays on the current one. Example with threshold 3 and "ABCDE": at D
	            // the count reaches 4, so "ABC" is drawn and start moves to D; after the loop "DE"
	            // is drawn.
	            if(size>threshold) {
	                g2.drawString(origin.substring(start,len==1?end:end+1),x1,y1); 
	                start = len==1?end:end+1; 
	                size = 0;
	                y1 += g2.getFontMetrics().getAscent();
	            } 
			}
        } 
        // Draws what remains after the last break, which is the whole text when no break occurred.
        g2.drawString(origin.substring(start,origin.length()),x1,y1); 
    }
	
	/**
	 * 计算几个长度最大值
	 */
	private void caculateMaxLength(Graphics2D g2) {
		// Scans top-level bars for the largest value, the widest label (sub-bar names included)
		// and the widest formatted value, raising the fields with Math.max. Widths of zero fall
		// back to 5 so bars and boxes keep a nonzero width.
		for(int i = 0; i < this.getBarCount();i++) {
			this.getBar(i).getName();
			double value = this.getBar(i).getValue();
			
			this.maxValue = Math.max(maxValue, value);
			this.maxLabelLen = Math.max(this.maxLabelLen, 
					                    getLabelLen(g2, this.getBar(i)));
			this.maxValueLen = Math.max(maxValueLen, 
					                    g2.getFontMetrics().stringWidth(stringValue(value)));
		}
		// Including normValue makes the scale leave room for the norm line even when it exceeds
		// every bar.
		this.maxValue = Math.max(maxValue, normValue);
		if (this.maxLabelLen == 0)
			this.maxLabelLen = 5;
		if (this.maxValueLen == 0)
			this.maxValueLen = 5;
	}
	// 获取标注宽度
	private int getLabelLen(Graphics2D g2, AccumulateBarModel abm) {
		// A stacked bar's column must also fit its sub-bar names, which drawBar writes inside the
		// segments, so the widest of all names is returned.
		if (abm.getSubBars().size() == 0)
		    return g2.getFontMetrics().stringWidth(abm.getName());
		
		int maxLabelLen = g2.getFontMetrics().stringWidth(abm.getName());
		Vector subBars = abm.getSubBars();
		for(int i = 0; i < subBars.size(); i++) {
			AccumulateBarModel bm = (AccumulateBarModel)subBars.get(i);
			maxLabelLen = Math.max(maxLabelLen, g2.getFontMetrics().stringWidth(bm.getName()));
		}
		return maxLabelLen; 	
	}
	// 画Y轴
	private void drawAxisY(Graphics2D g2, int x0, int y0, int height) {
		// Ends one pixel short so the line covers exactly height pixels.
		g2.drawLine(x0, y0, x0, y0 + height - 1);
	}
	
	/**
	 * 水平画图
	 */
	protected void paintHorizonalBars(Graphics2D g2, int barWidth, int x0, int y0) {
		//在g2上画X轴
		Rectangle rec = this.getRange();
		// The X axis runs along y0, which paintBars has already raised above the title and the
		// line labels.
		drawAxisX(g2, y0, rec);
		FontMetrics fm = g2.getFontMetrics();
		
		// 画平均值线
		if (this.isToPaintAverageLine()) {
		    // Both reference lines span from the axis up to the top of the range.
		    this.paintHorizonalAverageLine(g2, x0, y0, (y0 - rec.y - 1));
		}
		if (this.isToPaintNormValueLine()) {
			this.paintHorizonalNormLine(g2, x0, y0, (y0 - rec.y - 1));
		}
		
		// 画数据
		int strOffsetY = (int)((fm.getHeight() - fm.getDescent() + barWidth) / 2.0);
		// Bars are placed upward from the axis: y0 moves up by one bar plus spacing before each,
		// so the first bar sits nearest the axis. strOffsetY puts text baselines near the bar's
		// vertical middle.
		for(int i = 0; i < getBarCount(); i++) {
			
			y0 -= (BAR_SPACING + barWidth); //行距
			AccumulateBarModel bm = this.getBar(i);
			// 画所占的柱长
			int barLen = (int)(bm.getValue() * getScale());
			g2.setColor(this.getShapeColor());
			g2.drawString(bm.getName(), x0 - GAP - fm.stringWidth(bm.getName()), y0 + strOffsetY);
			
			// 画阴影
			if (this.isPaintShadow) {
				// The shadow is shifted 5 pixels right and down and is slightly shorter than the
				// bar: for barLen 200, quotient 4 and offset 1 give a width of 200 + 1 - 5 = 196.
				g2.setColor(new Color(238, 238, 238,200));
				int quotient = barLen / 50;
				int offset = GAP - quotient;
				g2.fillRect(x0 + GAP, y0 + 5, barLen + offset - GAP, barWidth);
			}
			
			g2.setColor(bm.getColor());
			// Horizontal bars pass no model, so no sub-bar stacking happens in this mode; x0 + 1
			// keeps the bar off the axis line.
			this.drawBar(g2, true, bm.getStyle(), x0 + 1, y0, barLen, barWidth, null);
			
			g2.setColor(this.convertColor(this.getShapeColor(), 150));
			// Value text starts one gap after the bar's end, in the room avaiableLen kept for
			// maxValueLen.
			g2.drawString(stringValue(bm.getValue()), 
				  	      x0 + GAP + barLen + GAP, 
                          y0 + strOffsetY);
		}
	}
	/*
	 * 画横向平均线
	 */
	private void paintHorizonalAverageLine(Graphics2D g2, int x0, int y0, int length) {
		 // The line sits at the average's scaled distance from the axis, and its label is centered
		 // under the axis in the line paintBars reserved. The dashed 2-pixel stroke is restored
		 // right after the line, so the text and later drawing use the old stroke.
		 int x = x0 + (int)(this.averageValue * getScale());
		 g2.setColor(convertColor(this.getShapeColor(), 150));
		 
		 Stroke st = g2.getStroke();
		 setStroke(g2, 2f);
		 
		 g2.drawLine(x, y0, x, y0 - length);
		 
		 g2.setStroke(st);

		 g2.drawString(getAverageStr(), 
				       x - (g2.getFontMetrics().stringWidth(getAverageStr())) / 2,
		               y0 + g2.getFontMetrics().getAscent());
	}
	
	/*
	 * 画横向指标线
	 */
	private void paintHorizonalNormLine(Graphics2D g2, int x0, int y0, int length) {
		 // Same layout as the average line, always in red, at the norm value's position.
		 int x = x0 + (int)(this.normValue * getScale());
		 g2.setColor(Color.red);
		 
		 Stroke st = g2.getStroke();
		 setStroke(g2, 2f);
		 
		 g2.drawLine(x, y0, x, y0 - length); 
		 
		 g2.setStroke(st);
		 
		 g2.drawString(getNormStr(), 
				       x - (g2.getFontMetrics().stringWidth(getNormStr())) / 2,
				       y0 + g2.getFontMetrics().getAscent());
	}
	
	/**
	 * 竖直画图 
	 */
	protected void paintVerticalBars(Graphics2D g2, int barWidth, int x0, int y0) {
		// y0 is raised by one font size plus 5 so bar names fit below the axis; they are drawn at
		// the old bottom.
		Rectangle rec = this.range;
		int fontSize = g2.getFont().getSize();
		y0 -= (fontSize + 5);
		
		//在g2上画X轴
		drawAxisX(g2, y0, rec);
		// 画平均值线

		if (this.isToPaintAverageLine()) {
		    // Reference lines run from the axis to the right edge of the range.
		    this.paintVerticalAverageLine(g2, x0, y0, (rec.width - (x0 - rec.x) - 1));
		}
		if (this.isToPaintNormValueLine()) {
			this.paintVerticalNormLine(g2, x0, y0, (rec.width - (x0 - rec.x) - 1));
		}

		// 画数据
		int x = x0 + BAR_SPACING;
		// Bars start 15 pixels right of the axis and advance by barWidth + 15, matching the
		// description boxes.
		for(int i = 0; i < getBarCount(); i++) {
			AccumulateBarModel bm = this.getBar(i);
			// 画所占的柱长
			int barLen = (int)(bm.getValue() * getScale());
			
			g2.setColor(this.getShapeColor());
			g2.drawString(bm.getName(), x, y0 + fontSize + 5);
			// 画阴影
			if (this.isPaintShadow) {
				// The shadow sits 5 pixels to the right and ends on the axis. Its top is 5 -
				// barLen / 25 pixels above the bar top: 1 pixel for barLen 100, and below the top
				// from barLen 150 on.
				g2.setColor(new Color(238, 238, 238,255));
				int quotient = barLen / 25;
				int offset = GAP - quotient;
				g2.fillRect(x + GAP,       
							y0 - barLen- offset, 
							barWidth,  
							barLen + offset);
			}
			
			g2.setColor(bm.getColor());
			// Passing the model lets drawBar stack its sub-bars from y0 upward; barLen here comes
			// from the top-level value.
			this.drawBar(g2, false, 
					     bm.getStyle(), x, 
					     y0 - barLen, 
					     barWidth, 
					     barLen, 
					     bm);
			
			g2.setColor(this.convertColor(this.getShapeColor(), 150));
			String str = stringValue(bm.getValue());
			// Value text is centered over the bar width, 10 pixels above the bar top.
			g2.drawString(str,  					  
					      (int)(x + (barWidth - g2.getFontMetrics().stringWidth(str) + 0.5) / 2), 
						  y0 - GAP - barLen - 5);
			
			x = x + BAR_SPACING + barWidth;
		}
	}
	
	/*
	 * 画竖直平均线
	 */
	private void paintVerticalAverageLine(Graphics2D g2, int x0, int y0, int length) {
		 // The line is drawn at the average's height; its label ends exactly at x0, in the space
		 // by which paintBars shifted the axis right.
		 int y = y0 - (int)(this.averageValue * getScale());
		 g2.setColor(convertColor(this.getShapeColor(), 150));
		 
		 Stroke st = g2.getStroke();
		 setStroke(g2, 2f);
		 
		 g2.drawLine(x0, y, x0 + length, y);
		 g2.setStroke(st);
		 g2.drawString(getAverageStr(), 
	               	   x0 - g2.getFontMetrics().stringWidth(getAverageStr()),
	                   y);
	}
	
	/*
	 * 画竖直指标线
	 */
	private void paintVerticalNormLine(Graphics2D g2, int x0, int y0, int length) {
		 // Same as the average line, in red at the norm's height.
		 int y = y0 - (int)(this.normValue * getScale());
		 g2.setColor(Color.red);
		 
		 Stroke st = g2.getStroke();
		 setStroke(g2, 2f);
		 
		 g2.drawLine(x0, y, x0 + length, y);
		 g2.setStroke(st);
		 
		 stringValue(normValue);
		 g2.drawString(getNormStr(), 
	               	  x0 - g2.getFontMetrics().stringWidth(getNormStr()),
	                  y);
	}
	
	// 画X轴
	private void drawAxisX(Graphics2D g2, int y0, Rectangle rec) {
		g2.drawLine(rec.x, y0, rec.x + rec.width - 1, y0);
	}
	
	/**
	 * Computes pixels per unit only while the scale is 0 or negative. Once it is positive, whether
	 * set here or by setScale, later paints keep it even when values or sizes change. A maxValue
	 * of 0 yields scale 0, so the next paint tries again.
	 */
	private void checkScale(double maxValue, int maxLength) {
		float s = getScale();
		if (s <= 0) {
			this.setScale(maxValue  == 0 ? 0 : (float)((maxLength) / maxValue));
		}
	}
	/**
	 * All bar values and line labels are formatted through this one call.
	 */
	public String stringValue(double value) {
		return ShapeMaker.getScaledValue(value, 2, true);	
	}
	
	// 较浅的颜色
	private Color convertColor(Color c, int delta) {
		// Adds delta to each channel and caps at 255; a channel that would fall below 0 keeps its
		// old value. E.g. blue (0, 0, 255) with 150 gives (150, 150, 255), and with -20 gives (0,
		// 0, 235). The result is opaque.
		return new Color((c.getRed() + delta) > 255 ? 255 : (c.getRed() + delta < 0 ? c.getRed() : c.getRed() + delta),
        (c.getGreen() + delta) > 255 ? 255 : (c.getGreen() + delta < 0 ? c.getGreen() : c.getGreen() + delta),
        (c.getBlue() + delta) > 255 ? 255 : (c.getBlue() + delta < 0 ? c.getBlue() : c.getBlue() + delta));
	}
	
	/**
	 * @param horizonal 水平画图还是竖直画图
	 * @param style 画上下左右已知柱所占的区域--style:样式
	 */
	protected void drawBar(Graphics2D g2, boolean horizonal, byte style, int x, int y, int w, int h, AccumulateBarModel abm) {
		// 着色
		Color oldc = g2.getColor();
		
		this.setAntiAlias(g2, true);
				
		// The clip limits the white base and the gradients to the bar's box plus one pixel of
		// width.
		g2.setClip(new RoundRectangle2D.Double(x, y, w + 1, h, 0, 0));
		
		g2.setColor(Color.white);
		g2.fillRect(x, y, w, h);
		
		// Three shades of the current color: alpColor much lighter for highlights, zalpColor
		// lighter for caps, salpColor slightly darker for edges.
		Color alpColor = convertColor(oldc, 200);
		Color zalpColor = convertColor(oldc, 100);
		Color salpColor = convertColor(oldc, -20);
		
		// The top third shades from dark to light and the rest back to dark, giving a rounded
		// look. The clip is then cleared so the outline and the oval cap at the bar's end can
		// extend past the box.
		if (horizonal) {
			GradientPaint gp = new GradientPaint(x, y, salpColor, 
												 x, y + h / 3, alpColor);
		    g2.setPaint(gp);
		    g2.fillRect(x, y, w + 1, h / 3);
		    
		    gp = new GradientPaint(x, y + h /3 , alpColor, 
					 x, y + h, salpColor);
		    g2.setPaint(gp);
			g2.fillRect(x, y  + h / 3, w + 1, h * 2 / 3 + 1);
		    
			g2.setColor(salpColor);
			g2.setClip(null);
			g2.drawRoundRect(x , y, w, h, 0, 0);
			
			// 在柱的末端画一个椭圆,增加晶莹的效果
			g2.setColor(Color.white);
			// The cap is an oval half the bar's thickness wide, centered on the bar's end, painted
			// white first and then in the lighter shade.
			g2.fillOval(x + w - h / 4, y, h / 2, h);
	        g2.setColor(zalpColor);
	        g2.fillOval(x + w - h / 4, y, h / 2, h);	
	        g2.setColor(salpColor);
	        g2.drawOval(x + w - h / 4, y, h / 2, h);	
			
		} else { // 竖直画图
			
			// In vertical mode abm must be non-null. A bar without sub-bars is drawn as one
			// segment; otherwise each sub-bar becomes a stacked segment shaded from its own color,
			// with its name written inside.
			Vector vech = new Vector();
			boolean hasSubBars = false;
			if (abm.getSubBars().size() == 0) {
				vech.add(abm);
			} else {
				hasSubBars = true;
				vech = abm.getSubBars();
			}
			
			// oldhig tracks the top of the previous segment, starting at the bottom y + h. Example
			// with scale 0.05, y + h = 400 and sub-bars 1000 and 1500: the first spans 350 to 400
			// and the second 275 to 350.
			int oldhig = y + h;
			int gap = 5;
			for (int i = 0; i < vech.size(); i++) {			
				AccumulateBarModel b = (AccumulateBarModel)vech.get(i);
				int hig = (int)(b.getValue() * getScale());

				int x1 = x;
			    oldhig -= hig;
				int y1 = oldhig;
				int w1 = w;
				int h1 = hig;
				if (hasSubBars) {
					alpColor = convertColor(b.getColor(), 200);
					zalpColor = convertColor(b.getColor(), 100);
					salpColor = convertColor(b.getColor(), -20);
				}
				
				
				g2.setColor(b.getColor());
				// The parent bar's style is used for every segment; codes other than the two
				// constants draw as cylinders.
				switch(style) {
				case STYLE_CYLINDER_3D:		
					drawSmallRoundBar(g2, horizonal, x1, y1, w1, h1, alpColor, zalpColor, salpColor,
                            (hasSubBars ? b.getName() : null));
					break;
		        case STYLE_RECT_3D:
		        	drawSmallRectBar(g2, horizonal, x1, y1, w1, h1, (hasSubBars ? b.getName() : null));
		        	break;
		        default:
		            drawSmallRoundBar(g2, horizonal, x1, y1, w1, h1, alpColor, zalpColor, salpColor,
		                    (hasSubBars ? b.getName() : null));
				}
			}
		}
		this.setAntiAlias(g2, false);
		
	}
	
	/**
	 * Draws a segment as a box made of a slanted top face, a right side face and a gradient front
	 * face, each ovalhight deep. A given name is written in black near the segment's middle.
	 */
	protected void drawSmallRectBar(Graphics2D g2, boolean horizonal, int x1, int y1, int w1, int h1, String name) {
    	Color oldc = g2.getColor();
    	// alpColor is much lighter (channels + 170, capped at 255), zalpColor a little lighter (+
    	// 50, or the old channel on overflow), and salpColor keeps the current channels.
    	Color alpColor = new Color((oldc.getRed() + 170) > 255 ? 255 : oldc.getRed() + 170,
    							   (oldc.getGreen() + 170) > 255 ? 255 : oldc.getGreen() + 170,
    							   (oldc.getBlue() + 170) > 255 ? 255 : oldc.getBlue() + 170);
    	Color zalpColor = new Color((oldc.getRed() + 50) > 255 ? oldc.getRed() : oldc.getRed() + 50,
				   (oldc.getGreen() + 50) > 255 ? oldc.getGreen() : oldc.getGreen() + 50,
				   (oldc.getBlue() + 50) > 255 ? oldc.getBlue() : oldc.getBlue() + 50);
    	Color salpColor = new Color((oldc.getRed() < 0) ? oldc.getRed() : oldc.getRed(),
						   		    (oldc.getGreen() < 0) ? oldc.getGreen() : oldc.getGreen(),
						   		    (oldc.getBlue() < 0) ? oldc.getBlue() : oldc.getBlue());
    	g2.setClip(null);
    	int[] px = new int[4];
    	int[] py = new int[4]; 
    	// 侧边
    	int zwidth = 0;
    		
	    	// Top face: a parallelogram starting w1 / 8 below y1, rising ovalhight - 2 pixels and
	    	// leaning right by ovalhight.
	    	px[0] = x1;
	    	py[0] = y1 + w1 / 8;
	    	px[1] = x1 + ovalhight;
	    	py[1] = y1 + w1 / 8 - ovalhight + 2;
	    	px[2] = x1 + w1;
	    	py[2] = py[1];
	    	px[3] = x1 + w1 - ovalhight;
	    	py[3] = py[0];    
	    	
	    	// The front face is narrowed by the depth so the side face fits within w1.
	    	zwidth = px[3] - px[0]; 
	    	// 上面
    		g2.setColor(zalpColor);
    		g2.fillPolygon(px, py, 4);	
            g2.setColor(salpColor);
            g2.drawPolygon(px, py, 4);
            
    		// 下面
    		px[0] = px[3];
	    	// Reusing the top face's right edge and shifting its lower points down by h1 - 1 gives
	    	// the right side face, from the front edge to the back edge.
	    	py[0] = py[3] + h1 - 1;
	    	px[1] = px[2];
	    	py[1] = py[2] + h1 - 1;
	    	
	    	g2.setColor(zalpColor);
    		g2.fillPolygon(px, py, 4);	
            g2.setColor(salpColor);
            g2.drawPolygon(px, py, 4);
    	
	   	// 前面
	    GradientPaint gp = new GradientPaint(x1,  y1 + w1 / 8, alpColor, 
											 x1, (float)y1 + w1 / 8 + h1, salpColor);
		// The front face shades from light at the top to the base color at the bottom.
		g2.setPaint(gp);
		g2.fillRect(x1, y1 + w1 / 8, zwidth, h1 - 1);			
	    g2.setColor(salpColor);
		g2.drawRect(x1, y1 + w1 / 8, zwidth, h1 - 1);
		
		if (name != null) {
	    	g2.setColor(Color.black);
	    	// Text is drawn without anti-aliasing, and anti-aliasing is then turned back on
	    	// because drawBar keeps it on until it finishes.
	    	setAntiAlias(g2, false);
	    	g2.drawString(name, x1, y1 + h1/2 + 8);
	    	setAntiAlias(g2, true);
		}
	}
	
	/**
	 * Draws a segment as a cylinder: a bottom ellipse, a body shaded dark-light-dark from left to
	 * right, outlined sides and a top cap. Both ellipses are w1 / 4 tall and centered on the
	 * segment's bottom and top edges.
	 */
	protected void drawSmallRoundBar(Graphics2D g2, boolean horizonal, int x1, int y1, int w1, int h1,
                                     Color alpColor, Color zalpColor, Color salpColor,
                                     String name) {
		int x2 = x1, y2 = y1 + h1 - w1 / 8;
		int w2 = w1, h2 = w1 / 4;
		
	    // The bottom ellipse is filled in two clipped parts, so the left third and the rest get
	    // separate gradients that meet at the lightest shade.
	    g2.setClip(x2,  y2, w2 / 3, h2 + 1);
	    GradientPaint gp = new GradientPaint(x2, y2, salpColor, 
	        									(float)x2 + w2 / 3, y2, alpColor);
	    g2.setPaint(gp);
	    g2.fillOval(x2, y2, w2, h2);
	        
	    g2.setClip(x2 + w2 / 3, y2, w2 * 2 / 3 + 1, h2 + 1);
	    gp = new GradientPaint((float)x2 + w2 / 3 , y2, alpColor,
	        					(float)x2 + w2 , y2, salpColor);
	    g2.setPaint(gp);
	    g2.fillOval(x2, y2, w2, h2);
	        
	    g2.setClip(null);
	    g2.setColor(salpColor);
	    g2.drawOval(x1, y1 + h1 - w1 / 8, w1, w1 / 4);
	    
	    gp = new GradientPaint(x1, y1, salpColor, (float)x1 + w1 / 3, y1, alpColor);
	    g2.setPaint(gp);
	    g2.fillRect(x1, y1, w1 / 3, h1 + 1);
	    
	    gp = new GradientPaint((float)x1 + w1 / 3 , y1, alpColor,
				(float)x1 + w1 , y1, salpColor);
	    g2.setPaint(gp);		    	
	   	g2.fillRect(x1 + w1 / 3, y1, w1 * 2 / 3 + 2, h1 + 1);		    	
	   	
	   	g2.setColor(salpColor);
	   	// Clipping one pixel in from top and bottom keeps only the side edges of the outline
	   	// rectangle.
	   	g2.setClip(new Rectangle(x1, y1 + 1 , w1 + 4, h1 - 2));
		g2.drawRect(x1 , y1, w1, h1);	
		
		g2.setClip(null);
		
		// The top cap is drawn last so it covers the body's top edge; a segment stacked above puts
		// its bottom ellipse in the same place, over this cap.
		g2.setColor(Color.white);
		g2.fillOval(x1, y1 - w1 / 8, w1, w1 / 4);
		g2.setColor(zalpColor);
		g2.fillOval(x1, y1 - w1 / 8, w1, w1 / 4);		
        g2.setColor(salpColor);
		g2.drawOval(x1, y1 - w1 / 8, w1, w1 / 4);
		
		if (name != null) {
			g2.setColor(Color.black);
			setAntiAlias(g2, false);
			g2.drawString(name, x1, y1 + h1 / 2 + 8);
			setAntiAlias(g2, true);
		}
	}
	
	private void setAntiAlias(Graphics g, boolean on) {
		Graphics2D g2 = (Graphics2D)g;

		if (on)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
           				        RenderingHints.VALUE_ANTIALIAS_ON);
		else 
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    				            RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * Every stroke set here is dashed, with 5-pixel dashes and gaps starting at phase 5, so the
	 * selection frame and the reference lines come out dashed.
	 */
	private void setStroke(Graphics g, float width)  {
 	   Graphics2D g2 = (Graphics2D)g;
 	   g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 90f, 
 			   	                    new float [] {5}, 5f));
	} 
		
	/**
	 * Individual points are not editable; always reports no change.
	 */
	public boolean refreshPoint(int indx, DoublePoint newPoint) {
		return false;
	}
	
	/**
	 * Moves the chart by shifting the range's corner, with offsets truncated to whole pixels; the
	 * size is kept.
	 */
	public boolean translate(double offsetX, double offsetY) {			

		Rectangle old = this.getRange();
		this.setRange(new Rectangle(old.x + (int)offsetX, old.y + (int)offsetY,
				                     old.width, old.height));
		return true;
	}
	
	public Cursor getMovingCursor() {
		return new Cursor(Cursor.MOVE_CURSOR);
	}
	
	/**
	 * 添加一个柱
	 * @param value 要描的数值
	 * @param style 柱的样式
     */
	public void addBar(double value, byte style, Color c, String name, String desc) {
		// Rejects NaN, infinite and negative values, since bar lengths are value times scale; the
		// model overload below makes no such checks.
		if (Double.isInfinite(value) || Double.isNaN(value) || value < 0)
			throw new IllegalArgumentException("value =" + value);
		if (name == null)
			throw new NullPointerException("name is null");
		// The list is created on first use.
		if (this.bars == null)
			this.bars = new ArrayList();
			
		AccumulateBarModel oneBar = new AccumulateBarModel(value, style, c, name, desc);
		this.bars.add(oneBar);
	}
	
	public void addBar(double value, byte style, Color c, String name) {
		this.addBar(value, style, c, name, null);
	}
	
	public void addBar(AccumulateBarModel bm) {
		if (this.bars == null)
			this.bars = new ArrayList();
		this.bars.add(bm);
	}
	
	private AccumulateBarModel getBar(int indx) {
		checkIndex(indx);
		return (AccumulateBarModel) this.bars.get(indx);
	}
	
	/**
	 * Access through getBar throws on a bad index, whereas removeBar ignores one.
	 */
	private void checkIndex(int indx) {
		if (this.bars == null || indx < 0 || indx >= this.bars.size())
			throw new IndexOutOfBoundsException("" + indx);
	}
	
	public int getBarCount() {
		return this.bars == null ? 0 : this.bars.size();
	}
	
	public void removeBar(int indx) {
		if (this.bars == null || indx < 0 || indx >= this.bars.size())
			return;
		this.bars.remove(indx);
	}
	
	public void setPoints(DoublePoint []newPoints) {// 不支持
		throw new UnsupportedOperationException("Please use the method addBar(DoublePoint[])");
	}

	/**
	 * 设置是否为水平柱图
	 */
	public void setHorizonal(boolean newHorizonal) {
		this.horizonal = newHorizonal;
	}
	
	public boolean isHorizonal() {
		return this.horizonal;
	}

	/**
	 * 缺省为自适应
	 * @param newScale 放大的倍数
	 */
	public void setScale(float newScale) {
		// Zero or negative scales are accepted and mean automatic: checkScale recomputes them at
		// the next paint.
		if (Float.isInfinite(newScale) || Float.isNaN(newScale))
			throw new IllegalArgumentException("newScale =" + newScale);
		this.scale = newScale;
	}
	
	public float getScale() {
		return this.scale;
	}
	
	/**
	 * Demo: two vertical charts, each with a stacked first bar plus average and norm lines, and
	 * one horizontal chart with a fixed range, all shown in one scrollable window.
	 */
	public static void main(String []args) {
		ShapePane sp = new ShapePane();
		sp.setForeground(new Color(0, 0, 0, 100));
		AccumulateBarChartMaker bcm = new AccumulateBarChartMaker();
		
		AccumulateBarModel abm1 = new AccumulateBarModel(0, STYLE_CYLINDER_3D, Color.blue, " 回款额", "销售额百分比12345");
		abm1.addSubBar(new AccumulateBarModel(1000, (byte) 1, Color.blue, " 一月1234"));
		abm1.addSubBar(new AccumulateBarModel(1500, (byte) 1, Color.red, " 二月"));
		abm1.addSubBar(new AccumulateBarModel(2000, (byte) 1, Color.pink, " 三月"));
		abm1.addSubBar(new AccumulateBarModel(800, (byte) 1, Color.orange, " 四月"));
		abm1.addSubBar(new AccumulateBarModel(700, (byte) 1, Color.darkGray, " 五月"));
		abm1.addSubBar(new AccumulateBarModel(300, (byte) 1, Color.magenta, " 六月"));
		abm1.addSubBar(new AccumulateBarModel(100, (byte) 1, Color.cyan, " 七月"));
		abm1.addSubBar(new AccumulateBarModel(50, (byte) 1, Color.magenta, " 八月"));
		
		bcm.addBar(abm1);
		bcm.addBar(2100,  STYLE_RECT_3D, Color.red, " 欠款额", "销售额(百分比)");
		
		bcm.addBar(1000, STYLE_CYLINDER_3D, new Color(0, 128, 0), " Three","销售额(百分比)");
		bcm.addBar(4000, STYLE_RECT_3D, Color.pink, " Four","销售额(百分比)");
		bcm.addBar(5000, STYLE_CYLINDER_3D, Color.darkGray, " Five");
		bcm.addBar(2000, STYLE_RECT_3D, new Color(128, 0, 255), " 销售额");
		
		bcm.setRange(new Rectangle(5, 100, 0, 0));
		bcm.setShapeColor(Color.black);
		bcm.setName("业务员1金额汇总图");
		bcm.setHorizonal(false);
		bcm.setToPaintAverageLine(true);
		bcm.setNormValue(4000);
		bcm.setToPaintNormValueLine(true);
		bcm.setAverageValueDec("平均值 ");
		bcm.setNomrValueDec("指标 ");
		bcm.setCrystal(false);
		sp.addShapeMaker(bcm);
		
		AccumulateBarChartMaker bcm3 = new AccumulateBarChartMaker();
		
		AccumulateBarModel abm2 = new AccumulateBarModel(0, STYLE_RECT_3D, Color.blue, " 回款额", "Just test!!");
		abm2.addSubBar(new AccumulateBarModel(1000, (byte) 1, Color.blue, " 一月567"));
		abm2.addSubBar(new AccumulateBarModel(1500, (byte) 1, Color.red, " 二月"));
		abm2.addSubBar(new AccumulateBarModel(2000, (byte) 1, Color.pink, " 三月1234"));
		abm2.addSubBar(new AccumulateBarModel(800, (byte) 1, Color.orange, " 四月"));
		abm2.addSubBar(new AccumulateBarModel(700, (byte) 1, Color.darkGray, " 五月"));
		abm2.addSubBar(new AccumulateBarModel(300, (byte) 1, Color.magenta, " 六月"));
		abm2.addSubBar(new AccumulateBarModel(100, (byte) 1, Color.cyan, " 七月"));
		abm2.addSubBar(new AccumulateBarModel(50, (byte) 1, Color.magenta, " 八月"));
		
		bcm3.addBar(abm2);
		bcm3.addBar(2100,  STYLE_CYLINDER_3D, Color.red, " 欠款额", "Just test!!");
		
		bcm3.addBar(1000, STYLE_RECT_3D, new Color(0, 128, 0), " Three");
		bcm3.addBar(4000, STYLE_CYLINDER_3D, Color.pink, " Four");
		bcm3.addBar(5000, STYLE_RECT_3D, Color.darkGray, " Five");
		bcm3.addBar(2000, STYLE_CYLINDER_3D, new Color(128, 0, 255), " 销售额");
		
		bcm3.setRange(new Rectangle(520, 100, 0, 0));
		bcm3.setShapeColor(Color.black);
		bcm3.setName("业务员1金额汇总图");
		bcm3.setHorizonal(false);
		bcm3.setToPaintAverageLine(true);
		bcm3.setNormValue(4000);
		bcm3.setToPaintNormValueLine(true);
		bcm3.setAverageValueDec("平均值 ");
		bcm3.setNomrValueDec("指标 ");
		sp.addShapeMaker(bcm3);
		
		
		AccumulateBarChartMaker bcm2 = new AccumulateBarChartMaker();
		
		bcm2.addBar(150,  STYLE_RECT_3D, Color.blue, " One");
		bcm2.addBar(20, STYLE_RECT_3D, Color.red, " Two");
		bcm2.addBar(50, STYLE_CYLINDER_3D, new Color(0, 128, 0), " Three");
		bcm2.addBar(80, STYLE_RECT_3D, Color.pink, " Four");
		bcm2.addBar(100, STYLE_RECT_3D, Color.darkGray, " Five");
		bcm2.addBar(70, STYLE_RECT_3D, new Color(128, 0, 255), " 第三季");
		
		
		bcm2.setRange(new Rectangle(900, 10, 350, 210));
		bcm2.setShapeColor(Color.magenta);
		bcm2.setToPaintAverageLine(true);
		bcm2.setNormValue(100);
		bcm2.setToPaintNormValueLine(true);
		bcm2.setAverageValueDec("平均值 ");
		bcm2.setNomrValueDec("指标 ");
		bcm2.setName("条形图示例2");
		sp.addShapeMaker(bcm2);
	    
		
		sp.setBackground(Color.white);
		sp.setSize(new Dimension(1270, 650));
		sp.setPreferredSize(sp.getSize());
		sp.setMinimumSize(sp.getSize());
		JFrame f = new JFrame(" 柱图演示 ");
		 
		f.setLocation(0, 0);
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(new JScrollPane(sp), "Center");
		f.pack();
		
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
	public void setToPaintAverageLine(boolean b) {
		this.toPaintAverageLine = b;
	}
	public boolean isToPaintAverageLine() {
		return this.toPaintAverageLine;
	}
	/*
	 * 计算平均值
	 */
	private void caculateAverageValue() {
		// Mean of top-level bar values only; sub-bar values are not added in, so a stacked bar
		// with value 0 counts as 0. The first demo chart gives (0 + 2100 + 1000 + 4000 + 5000 +
		// 2000) / 6 = 2350.
		int cntBars = this.getBarCount();
		// Zero bars leave the average at 0 instead of dividing by zero.
		if (cntBars == 0)
			this.averageValue = 0;
		else {
			double totalValue = 0;
			for(int i = 0; i < cntBars; i++) {
				totalValue += this.getBar(i).getValue();
			}
		    this.averageValue = totalValue / cntBars;
		}
	}
}
