/*
 * Swing pane that draws a line chart through one BreakLineMaker installed at construction. Lines,
 * axis labels, tick-gap counts and the chart name are all forwarded to that maker. Adding other
 * shape makers, or removing all of them, is refused with an exception. Before each paint, the
 * maker's drawing range is set to the pane size minus a margin. main builds a sample chart in a
 * frame.
 */
package com.solrinix.swing.graphics;

import com.solrinix.graphics.DoublePoint;
import com.solrinix.graphics.ShapeMaker;
import com.solrinix.graphics.line.BreakLineMaker;
import com.solrinix.graphics.line.ShapePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * 折线图
 */
public final class BreakLinePane extends ShapePane {
	/**
	 * 10 px on each side by default; setMargin ignores null, so margin is never null.
	 */
	private Insets margin=new Insets(10, 10, 10, 10);

	public BreakLinePane() {
		// The superclass method is called because this class's own override throws.
		super.addShapeMaker(new BreakLineMaker());
	}

	public void addShapeMaker(ShapeMaker sm) {
		// Refusing other makers keeps the BreakLineMaker at index 0, which getMaker casts.
		throw new UnsupportedOperationException("Please use the method addLine(DoublePoint[],Color,String)");
	}
	public void removeAllShapeMakers() {
		throw new UnsupportedOperationException("Can't remove default shapeMaker");
	}
  
	private BreakLineMaker getMaker() {
		// Depends on index 0 holding the BreakLineMaker added in the constructor.
		return (BreakLineMaker)super.getShapeMaker(0);
	}
	public void addLine(DoublePoint[] points, Color c, String name) {
		getMaker().addLine(points, c, name);
	}
	public void removeLine(int indx) {
		getMaker().removeLine(indx);
	}
	public void removeLine(String lineName) {
		getMaker().removeLine(lineName);
	}
	public void removeAllLines() {
		getMaker().removeAllLines();
	}
	public void setAxisXText(String newAxisXText) {
		getMaker().setAxisXText(newAxisXText);
	}
	public String getAxisXText() {
		return getMaker().getAxisXText();
	}
	public void setAxisYText(String newAxisYText) {
		getMaker().setAxisYText(newAxisYText);
	}
	public String getAxisYText() {
		return getMaker().getAxisYText();
	}
	public void setGapXCnt(int newGapXCnt) {
		getMaker().setGapXCnt(newGapXCnt);
	}
	public int getGapXCnt() {
		return getMaker().getGapXCnt();
	}
	public void setGapYCnt(int newGapYCnt) {
		getMaker().setGapYCnt(newGapYCnt);
	}
	public int getGapYCnt() {
		return getMaker().getGapYCnt();
	}
	public void setName(String newName) {
		// The name is stored on the maker, not through Component.setName.
		getMaker().setName(newName);
	}
	public String getName() {
		return getMaker().getName();
	}
	public void setMargin(Insets newMargin) {
		if(newMargin != null)
			margin=newMargin;
	}
	public Insets getMargin() {
		return margin;
	}
	public void paint(Graphics g) {
		BreakLineMaker m=getMaker();
		Insets margin=getMargin();
		// The range is recomputed on every paint, so it follows resizing; for example, 700x500
		// with margin left 50 and 10 elsewhere gives Rectangle(50, 10, 640, 480).
		m.setRange(new Rectangle(margin.left, margin.top, getSize().width - margin.left - margin.right, getSize().height - margin.top - margin.bottom));
		super.paint(g);
	}
	//测试
	public static void main(String[] args) {
		BreakLinePane sp=new BreakLinePane();
		// Sample data: three named, coloured lines of x/y points.
		sp.addLine(new DoublePoint[] {new DoublePoint(1990, 1000), new DoublePoint(1990, 300), new DoublePoint(1993, 200), new DoublePoint(1994, 400), new DoublePoint(1995, 120), new DoublePoint(1996, 620), new DoublePoint(1997, 320), new DoublePoint(1998, 620), new DoublePoint(1999, 510), new DoublePoint(2001, 600)}, Color.cyan, "营业收入");
		sp.addLine(new DoublePoint[] {new DoublePoint(1991, 25), new DoublePoint(1992, 200), new DoublePoint(1993, 50), new DoublePoint(1994, 400), new DoublePoint(1995, 120), new DoublePoint(1996, 150), new DoublePoint(1997, 200), new DoublePoint(1998, 200), new DoublePoint(2002, 110)}, Color.white, "经营成本");
		sp.addLine(new DoublePoint[] {new DoublePoint(1991, 0), new DoublePoint(1992, 10), new DoublePoint(1993, 20), new DoublePoint(1994, 20), new DoublePoint(1995, 12), new DoublePoint(1996, 43.5), new DoublePoint(1997, 22), new DoublePoint(1998, 50), new DoublePoint(2002, 31)}, Color.green, "上缴税额");
		// Gap counts set how many intervals the maker uses along each axis.
		sp.setGapXCnt(12);
		sp.setGapYCnt(15);
		sp.setAxisXText("年度");
		sp.setName("图一 某某房屋中介公司历年收益表");
		sp.setAxisYText("成交额（元）");
		// The wider left margin leaves room for the y-axis labels.
		sp.setMargin(new Insets(10, 50, 10, 10));
		sp.setSize(new Dimension(700, 500));
		// Preferred and minimum sizes match the set size, so pack below replaces the frame's
		// 500x500 with a size that fits the pane.
		sp.setPreferredSize(sp.getSize());
		sp.setMinimumSize(sp.getSize());
		JFrame f=new JFrame();
		f.setLocation(50, 50);
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(sp, BorderLayout.CENTER);
		f.setSize(500, 500);
		f.pack();
		f.setVisible(true);
	}
}
