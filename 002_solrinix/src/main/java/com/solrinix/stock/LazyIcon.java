/*
 * Supplies an ImageIcon to UIDefaults on demand. createValue either loads the configured image URL
 * or paints a filled arrow of the set direction, size and colour into a new image. The static
 * helpers build the arrowhead from line segments that widen by two pixels per step, then draw a
 * centred shaft starting a third of the way in from the sides. createValue reads the properties at
 * call time, so later changes only affect icons created afterwards.
 */
package com.solrinix.stock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

public class LazyIcon implements UIDefaults.LazyValue {
    /**
     * Direction keys are compared with equals in drawDirection; any other value, including null,
     * draws a downward arrow.
     */
    public static final String LEFTWARD = "left";
    public static final String RIGHTWARD = "right";
    public static final String UPWARD = "up";
    public static final String DOWNWARD = "down";
    /**
     * @field direction 指定生成的方向
     */
    private String direction;
    /**
     * @field size 大小
     */
    private Dimension size;
    /**
     * @field color 颜色
     */
    private Color color;
    /**
     * @field imageURL 图片路径
     */
    private URL imageURL;

    /**
     * 缺省构造方法
     */
    public LazyIcon() {
    }

    /**
     * 指定图片路径构造方法
     * @param imageURL
     */
    public LazyIcon(URL imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * 指定方向构造方法
     * @param direction
     */
    public LazyIcon(String direction) {
        this.direction = direction;
    }

    /**
     * 创建对象，如会创建箭头ImageIcon
     */
    public Object createValue(UIDefaults table) {
        ImageIcon imageIcon;
        // An image URL takes priority, and direction, size and colour are then ignored.
        if (imageURL != null) {
            imageIcon = new ImageIcon(imageURL);
        } else {
            int w, h;
            if (size != null) {
                w = size.width;
                h = size.height;
            } else {
                // Without a size, the arrow is drawn into a 25 by 25 image.
                w = 25;
                h = 25;
            }
            // ARGB keeps the untouched pixels transparent, so only the arrow shows.
            BufferedImage image = new BufferedImage(w, h,
                BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.createGraphics();
            g.setColor(color);
            drawDirection(g, 0, 0, w, h, direction);
            g.dispose();
            imageIcon = new ImageIcon(image);
        }
        return imageIcon;
    }
    /**
     * 绘制方向箭头
     * @param g 绘制
     * @param x0 起始位置x值
     * @param y0 起始位置y值
     * @param w 箭头宽度
     * @param h 箭头高度
     * @param direction 方向常量
     */
    private static void drawDirection(Graphics g, int x0, int y0, int w, int h,
        String direction) {
        if (LEFTWARD.equals(direction)) {
            drawLeftDirection(g, x0, y0, w, h);
        } else if (RIGHTWARD.equals(direction)) {
            drawRightDirection(g, x0, y0, w, h);
        } else if (UPWARD.equals(direction)) {
            drawUpDirection(g, x0, y0, w, h);
        } else {
            drawDownDirection(g, x0, y0, w, h);
        }
    }

    /**
     * 绘制向左箭头。
     */
    private static void drawLeftDirection(Graphics g, int x0, int y0,
        int w, int h) {
        // Head: starts at the middle row of the left edge, and each column steps one row up and
        // grows two pixels until it passes the top. For 25 by 25 this gives 13 columns, from
        // length 0 at y=12 to length 24 at y=0.
        int y = y0 + (h >> 1);
        int x = x0;
        int len = 0;
        while (y >= y0) {
            g.drawLine(x, y, x, y + len);
            x++;
            y--;
            len += 2;
        }
        y = y0 + h / 3;
        // Shaft: starts at row h/3 and is len+1 pixels tall. For h=25 it covers rows 8 to 16 and
        // runs from x=13 through x=13+w inclusive.
        len = h - ( (y - y0) << 1) - 1;
        int end = x + w;
        while (x <= end) {
            g.drawLine(x, y, x, y + len);
            x++;
        }
    }

    /**
     * 绘制向右箭头。
     */
    private static void drawRightDirection(Graphics g, int x0, int y0,
        int w, int h) {
        int y = y0 + (h >> 1);
        // Mirror of the left arrow, starting at the rightmost column and stepping left; the shaft
        // then runs back to x0.
        int x = x0 + w - 1;
        int len = 0;
        while (y >= y0) {
            g.drawLine(x, y, x, y + len);
            x--;
            y--;
            len += 2;
        }
        y = y0 + h / 3;
        len = h - ( (y - y0) << 1) - 1;
        int y1 = y + len;
        while (x >= x0) {
            g.drawLine(x, y, x, y1);
            x--;
        }
    }

    /**
     * 绘制向上箭头。
     */
    private static void drawUpDirection(Graphics g, int x0, int y0,
        int w, int h) {
        // Same construction turned upright: rows widen by two downward from the top centre. The
        // shaft starts w/3 in from the left and is w - 2*(w/3) pixels wide; for w=25 it spans x 8
        // to 16.
        int x = x0 + (w >> 1);
        int y = y0;
        int len = 0;
        while (x >= x0) {
            g.drawLine(x, y, x + len, y);
            x--;
            y++;
            len += 2;
        }
        x = x0 + w / 3;
        len = w - ( (x - x0) << 1) - 1;
        int end = y0 + h;
        while (y <= end) {
            g.drawLine(x, y, x + len, y);
            y++;
        }
    }

    /**
     * 绘制向下箭头。
     */
    private static void drawDownDirection(Graphics g, int x0, int y0,
        int w, int h) {
        int x = x0 + (w >> 1);
        // Starts at the bottom row; head rows move upward and the shaft then fills rows up to y0.
        int y = y0 + h - 1;
        int len = 0;
        while (x >= x0) {
            g.drawLine(x, y, x + len, y);
            x--;
            y--;
            len += 2;
        }
        x = x0 + w / 3;
        len = w - ( (x - x0) << 1) - 1;
        int x1 = x + len;
        while (y >= y0) {
            g.drawLine(x, y, x1, y);
            y--;
        }
    }

    /**
     * 设置箭头方向
     * @param direction 方向
     */
    public void setDirection(String direction) {
        // The stored value is interned, but drawDirection still compares it with equals.
        this.direction = direction.intern();
    }

    /**
     * 获取箭头方向
     * @return 方向
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 设置箭头大小
     * @param size 大小
     */
    public void setSize(Dimension size) {
        this.size = size;
    }

    /**
     * 获取箭头大小
     * @return size 大小
     */
    public Dimension getSize() {
        return size;
    }

    /**
     *获取箭头颜色
     */
    public Color getColor() {
        return color;
    }

    /**
     * 设置箭头颜色
     * @param color 颜色
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * 设置图标路径
     * @param url 图标路径
     */
    public void setImageURL(URL url) {
        imageURL = url;
    }
}
