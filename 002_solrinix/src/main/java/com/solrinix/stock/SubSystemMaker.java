/*
 * Draws a movable group of switch makers over a background image, and a double-click toggles it
 * between two modes. In minimum mode it draws nothing and uses minimumSize and a remembered
 * minimum location; normal mode uses normalLocation and the background image's size. When a
 * contained device fires a property change, it repaints that device's area in the owner pane,
 * shifted by the group's own position.
 */
package com.solrinix.stock;

import com.solrinix.graphics.line.ShapePane;
import com.solrinix.image.ImageMaker;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

public class SubSystemMaker extends ImageMaker implements PropertyChangeListener {

	public SubSystemMaker(URL backGroundImage) {
		super(backGroundImage);
		setXTranslatable(true);
		setYTranslatable(true);
	}

	public void addDeviceMakers(DeviceMaker dm) {
		deviceMakers.add(dm);
	}

	public void doubleClick(Point location) {
		setUnderMinimumMode(!underMinimumMode);
	}

	@Override
	protected void paint(Graphics2D g2, int width, int height) {
		if (underMinimumMode)
			return;
		List deviceMakers = this.deviceMakers;
		Rectangle clip = g2.getClipBounds();
		Image bg = getImage();
		if (bg != null) {
			clip = clip.intersection(new Rectangle(0, 0, bg.getWidth(null), bg.getHeight(null)));
			g2.drawImage(bg, clip.x, clip.y, clip.x + clip.width, clip.y + clip.height, clip.x, clip.y, clip.x
					+ clip.width, clip.y + clip.height, null);
		}
		// Makers are painted last to first, so earlier-added ones end up on top; with a
		// background, the clip is first narrowed to the image, so makers outside it are not drawn.
		for (int i = deviceMakers.size() - 1; i >= 0; i--) {
			DeviceMaker one = (DeviceMaker) deviceMakers.get(i);
			if (one.intersects(clip))
				one.paint(g2);
		}

	}

	public void propertyChange(PropertyChangeEvent evt) {
		JComponent owner = getOwner();
		if (owner != null) {
			Device source = (Device) evt.getSource();
			java.awt.Rectangle bounds = null;
			List deviceMakers = this.deviceMakers;
			for (int i = 0; i < deviceMakers.size(); i++) {
				DeviceMaker one = (DeviceMaker) deviceMakers.get(i);
				if (source.equals(one.getDevice())) {
					bounds = one.getRange();
					break;
				}
			}

			// A device with no maker in this group is ignored. A location change also covers the
			// old position, so the vacated area is redrawn.
			if (bounds == null)
				return;
			if (evt.getPropertyName().equals("location")) {
				java.awt.Point old = (java.awt.Point) evt.getOldValue();
				bounds = bounds.union(new java.awt.Rectangle(old.x, old.y, bounds.width, bounds.height));
			}
			// Device bounds are relative to this group, so the group's range origin is added: a
			// group at (100,50) with device bounds (10,20,30,30) dirties (110,70,30,30).
			RepaintManager.currentManager(owner).addDirtyRegion(owner, bounds.x + range.x,
					bounds.y + range.y, bounds.width, bounds.height);
		}
	}

	public void setNormalLocation(Point loc) {
		normalLocation.setLocation(loc);
	}

	public void setMinimumSize(Dimension size) {
		minimumSize.setSize(size);
	}

	public void setUnderMinimumMode(boolean yes) {
		if (underMinimumMode == yes)
			return;
		underMinimumMode = yes;
		java.awt.Rectangle oldBounds = getRange();
		// The mode starts as minimum, so the first toggle goes to normal and records
		// minimumLocation before it is ever read. normalSize is computed once from the background
		// image, loading it if needed, and both the old and new bounds are repainted.
		if (yes) {
			normalLocation = getLocation();
			setLocation(minimumLocation);
			setSize(minimumSize);
		} else {
			minimumLocation = getLocation();
			setLocation(normalLocation);
			if (normalSize == null) {
				Image bgImage = getImage();
				if (bgImage == null) {
					loadImage();
					bgImage = getImage();
				}
				if (bgImage != null)
					normalSize = new Dimension(bgImage.getWidth(null), bgImage.getHeight(null));
			}
			setSize(normalSize);
		}
		ShapePane owner = getOwner();
		if (owner != null) {
			owner.repaint(oldBounds);
			owner.repaint(range);
		}
	}

	public boolean isUnderMinimumMode() {
		return underMinimumMode;
	}

	public Point getNormalLocation() {
		return normalLocation;
	}

	public Dimension getMinimumSize() {
		return minimumSize;
	}

	List deviceMakers = new ArrayList();
	private boolean underMinimumMode = true;
	private java.awt.Dimension minimumSize = new Dimension();
	private java.awt.Point minimumLocation;
	private java.awt.Point normalLocation = new Point();
	private java.awt.Dimension normalSize;
}
