/*
 * Base class for drawable, editable shapes defined by an array of control points and confined to a
 * rectangle called the range. Subclasses turn a copy of the points into a Shape through makeShape,
 * and paint draws it in the shape color, adding square handles around each point while the shape
 * is selected. Edits go through refreshPoint and translate, which change the live array and roll
 * back when a constraint fails. Hit-testing uses handles of the same SIZE, and selection changes
 * repaint the owner pane over the range.
 */
package com.solrinix.graphics;

import com.solrinix.graphics.line.ShapePane;
import com.solrinix.util.ZCToolKits;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import javax.swing.JPopupMenu;

public abstract class ShapeMaker implements Serializable {

	protected DoublePoint[] points;

	/**
	 * An all-zero range means no bounds have been set, as hasNotSetBounds and the intersects
	 * methods treat it.
	 */
	protected Rectangle range = new Rectangle(0, 0, 0, 0);

	/**
	 * Selection state is transient, so it is not written when the shape is serialized.
	 */
	private transient boolean selected = false;

	private transient int pIndx = -1;

	/**
	 * Side of a square control-point handle; SIZE / 2 is integer division, giving an offset of 3.
	 */
	public static final int SIZE = 6;
	private Color shapeColor;

	private String name;

	private boolean movable = true;

	private ShapePane owner;

	private Color backgroud;

	private boolean visible = true;

	public ShapeMaker() {
	}

	public ShapeMaker(ShapePane owner) {
		setOwner(owner);
	}

	public ShapeMaker(DoublePoint[] p) {
		points = p;
	}

	public synchronized void paint(Graphics2D g2) {

		Shape sp = getShape();
		if (sp == null)
			return;
		// The caller's color is saved and restored so painting one shape does not leak its color
		// into later drawing.
		Color old = g2.getColor();
		if (getShapeColor() != null)
			g2.setColor(getShapeColor());
		g2.draw(sp);
		g2.setColor(old);
	}

	/**
	 * Works on a copy of the points, so makeShape cannot change the live array.
	 */
	protected Shape getShape() {
		DoublePoint[] ps = getCrypticPoints();
		Shape s = makeShape(ps);
		if (s == null)
			return null;
		if (isSelected()) {
			GeneralPath p = new GeneralPath();
			p.append(s, false);

			if (ps != null) {
				// small square handle around each control point
				for (int i = 0; i < ps.length; i++) {
					double x = ps[i].getX() - SIZE / 2;
					double y = ps[i].getY() - SIZE / 2;
					p.append(new Rectangle2D.Double(x, y, SIZE, SIZE), false);
				}
			}
			return p;
		} else
			return s;
	}

	protected abstract Shape makeShape(DoublePoint[] p);

	public boolean refreshPoint(int indx, DoublePoint newPoint) {
		DoublePoint[] ps = getPoints();
		// Only points with strictly positive coordinates are accepted.
		if (newPoint.getX() <= 0 || newPoint.getY() <= 0)
			return false;
		if (!check(indx, ps))
			return false;
		DoublePoint old = ps[indx];
		// The live array is changed first because isTopLeft reads the current points; the old
		// point is restored if the check fails.
		points[indx] = newPoint;
		// Moving point 0 or 1 must keep point 0 at least 6 units left of and above point 1. For
		// example, point 0 at (10,10) and point 1 at (15,20) fails because 10+6 > 15.
		if (indx < 2 && ps.length > 0)
			if (!isTopLeft(0, 1, 6)) {
				points[indx] = old;
				return false;
			}
		return true;
	}

	public boolean translate(double offsetX, double offsetY) {
		// The copy taken here is the rollback state if any point leaves the range.
		DoublePoint[] old = getPoints();
		if (old == null)
			return false;
		boolean out = false;
		for (int i = 0; i < points.length; i++) {
			points[i].translate(offsetX, offsetY);
			// With an unset, zero-width range no point is inside it, so any translation is rolled
			// back.
			if (!range.contains(points[i].getX(), points[i].getY())) {
				out = true;
				break;
			}
		}
		if (out) {
			// moved outside the range: restore the previous points
			setPoints(old);
			return false;
		}
		return true;
	}

	protected boolean isTopLeft(int i, int j, double size) {
		DoublePoint[] ps = getCrypticPoints();
		if (!(check(i, ps) && check(j, ps)))
			return false;
		return (ps[i].getX() + size <= ps[j].getX())
				&& (ps[i].getY() + size <= ps[j].getY());
	}

	public boolean contains(Point p) {
		return p != null && range.contains(p);
	}

