/*
 * A border that paints one image from the component's top-left corner. It rescales the image to
 * the component's size whenever the image width differs from the painted width, and it reports
 * fixed insets that default to zero.
 */
package com.solrinix.frame.client;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * 用图片绘制的边框，图片按组件宽度缩放。
 */
public class ImageBorder implements Border {
    private Image image;
    private Insets insets;
    public ImageBorder(Image image, Insets insets) {
        this.image = image;
        this.insets = insets!=null?insets:new Insets(0,0,0,0);
    }
    public void paintBorder(Component c, Graphics g, int x, int y,
			    int width, int height)
    {
    	if(image != null){
	        if(image.getWidth(c)!=width) {
            	// The scaled copy replaces the stored image, so later paints at the same width
            	// skip the rescale.
            	image = image.getScaledInstance(width,height,Image.SCALE_FAST);
	        }
    	    g.drawImage(image, 0, 0, c);
    	}
    }
    public Insets getBorderInsets(Component c) { return insets; }
    public boolean isBorderOpaque() { return false; }

}
