/*
 * Shows one image scaled to fit the panel with its width-to-height ratio kept, centered on the
 * spare axis and painted under any child components. The image comes either from raw bytes, which
 * are kept for getImageBytes, or from a file path.
 */
package com.solrinix.picture.client;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * <p>Description: 显示图片的面板</p>
 */
public class ImagePanel
    extends JPanel {

    /**
     * Null means nothing is drawn.
     */
    Image background;

    byte[] imageBytes;

    /**
     * 构建一个空面板
     */
    public ImagePanel() {
        super();
        setBorder(BorderFactory.createEtchedBorder());
    }

    public ImagePanel(byte[] imageBytes) {
        this();
        setBackground(imageBytes);
    }

    public Image getBackgroud(){
        return background;
    }

    public void setBackground(byte[] imageBytes){
        this.imageBytes = imageBytes;
        //用Toolkit构造图片
        background = Toolkit.getDefaultToolkit().createImage(imageBytes);
        if (background != null) {
            // The panel is the image observer, so it is notified as decoded data arrives.
            setPreferredSize(new Dimension(background.getWidth(this),
                                           background.getHeight(this)));
        }
    }

    public byte[] getImageBytes(){
        return imageBytes;
    }

    /**
     * 配置该面板。
     * @param f File 图片文件
     */
    public void configure(File f) {
        // Only background changes here; imageBytes and the preferred size keep their old values.
        background = new ImageIcon(f.getPath()).getImage();
        repaint();
    }

    /**
     * 重写AWT元件paintChildren 方法，按比例居中画出背景图
     * @param g Graphics
     */
    public void paintChildren(Graphics g) {
        if (background != null) {
            //获得背景的大小
            int imageWidth = background.getWidth(null);
            int imageHeight = background.getHeight(null);
            //定义图片的比例
            double w_h = (double) imageWidth / (double) imageHeight;
            //获得面板的大小
            double width = getSize().getWidth();
            double height = getSize().getHeight();
            double size_w_h = (double) width / (double) height;
            int h;
            int w;
            int x;
            int y;
            //按比例画出图，使图片为整数
            if (size_w_h >= w_h) {
                h = (int) height;
                w = (int) (h * w_h);
                x = ( (int) getSize().getWidth() - w) / 2;
                y = 0;
            }
            else {
                // Example: the same image in a 400x400 panel (ratio 1.0) gives w = 400, h = 200, y
                // = 100, x = 0.
                w = (int) width;
                h = (int) (w / w_h);
                y = ( (int) getSize().getHeight() - h) / 2;
                x = 0;
            }
            //画背景图
            g.drawImage(background, x, y, w, h, null);
        }
        // Runs after the image is drawn, so child components appear above it.
        super.paintChildren(g);
    }

}
