/*
 * Draws a conveyor chain over its base image from the Chain model: an online marker, a container
 * image for each occupied segment, a direction arrow and the shared error icon. Each overlay
 * appears only when its image or painter is configured. getContextMenu builds a popup from actions
 * that UIManager holds under the maker's name plus ".stopAction" and ".backAction". It returns
 * null when neither is registered.
 */
package com.solrinix.stock;

import com.solrinix.image.ImageMaker;

import java.awt.Graphics2D;
import java.awt.Point;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * 输送链的可视化
 * <p>
 * 集件盘,故障描述,方向指示
 * 
 */
public class ChainMaker extends DeviceMaker {

    public ChainMaker() {
	super();
    }

    public ChainMaker(Point origin, URL im) {
	super(origin, im);
    }

    protected void paint(Graphics2D g2, int width, int height) {
	super.paint(g2, width, height);

	// A device must be set, and it must be a Chain.
	final Chain device = (Chain) getDevice();
	if (device.isOnline())
	    paintOnline(g2);

	if (device.isAvailAhead() && aheadTrayMaker != null)
	    aheadTrayMaker.paint(g2);

	if (device.isAvailBack() && backTrayMaker != null)
	    backTrayMaker.paint(g2);

	// 方向指示
	if (device.getDirection() != null)
	    drawDirection(g2, device);
	if (device.getErrorMsg() != null)
	    super.paintErrorMsg(g2);

    }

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

    private void drawDirection(Graphics2D g2, Chain device) {
	// The caller excludes null, so TRUE picks the forward painter and FALSE the backward one.
	final DirectionPainter dp = Boolean.TRUE.equals(device.getDirection()) ? forwardIcon : backwardIcon;
	if (dp != null)
	    dp.drawDirection(g2, 0, 0, 1);
    }

    public void setBackwardIcon(DirectionPainter backwardIcon) {
	this.backwardIcon = backwardIcon;
    }

    public void setForwardIcon(DirectionPainter forwardIcon) {
	this.forwardIcon = forwardIcon;
    }

    public DirectionPainter getBackwardIcon() {
	return backwardIcon;
    }

    public DirectionPainter getForwardIcon() {
	return forwardIcon;
    }

    public void setAheadTrayMaker(ImageMaker aheadTrayMaker) {
	this.aheadTrayMaker = aheadTrayMaker;
    }

    public void setBackTrayMaker(ImageMaker backTrayMaker) {
	this.backTrayMaker = backTrayMaker;
    }

    public ImageMaker getAheadTrayMaker() {
	return aheadTrayMaker;
    }

    public ImageMaker getBackTrayMaker() {
	return backTrayMaker;
    }

    public JPopupMenu getContextMenu(Point p) {
	JPopupMenu pop = null;
	// The name comes from the device ID via DeviceMaker.setDevice; for ID 5 the key is
	// "5.stopAction".
	Action action = (Action) UIManager.get(getName() + ".stopAction");
	if (action != null) {
	    pop = new JPopupMenu();
	    pop.add(action);
	}

	action = (Action) UIManager.get(getName() + ".backAction");
	if (action != null) {
	    // The popup is created lazily, so either action alone yields a one-item menu.
	    if (pop == null)
		pop = new JPopupMenu();
	    pop.add(action);
	}

	return pop;
    }

    private DirectionPainter forwardIcon, backwardIcon;
    private ImageMaker aheadTrayMaker;
    private ImageMaker backTrayMaker;
    protected ImageMaker onlinemaker;
}