	public int findControlPointUnder(Point p) {
		// 由后向前搜索; -1: not found
		int index = -1;
		DoublePoint[] points = this.points;
		if (points != null) {
			for (int i = points.length - 1; i >= 0; i--) {
				if (overlap(points[i], p)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public boolean overlap(DoublePoint a, Point b) {
		if (a == null || b == null)
			return false;
		double x = a.getX() - SIZE / 2;
		double y = a.getY() - SIZE / 2;
		// Half-open square centered on the point: for a point at (10,10) it covers x and y from 7
		// up to but not including 13.
		return b.x >= x && b.y >= y && b.x < x + SIZE && b.y < y + SIZE;
	}

	public boolean superPosition(int indx, Point p) {
		DoublePoint[] ps = getCrypticPoints();
		if (!check(indx, ps))
			return false;
		if (ps[indx] == null)
			return false;
		return overlap(ps[indx], p);
	}

	public final void setSelected(boolean yes) {
		boolean old = selected;
		selected = yes;
		// Deselecting also clears the selected control point; a repaint happens only when the flag
		// actually changes.
		if (!yes)
			pIndx = -1;
		if (old != yes)
			repaint();
	}

	private void repaint() {
		if (getOwner() != null)
			getOwner().repaint(range);
	}

	public void setSelectedPoint(int indx) {
		int oldIndx = pIndx;
		pIndx = indx;
		// A non-negative index also selects the shape, while a negative one leaves the selection
		// flag as it is.
		if (indx >= 0) {
			selected = true;
		}
		if (oldIndx != indx)
			repaint();
	}

	public int getSelectedPoint() {
		return pIndx;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPoints(DoublePoint[] newPoints) {
		this.points = newPoints;
	}

	protected DoublePoint[] getCrypticPoints() {
		return getPoints();
	}

	public DoublePoint[] getPoints() {
		return copyPoints(points);
	}

	protected DoublePoint[] copyPoints(DoublePoint[] p) {
		if (p == null)
			return null;
		DoublePoint[] ps = new DoublePoint[p.length];
		for (int i = 0; i < p.length; i++)
			ps[i] = (DoublePoint) p[i].clone();
		return ps;
	}

	public final void setShapeColor(Color newShapeColor) {
		// A null color is ignored, so once a color is set it can never be cleared back to the
		// default.
		if (newShapeColor == null)
			return;
		this.shapeColor = newShapeColor;
	}

	public Cursor getCuror(int pointIndx) {
		// Gives a crosshair only over a valid point index; otherwise it returns null.
		if (!check(pointIndx, getPoints()))
			return null;
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	public Cursor getMovingCursor() {
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	public final Color getShapeColor() {
		return shapeColor;
	}

	public JPopupMenu getContextMenu(Point p) {
		return null;
	}

	public void setBounds(double x, double y, double w, double h) {
		if (w < 0 || h < 0) {
			System.out.println("w<0||h<0");
			return;
		}
		// The size is checked before this call, so the range's corner is always (x, y).
		range.setFrameFromDiagonal(x, y, x + w, y + h);
	}

	public void setRange(Rectangle newRange) {
		setBounds(newRange.getX(), newRange.getY(), newRange.getWidth(),
				newRange.getHeight());
	}

	public Rectangle getRange() {
		return (Rectangle) range.clone();
	}

	/**
	 * Formats as "x, y" with both values scaled to 2 decimals through ZCToolKits.
	 */
	public Object getPointInfo(int indx) {
		DoublePoint[] ps = getPoints();
		if (!check(indx, ps))
			return null;

		return String.valueOf(getScaledValue(ps[indx].getX(), 2, true))
				+ ", " + getScaledValue(ps[indx].getY(), 2, true);
	}

	public static final String getScaledValue(double original, int scale,
			boolean cutZero) {
		return ZCToolKits.getScaledValue(original, scale, cutZero);
	}

	private boolean check(int indx, DoublePoint[] ps) {
		// A null array counts as length 0, so every index fails.
		return indx >= 0 && indx < (ps == null ? 0 : ps.length);
	}

	public void setName(String newName) {
		this.name = newName;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return getClass().getName() + " contructed by "
				+ (points == null ? "no" : points.length + "") + " point(s).";
	}

	public String getToolTipText(Point p) {
		return null;
	}

	public void setMovable(boolean newMovable) {
		this.movable = newMovable;
	}

	public boolean isMovable() {
		return movable;
	}

	public void setOwner(ShapePane newOwner) {
		this.owner = newOwner;
	}

	public ShapePane getOwner() {
		return owner;
	}

	public void click(Point p) {
	}

	public void doubleClick(Point p) {
	}

	public void setBackgroud(Color newBackgroud) {
		this.backgroud = newBackgroud;
	}

	public Color getBackgroud() {
		// Without its own background the owner's color is used, so an owner must be set in that
		// case.
		return backgroud != null ? backgroud : getOwner().getBackground();
	}

	public void setLocation(Point loc) {
		setLocation(loc.x, loc.y);
	}

	public void setLocation(int x, int y) {
		range.setLocation(x, y);
	}

	public Point getLocation() {
		return range.getLocation();
	}

	public boolean intersects(Rectangle2D rect) {
		// A shape with unset bounds is treated as intersecting every rectangle.
		return (hasNotSetBounds() || range.intersects(rect));
	}

	public boolean intersects(double x, double y, double w, double h) {
		return (hasNotSetBounds()
				|| range.intersects(x, y, w, h));
	}

	public boolean hasNotSetBounds() {
		// Only the width is tested, so a range with width but zero height still counts as set.
		return range.width == 0;
	}

	public int getX() {
		return range.x;
	}

	public int getY() {
		return range.y;
	}

	public int getWidth() {
		return range.width;
	}

	public int getHeight() {
		return range.height;
	}

	public void setSize(Dimension size) {
		range.setSize(size);
	}

	public Dimension getSize() {
		return range.getSize();
	}

	public void setSize(int w, int h) {
		range.setSize(w, h);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

}
