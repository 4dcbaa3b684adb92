/*
 * A Point2D.Double that translate shifts in place, e.g. (1, 2) moved by (3, -1) becomes (4, 1).
 */
package com.solrinix.graphics;

import java.awt.geom.Point2D;

/**
 * 以double表示坐标的点，图形类（ShapeMaker及其子类）的控制点
 */
public class DoublePoint extends Point2D.Double {

	private static final long serialVersionUID = 1L;

	public DoublePoint(double x, double y) {
		super(x, y);
	}

	public void translate(double dx, double dy) {
		x += dx;
		y += dy;
	}
}
