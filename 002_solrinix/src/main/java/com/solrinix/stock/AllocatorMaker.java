/*
 * Draws an allocator and keeps its screen position in step with the Allocator model. paint draws
 * the base image through a FilterComposite and restores the previous composite. It then overlays
 * images for online state, a loaded container, a direction arrow and an error marker, each only
 * when the model's state calls for it. propertyChange turns a "horizonalPos" event into a new
 * location taken from the configured Path. It forwards that as a "location" event, so DeviceMaker
 * repaints both the old and the new area.
 */
package com.solrinix.stock;

import com.solrinix.image.FilterComposite;
import com.solrinix.image.ImageMaker;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.beans.PropertyChangeEvent;

/**
 * 表示一个换层机装置,是一个负责绘制换层机的组件.
 * 
 */
public class AllocatorMaker extends DeviceMaker {

	public static final Composite DEFAULT_COMPOSITE = new FilterComposite(200);

	protected Composite composite = DEFAULT_COMPOSITE;

	private Path horizonalPath;

	protected ImageMaker container, errorcontainer, onlinemaker;

	private DirectionPainter forwardIcon, backwardIcon;

	public AllocatorMaker() {
		super();
		super.setXTranslatable(true);
		super.setYTranslatable(true);
	}

	/**
	 * 根据横向进给值和换层机的状态来绘制换层机和集件盘.
	 */
	protected void paint(Graphics2D g2, int width, int height) {

		Composite old = null;
		// 使用合成
		if (composite != null) {
			old = g2.getComposite();
			g2.setComposite(composite);
		}

		super.paint(g2, width, height);

		// The composite is restored before the overlays, so only the base image is filtered.
		if (old != null) {
			g2.setComposite(old);
		}

		// A device must be set, and it must be an Allocator, or the cast fails.
		final Allocator device = (Allocator) getDevice();
		// 在线状态
		if (device.isOnline())
			paintOnline(g2);

		// 集件盘
		if (isContainerVisible())
			paintContainer(g2);

		// 方向指示箭头
		if (device.getDirection() != null)
			drawDirection(g2, device);
		if (device.getErrorMsg() != null)
			paintErrorMsg(g2);

	}

	/** 方向指示箭头 */
	protected void drawDirection(Graphics2D g2, Allocator device) {
		DirectionPainter dp;
		// Only TRUE picks the forward icon; the caller has already excluded null, so FALSE picks
		// the backward one.
		if (Boolean.TRUE.equals(device.getDirection())) {
			dp = this.forwardIcon;
		} else {
			dp = this.backwardIcon;
		}
		if (dp != null)
			dp.drawDirection(g2, 0, 0, device.getSpeed());
	}

	public void setBackwardIcon(DirectionPainter backwardIcon) {
		this.backwardIcon = backwardIcon;
	}

	public void setForwardIcon(DirectionPainter forwardIcon) {
		this.forwardIcon = forwardIcon;
	}

	public DirectionPainter getForwardIcon() {
		return forwardIcon;
	}

	public DirectionPainter getBackwardIcon() {
		return backwardIcon;
	}

	/** 绘制换层机在线状态 */
	protected void paintOnline(Graphics2D g2) {
		if (getOnlineMaker() != null)
			getOnlineMaker().paint(g2);
	}

	public void setOnlineMaker(ImageMaker onlinemaker) {
		this.onlinemaker = onlinemaker;
	}

	public ImageMaker getOnlineMaker() {
		return onlinemaker;
	}

	/** 绘制换层机错误装态 */
	protected void paintErrorMsg(Graphics2D g2) {
		if (getErrorContainer() != null)
			getErrorContainer().paint(g2);
	}

	public void setErrorContainer(ImageMaker errorcontainer) {
		this.errorcontainer = errorcontainer;
	}

	public ImageMaker getErrorContainer() {
		return errorcontainer;
	}

	/** 绘制集装件 */
	protected void paintContainer(Graphics2D g2) {
		// Reached only when isContainerVisible is true; a container maker must be set, because it
		// is not null-checked here.
		getContainer().paint(g2);
	}

	public void setContainer(ImageMaker container) {
		this.container = container;
	}

	public ImageMaker getContainer() {
		return container;
	}

	/** 集件盘可见 */
	public boolean isContainerVisible() {
		// Visible only when a device is attached and it reports not empty.
		return device != null && !(((Allocator) device).isEmpty());
	}

	public void setHorizonalPath(Path path) {
		this.horizonalPath = path;
		// Snaps to the path's first point only once a device is attached; with no device the
		// location is left unchanged.
		if (path != null && getDevice() != null) {
			setLocation(path.getPoint(0));
		}
	}

	public Path getHorizonalPath() {
		return horizonalPath;
	}

	/** 模型属性修改时设置本身属性 */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		final String property = evt.getPropertyName();
		// Matches only when the event carries the same interned literal that
		// Allocator.setHorizonalPos fires; every other property goes to the default repaint.
		if (property == "horizonalPos") {
			final Integer position = (Integer) evt.getNewValue();
			// The old location is taken before moving, so DeviceMaker can repaint the union of the
			// old and new bounds; a horizonal path must be set, and the new value must be an
			// Integer.
			final Point oldValue = getLocation();
			setLocation(getHorizonalPath().pointValue(position.intValue()));
			final Point newValue = getLocation();
			super.propertyChange(new PropertyChangeEvent(evt.getSource(),
					"location", oldValue, newValue));
		} else {
			super.propertyChange(evt);
		}
	}

}
