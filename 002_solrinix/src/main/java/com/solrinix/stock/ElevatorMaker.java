/*
 * Draws an elevator's status on top of the base device mark. It reads the Elevator returned by
 * getDevice and overlays one optional marker for each active state. Each overlay is an ImageMaker
 * or DirectionPainter configured through the setters, and any that is left null is skipped during
 * paint. Horizontal and vertical direction each select one of two arrow painters using the
 * elevator's tri-state getters.
 */
package com.solrinix.stock;

import com.solrinix.image.ImageMaker;

import java.awt.Graphics2D;
import java.awt.Point;
import java.net.URL;

/**
 * 堆垛机的图形标记。
 */
public class ElevatorMaker extends DeviceMaker {
    /**
     * @field forwardIcon 取货的图标，向前
     */
    private DirectionPainter forwardIcon, backwardIcon, upwardIcon, downwardIcon;
    /**
     * @field aheadTrayMaker 货箱对着前方（如满则未指向后方）的标签绘制
     */
    private ImageMaker aheadTrayMaker;
    /**
     * @field backTrayMaker 货箱对着后方（如满则未指向前方）的标签绘制
     */
    private ImageMaker backTrayMaker;
    /**
     * @field onlinemaker 堆垛机联机标记
     */
    protected ImageMaker onlinemaker;
    /**
     * @field trayMaker 可工作
     */
    private ImageMaker trayMaker;

    /**
     * Position and icon are left to the DeviceMaker default constructor.
     */
    public ElevatorMaker() {
        super();
    }

    /**
     * 构造一个堆垛机标记。
     * @param pt 标记位置
     * @param url 图标文件
     * @see DeviceMaker#DeviceMaker(Point, URL)
     */
    public ElevatorMaker(Point pt, URL url) {
        super(pt, url);
    }

    /**
     * 按指定的设备绘制。
     * 绘制标记时根据水平、垂直方向分别绘制一个箭头标记。
     * @param g2 图形环境。
     * @param width 宽度。
     * @param height 高度。
     */
    protected void paint(Graphics2D g2, int width, int height) {
        // The base mark is painted first, so every overlay below is drawn over it. Later calls
        // land on top of earlier ones, ending with the error message.
        super.paint(g2, width, height);

        // The device must be an Elevator, otherwise this cast throws ClassCastException.
        Elevator elev = (Elevator)getDevice();

        //绘制联机状态
        if (elev.isOnline()) {
            // This goes through getOnlineMaker, so a subclass that overrides the getter controls
            // which marker is drawn.
            paintOnline(g2);
        }

        if (elev.isAvailAhead() && aheadTrayMaker != null) {
            aheadTrayMaker.paint(g2);
        }

        if (elev.isAvailBack() && backTrayMaker != null) {
            backTrayMaker.paint(g2);
        }
        
        // A null direction means no horizontal movement, so no arrow is drawn. That leaves the
        // helper only the choice between two icons.
        if (elev.getHorizonalDirection() != null) {
            drawHorizonalDirection(g2, elev) ;
        }
        
        // Same null check for the vertical arrow; both arrows can appear together.
        if (elev.getVerticalDirection() != null) {
            drawVerticalDirection(g2, elev) ;
        }
        
        //可工作
        if (elev.isAvailable() && trayMaker != null) {
        	trayMaker.paint(g2);        	
        }

        
        //只在有错误信息时绘制
        if (elev.getErrorMsg() != null) {
            // Being drawn last, the error text lies above all the state markers.
            super.paintErrorMsg(g2);
        }
    }
    /**
     * 绘制当前堆垛机的联机状态。
     * @param g2 当前绘图环境。
     */
    protected void paintOnline(Graphics2D g2) {
        if (getOnlineMaker() != null) getOnlineMaker().paint(g2);
    }

    /**
     * 设置联机状态的标志。
     * @param onlinemaker 联机状态标记。
     */
    public void setOnlineMaker(ImageMaker onlinemaker) {
        this.onlinemaker = onlinemaker;
    }

    /**
     * 获取联机状态标记。
     * @return 联机状态标记。
     */
    public ImageMaker getOnlineMaker() {
        return onlinemaker;
    }

    /**
     * 绘制水平方向的箭头标记。
     */
    private void drawHorizonalDirection(Graphics2D g2, Elevator elev) {
        // TRUE (inward) selects forwardIcon; the only other value that reaches here is FALSE,
        // which selects backwardIcon.
        DirectionPainter dp = Boolean.TRUE.equals(elev.getHorizonalDirection()) ?
            forwardIcon : backwardIcon;
        if (dp != null) dp.drawDirection(g2, 0, 0, 1);
    }

    private void drawVerticalDirection(Graphics2D g2, Elevator elev) {
        // TRUE (upward) selects upwardIcon and FALSE selects downwardIcon. The painter receives
        // the same fixed arguments as the horizontal arrow.
        DirectionPainter dp = Boolean.TRUE.equals(elev.getVerticalDirection()) ?
            upwardIcon : downwardIcon;
        if (dp != null) dp.drawDirection(g2, 0, 0, 1);
    }

    /**
     * 设置向前的箭头标记。
     */
    public void setForwardIcon(DirectionPainter icon) {
        forwardIcon = icon;
    }

    /**
     * 设置向后的箭头标记。
     */
    public void setBackwardIcon(DirectionPainter icon) {
        backwardIcon = icon;
    }

    /**
     * 设置向下的箭头标记。
     */
    public void setDownwardIcon(DirectionPainter icon) {
        downwardIcon = icon;
    }

    /**
     * 设置向上的箭头标记。
     */
    public void setUpwardIcon(DirectionPainter icon) {
        upwardIcon = icon;
    }

    /**
     * 货箱对着前方的图标标记。
     */
    public void setAheadTrayMaker(ImageMaker atm) {
        aheadTrayMaker = atm;
    }

    /**
     * 货箱对着后方的图标标记。
     */
    public void setBackTrayMaker(ImageMaker btm) {
        backTrayMaker = btm;
    }

    public DirectionPainter getBackwardIcon() {
        return backwardIcon;
    }

    public DirectionPainter getDownwardIcon() {
        return downwardIcon;
    }

    public DirectionPainter getUpwardIcon() {
        return upwardIcon;
    }

    public DirectionPainter getForwardIcon() {
        return forwardIcon;
    }

    public ImageMaker getAheadTrayMaker() {
        return aheadTrayMaker;
    }

    public ImageMaker getBackTrayMaker() {
        return backTrayMaker;
    }

	/**
	 * 设置可工作的图标标记
	 * @param trayMaker
	 */
	public void setTrayMaker(ImageMaker trayMaker) {
		this.trayMaker = trayMaker;
	}

}
