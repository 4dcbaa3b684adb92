/*
 * Draws a pie chart: cakes are added with addCake as inner CakeModel records, and paintCakes sums
 * their values, sizes a circle within the range after reserving label room, then sweeps one arc
 * per cake counterclockwise from the 3 o'clock direction, each spanning 360 times its share of the
 * total. The cakeInfo bitmask chooses whether a name, a value, both or neither is drawn beside
 * each slice, and showPercentValue switches the value text between raw value and percentage.
 * addCake, both removeCake methods and paintCakes are synchronized on the chart, so those edits
 * cannot interleave with a paint.
 */
package com.solrinix.graphics;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Title: 饼状图画法
 * </p>
 *
 */

public class CakeChartMaker extends ShapeMaker {

	private List bars = null;

	protected static final byte GAP = 5;

	public static final byte STYLE_SOLID = 1;

	public static final byte STYLE_STRIPED = 2;
	
	private boolean showPercentValue=true;

	/* 饼块信息bitmap掩码 */
	public static final char INFO_NOTHING = 0x0000;	

	/**
	 * Bit 0x0001 selects the name and 0x0002 the value; 0x0003 sets both.
	 */
	public static final char INFO_NAME = 0x0001;

	public static final char INFO_VALUE = 0x0002;

	public static final char INFO_NAME_AND_VALUE = 0x0003;

