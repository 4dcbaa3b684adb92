/*
 * Paints a UIManager icon, looked up by its id on each call, at a stored offset added to the
 * requested position.
 */
package com.solrinix.stock;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.UIManager;

public class DirectionPainter  {

	private Point location = new Point();
	private String iconId;
	public  DirectionPainter(String iconId){
		this.iconId=iconId;
	}

	public void setLocation(Point location) {
		// Copies the coordinates, so later changes to the argument don't move the arrow; null is
		// ignored.
		if (location != null)
			this.location.setLocation(location.x, location.y);
	}

	public Point getLocation() {
		return location;
	}

	public void drawDirection(Graphics g, int x, int y, int times){
		final Icon delegate = this.getIcon(this.iconId);
		// Nothing is drawn while UIManager has no icon under this id.
		if (delegate == null) return;
		if (location != null){
			x+=location.x;
			y+=location.y;
		}
        delegate.paintIcon(null, g, x, y);
    }
	
	Icon getIcon(String name) {
		return UIManager.getIcon(iconId);
	}
}
