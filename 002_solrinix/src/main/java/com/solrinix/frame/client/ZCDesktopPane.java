/*
 * Desktop pane that paints two layers. The bottom layer is a class-wide root image, loaded from
 * the classpath when the class initializes and stretched over the whole pane. On top of it is an
 * optional per-instance image, drawn at natural size in the top-left corner.
 */
package com.solrinix.frame.client;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;

/**
 * 功能：自定义的桌面面板（可增加自定义的背景图片）
 */

public class ZCDesktopPane extends JDesktopPane {
    private static final String DEF_ROOT_IMAGE_PATH = "/images/bg.jpg";
    /**
     * Shared by every instance, so setBgRootImage changes it for all panes, visible at their next
     * repaint.
     */
    private static Image bgImage = null;

    static {
        setBgRootImage(DEF_ROOT_IMAGE_PATH);
    }

    public static void setBgRootImage(String imgPath) {
        URL imgURL = getStaticClass().getResource(imgPath);
        // A path not found on the classpath leaves no root image instead of failing.
        bgImage = imgURL == null ? null : new ImageIcon(imgURL).getImage();
    }

    private Image image = null;
    private String usedImagePath = null;

    public ZCDesktopPane() {
        super();
        setBackgroundImage(null);
    }

    /**
     * 设置桌面的背景图片
     */
    public void setBackgroundImage(String imgPath) {
        // Returns early only when the same non-null path is requested again. A missing resource
        // still records its path, so retrying that path does nothing.
        if (usedImagePath != null && usedImagePath.equals(imgPath)) {
            return;
        }
        // A null path clears the instance image.
        URL imgURL = imgPath == null ? null : getStaticClass().getResource(imgPath);
        image = imgURL == null ? null : new ImageIcon(imgURL).getImage();
        usedImagePath = imgPath;
        repaint();
    }

    public void paintComponent(Graphics g) {
        if (bgImage != null) {
            // The source rectangle is the full image and the destination is the full pane, so the
            // image is scaled to fit.
            g.drawImage(bgImage,
                    0, 0, getWidth(), getHeight(),
                    0, 0, bgImage.getWidth(null), bgImage.getHeight(null), null);
        }
        if (image != null) {
            g.drawImage(image,
                    0, 0, image.getWidth(null), image.getHeight(null),
                    0, 0, image.getWidth(null), image.getHeight(null), null);
        }
    }

    static Class desktopPaneClass;

    /**
     * Resolves this class once by name and caches it for resource lookups.
     */
    static Class getStaticClass() {
        return desktopPaneClass == null
                ? desktopPaneClass = classForName("com.solrinix.frame.client.ZCDesktopPane") : desktopPaneClass;
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }
}
