package com.solrinix.graphics.line;

import static org.junit.Assert.assertEquals;

import com.solrinix.graphics.DoublePoint;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BreakLineMakerTest {

	private static void paint(BreakLineMaker m) {
		BufferedImage im = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		m.paint(im.createGraphics());
	}

	@Test
	public void scalesThePointsOfAllLinesOntoTheAxes() {
		BreakLineMaker m = new BreakLineMaker();
		// 240 x 260 with 10 gaps each way: 20 px a gap, the origin 1 gap right and 2 gaps up
		m.setRange(new Rectangle(0, 0, 240, 260));
		m.addLine(new DoublePoint[] { new DoublePoint(0, 0), new DoublePoint(50, 100) }, Color.red, "a");
		m.addLine(new DoublePoint[] { new DoublePoint(10, 20), new DoublePoint(30, 60) }, Color.blue, "b");
		paint(m);
		// x 0..50 over 10 gaps: 4 px a unit; y 0..100: 2 px a unit; origin at (20, 220)
		assertEquals(0, m.findControlPointUnder(new Point(20, 220)));
		assertEquals(1, m.findControlPointUnder(new Point(220, 20)));
		assertEquals(2, m.findControlPointUnder(new Point(60, 180)));
		assertEquals(3, m.findControlPointUnder(new Point(140, 100)));
		assertEquals(-1, m.findControlPointUnder(new Point(100, 100)));
		assertEquals("30, 60", m.getPointInfo(3));

		// a wider line rescales all of them: x -50..100 gives 4/3 px a unit, y still 2
		m.addLine(new DoublePoint[] { new DoublePoint(-50, 0), new DoublePoint(100, 50) }, Color.green, "c");
		paint(m);
		assertEquals(1, m.findControlPointUnder(new Point(153, 20)));
		assertEquals(4, m.findControlPointUnder(new Point(20, 220)));
	}
}
