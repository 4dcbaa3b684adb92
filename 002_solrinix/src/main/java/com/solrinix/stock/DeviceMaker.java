/*
 * Base class for makers that draw a device model and redraw it when the model changes. A maker
 * holds one Device, registers itself or a given listener on it, and takes its name from the device
 * ID. On each property change it marks its drawing range dirty in the owner's RepaintManager,
 * widened to the old position for "location" events. It also provides the error-icon drawing,
 * tooltip text and visibility rule its subclasses share.
 */
package com.solrinix.stock;

import com.solrinix.image.ImageMaker;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.UIManager;

/**
 * 负责绘制堆垛机\出入口等设备. 可设置设备具体的模型.在相关属性发生改变时重绘图形. 图片的坐标以最左上位置为基准. 可通过设置错误信息和方向指示信息来决定图片内容的最终表现.
 * 
 */
public abstract class DeviceMaker extends ImageMaker implements PropertyChangeListener {

    /** 错误图标 */
    public static Icon ERROR_ICON = UIManager.getIcon("OptionPane.errorIcon");

    public DeviceMaker() {
	super(null);
    }

    public DeviceMaker(URL im) {
	super(im);
    }

    public DeviceMaker(Point origin) {
	this(origin.x, origin.y);
    }

    public DeviceMaker(int originX, int originY) {
	super(null);
	setLocation(originX, originY);
    }

    public DeviceMaker(Point origin, URL im) {
	super(im);
	setLocation(origin.x, origin.y);
    }

    protected void paintErrorMsg(Graphics2D g2) {
	if (ERROR_ICON != null) {
	    // Shrinks the icon to fit the range but never enlarges it: a 32-pixel icon in a 16-pixel
	    // range gives 0.5, and in a 64-pixel range gives 1.
	    double sx = Math.min(1, (double) range.width / ERROR_ICON.getIconWidth());
	    double sy = Math.min(1, (double) range.height / ERROR_ICON.getIconHeight());
	    g2.scale(sx, sy);
	    ERROR_ICON.paintIcon(getOwner(), g2, 0, 0);
	    // Undoes the scale, so drawing after this is not affected.
	    g2.scale(1 / sx, 1 / sy);
	}
    }

    /** 设备不为空且是可见的 */
    public boolean isVisible() {
	return device != null && super.isVisible();
    }

    /**
     * 当存在错误信息时显示错误信息
     */
    public String getToolTipText(Point p) {
	final String err = device != null ? device.getErrorMsg() : null;
	// An error message takes priority over the device ID; with no device the result is null.
	return err != null ? err : device != null ? String.valueOf(device.getID()) : null;
    }

    public Device getDevice() {
	return device;
    }

    /** 拥有一个Device模型 */
    public void setDevice(Device d) {
	setDevice(d, this);
    }

    /** 拥有一个Device模型, 并指定自身的属性监听 */
    public void setDevice(Device d, PropertyChangeListener pcl) {
	// Listeners are moved only when d differs from the held device: pcl is removed from the old
	// device, added to the new one, and the name is reset.
	if (device == null || !d.equals(device)) {
	    if (device != null && pcl != null)
		device.removePropertyChangeListener(pcl);
	    device = d;
	    if (pcl != null)
		d.addPropertyChangeListener(pcl);
	    setName(String.valueOf(d.getID()));
	}
	// When d equals the held device, the held instance is kept and updated from d, so its
	// listeners stay attached and fire for any changed fields.
	device.copyFieldFrom(d);
    }

    /** 为自己作为一个监听器, 并尝试重绘组件 */
    public void propertyChange(PropertyChangeEvent evt) {
	final JComponent owner = getOwner();
	if (owner != null) {
	    // range is the maker's current drawing area; union returns a new rectangle and leaves
	    // range unchanged.
	    Rectangle bounds = range;
	    // 坐标属性修改时以之前坐标和小车自身大小为重绘的范围
	    if (evt.getPropertyName().equals("location")) {
		final Point old = (Point) evt.getOldValue();
		// Example: range (50,10,20,20) moved from old point (30,10) gives a dirty area
		// (30,10,40,20) covering both positions.
		bounds = bounds.union(new Rectangle(old.x, old.y, bounds.width, bounds.height));
	    }
	    final RepaintManager rm = RepaintManager.currentManager(owner);
	    rm.addDirtyRegion(owner, bounds.x, bounds.y, bounds.width, bounds.height);
	}
    }

    /** 设备模型对象 */
    protected Device device;
}