	private char cakeInfo = INFO_NAME_AND_VALUE;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrinix.graphics.ShapeMaker#makeShape(com.solrinix.graphics.DoublePoint[])
	 */
	protected Shape makeShape(DoublePoint[] points) {
		// do nothing now
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrinix.graphics.ShapeMaker#getMovingCursor()
	 */
	public Cursor getMovingCursor() {
		// do nothing now
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrinix.graphics.ShapeMaker#paint(java.awt.Graphics2D)
	 */
	public void paint(Graphics2D g2) {
		Color old = g2.getColor();
		paintCakes(g2);
		g2.setColor(old);
	}

	private synchronized void paintCakes(Graphics2D g2) {
		int barCnt = getCakeCount();
		if (barCnt == 0) {
			return;
		}

		FontMetrics fm = g2.getFontMetrics();
		int maxLabelLen = 0;
		int maxValueLen = 0;
		double totalValue = 0;

		// 计算值的总和
		for (int i = 0; i < barCnt; i++) {
			CakeModel bar = getCake(i);
			String label = bar.getName();
			String value = getStringValue(bar.getValue());
			totalValue += bar.getValue();
			maxLabelLen = Math.max(maxLabelLen, fm.stringWidth(label));
			maxValueLen = Math.max(maxValueLen, fm.stringWidth(value));
		}
		if (maxLabelLen == 0) {
			maxLabelLen = GAP;
		}
		if (maxValueLen == 0) {
			maxValueLen = GAP;
		}

		int maxLen = Math.max(maxLabelLen, maxValueLen);

		Object oldHintValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		double startAngel = 0;
		// 得到shape使用的字符串信息
		boolean showName = (getCakeInfo() & INFO_NAME) > 0;
		boolean showValue = (getCakeInfo() & INFO_VALUE) > 0;
		boolean sp = isShowPercentValue();
		// Label space reserved on each side of the circle: the wider of name and value widths when
		// both are shown, the shown one's width otherwise, 0 when neither.
		int hSpace = showName && showValue ? maxLen : showName ? maxLabelLen : showValue ? maxValueLen : 0;
		// 根据范围和字体信息得到椭圆bouds
		Rectangle2D ellipseBouds = getEllipse(g2.getFont(), hSpace);
		double radii = ellipseBouds.getWidth() / 2;
		for (int i = 0; i < barCnt; i++) {
			CakeModel bar = getCake(i);
			// 得到所占比例的字符串表述
			double percent = 0;
			// addCake rejects negatives, so a zero total means every value is 0; each slice then
			// gets percent 1, a full 360-degree sweep. Otherwise values 1 and 3 give 0.25 and
			// 0.75, i.e. 90 and 270 degrees.
			if(totalValue==0){
				percent = 1;
			}else{
				percent = bar.getValue() / totalValue;
			}
			String name = bar.getName();
			//如果是百分比把percent更换成value
			String value = getStringValue( sp ? percent*100:bar.getValue());
			// With showPercentValue the text is percent times 100 followed by %, e.g. 25 for a
			// quarter; otherwise the raw value.
			value = sp ? value+"%" :value;
			double angel = 360 * percent;

			// 画扇形
			Color c = bar.getColor();
			g2.setColor(c);
			// Antialiasing is switched on only for the slice and reset to the caller's hint before
			// the text is drawn.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Arc2D arc = new Arc2D.Double(ellipseBouds, startAngel, angel, Arc2D.PIE);
			switch (bar.getStyle()) {
			case STYLE_STRIPED:
				g2.draw(arc);
				double centerX=arc.getCenterX();
				double centerY=arc.getCenterY();
				// Stripes are radii every GAP degrees inside the slice; y is subtracted because
				// screen y grows downward while arc angles run counterclockwise.
				for(double start=startAngel+GAP,end=startAngel+angel;start<end;start+=GAP){
					double gredian = Math.toRadians(start);
					g2.draw(new Line2D.Double(centerX,centerY,centerX+radii*Math.cos(gredian),centerY-radii*Math.sin(gredian)));
				}
				break;
			case STYLE_SOLID:
			default:
				g2.fill(arc);
			}
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHintValue);

			// 相关信息画到扇形对应的位置去
			if (showValue || showName) {
				paintCakeInfo(g2, name, value, arc);
			}

			startAngel += angel;
		}
		
		paintChartName(g2);
	}

	protected void paintCakeInfo(Graphics2D g2, String name, String value, Arc2D arc) {
		boolean showName = (getCakeInfo() & INFO_NAME) > 0;
		boolean showValue = (getCakeInfo() & INFO_VALUE) > 0;

		FontMetrics fm = g2.getFontMetrics();
		int nameLen = fm.stringWidth(name);
		int valueLen = fm.stringWidth(value);

		double radii = arc.getWidth() / 2.0;
		// Labels are anchored on the circle at the slice's middle angle.
		double angelOffset = arc.getAngleStart() + arc.getAngleExtent() / 2; // 偏移位置
		double offsetX = radii * Math.cos(Math.toRadians(angelOffset));
		// 在第1象限得到原点是在左上角的坐标,因此要减去字体高度的一半
		double offsetY = radii * Math.sin(Math.toRadians(angelOffset)) - fm.getHeight() / 2.0;
		int x = (int) (arc.getCenterX() + offsetX);
		int y = (int) (arc.getCenterY() - offsetY); // 翻转y坐标系

		int height = fm.getHeight();
		int delta = g2.getFont().getSize(); // 文字与圆的距离
		g2.setColor(getShapeColor());
		// 名字在上,值在下
		if (showValue && showName) {
			// delta pushes text away from the circle, up when offsetY is positive and down
			// otherwise; on the left half the text is shifted left by its width plus GAP so it
			// ends near the circle.
			x += offsetX > 0 ? 0 : -nameLen - GAP;// 在左边居然要多空一格
			y += offsetY > 0 ? -delta : delta;
			g2.drawString(name, x, offsetY > 0 ? y - height : y); // 在左边要画到字符串的左上角
			// 居中画!
			int offset = (nameLen - valueLen) / 2;
			// Centres the value under the name; if the value is wider, it starts at the name's x
			// on the right half, while on the left half offset*2 equals nameLen - valueLen so both
			// texts end at the same x. E.g. name 40 and value 60 give -10, doubled to -20.
			offset = offset < 0 ? (offsetX > 0 ? 0 : offset * 2) : offset;
			g2.drawString(value, x + offset, offsetY > 0 ? y : y + height);
		} else {
			x += offsetX > 0 ? 0 : -(showName ? nameLen : valueLen) - GAP;// 在左边居然要多空一格
			y += offsetY > 0 ? -delta : delta;
			g2.drawString(showName ? name : value, x, y);
		}
	}
	
	protected void paintChartName(Graphics2D g2) {
		g2.setColor(getShapeColor());
		String name  = getName();
		// Blank or null names draw nothing; otherwise the name is drawn one point larger, centred
		// horizontally with its baseline GAP above the range bottom.
		if(name!=null&&name.trim().length()>0){
			Font old =g2.getFont();
			g2.setFont(new Font(old.getName(),old.getStyle(),old.getSize()+1));
			int nameLen = g2.getFontMetrics().stringWidth(name);
			Rectangle rec =getRange();
			int x = rec.x+(rec.width-nameLen)/2;
			int y = rec.y+rec.height-GAP;
			g2.drawString(name,x,y);
			g2.setFont(old);
		}
		
	}

	protected Rectangle2D getEllipse(Font f, double leftSpacing) {
		Rectangle rec = getRange();
		DoublePoint center = null;
		double radii = 0;
		// spacing keeps room for a line of text plus 10 pixels. A range taller than wide by more
		// than spacing centres a circle sized from the width; otherwise the centre moves up by
		// spacing and the radius shrinks by it too. E.g. range 300x200, font 12, leftSpacing 40:
		// spacing 22, radius (200-80)/2-22 = 38.
		int spacing = 10 + f.getSize(); // 顶上和底下留出的空间,包括字符串和间距
		if (rec.height - rec.width > spacing) {
			center = new DoublePoint(rec.x + rec.width / 2.0, rec.y + rec.height / 2.0);
			radii = (rec.width - leftSpacing * 2) / 2.0;
		} else {
			center = new DoublePoint(rec.x + rec.width / 2.0, rec.y + rec.height / 2.0 - spacing);// 圆心上移spacing
			radii = (Math.min(rec.width, rec.height) - leftSpacing * 2) / 2.0 - spacing;
		}
		Rectangle2D ellipseBouds = new Rectangle2D.Double(center.x - radii, center.y - radii, radii * 2, radii * 2);
		return ellipseBouds;
	}

	public String getStringValue(double value) {
		return ShapeMaker.getScaledValue(value, 2, true);
	}

	public synchronized void addCake(String name, double value, byte style, Color c) {
		// Negative, infinite and NaN values and null names are rejected; a null colour keeps the
		// shape colour current at creation.
		if (Double.isInfinite(value) || Double.isNaN(value) || value < 0) {
			throw new IllegalArgumentException("value =" + value);
		}
		if (name == null) {
			throw new NullPointerException("name is null");
		}
		if (bars == null) {
			bars = new Vector();
		}
		CakeModel oneCake = new CakeModel(value, style, c, name);
		bars.add(oneCake);
	}

	private CakeModel getCake(int indx) {
		checkIndex(indx);
		return (CakeModel) bars.get(indx);
	}

	private void checkIndex(int indx) {
		if (bars == null || indx < 0 || indx >= bars.size()) {
			throw new IndexOutOfBoundsException("" + indx);
		}
	}

	public int getCakeCount() {
		return bars == null ? 0 : bars.size();
	}

	public synchronized void removeCake(int indx) {
		if (bars != null && indx >= 0 && indx < bars.size()) {
			bars.remove(indx);
		}
	}

	/**
	 * Removes only the first cake whose name equals the argument; a null name matches nothing.
	 */
	public synchronized boolean removeCake(String name) {
		if (name == null) {
			return false;
		}
		for (int i = 0; i < getCakeCount(); i++) {
			CakeModel cm = getCake(i);
			if (cm.getName().equals(name)) {
				removeCake(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Cakes come only from addCake; point arrays are refused.
	 */
	public void setPoints(DoublePoint[] newPoints) {
		throw new UnsupportedOperationException("Please use the method addCake(DoublePoint[])");
	}

	class CakeModel implements Serializable {

		byte style = 1;

		Color color = getShapeColor();

		double value;
		String name;

		CakeModel(double value, byte style, Color c, String n) {
			if (c != null) {
				setColor(c);
			}
			setName(n);
			setStyle(style);
			setValue(value);
		}

		public Color getColor() {
			return color;
		}

		void setColor(Color c) {
			this.color = c;
		}

		public String getName() {
			return name;
		}

		void setName(String n) {
			this.name = n;
		}

		public double getValue() {
			return value;
		}

		void setValue(double newValue) {
			this.value = newValue;
		}

		public byte getStyle() {
			return style;
		}

		void setStyle(byte newStyle) {
			this.style = newStyle;
		}

	}
	
	public void setShowPercentValue(boolean newShowPercentValue) {
		this.showPercentValue = newShowPercentValue;
	}

	public boolean isShowPercentValue() {
		return showPercentValue;
	}

	public void setCakeInfo(char newCakeInfo) {
		cakeInfo = newCakeInfo;
	}

	public char getCakeInfo() {
		return cakeInfo;
	}
}
