/*
 * Shows image bytes as an ImageIcon on a JLabel and paints them scaled to fit while keeping the
 * aspect ratio. The constructor, setBackground, setImageBytes and configure all store bytes
 * through setImageBytes, which also sizes the panel. Inside a JViewport the mouse wheel grows or
 * shrinks the preferred size, and paint then fills that size.
 */
package com.solrinix.picture;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JViewport;

/** 图片显示组件 */
public class ImagePanel extends JLabel implements MouseWheelListener{
	private byte[] imageBytes;

	public ImagePanel(){
		setPreferredSize(new Dimension(200, 300));
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		addMouseWheelListener(this);
		}

	public void mouseWheelMoved(MouseWheelEvent e){
		Container viewport = this.getParent();
		if(viewport instanceof JViewport){  //图片缩放
			// Each wheel unit changes both sides by 5 pixels, so three units down give 15 and turn
			// 600x500 into 585x485; upward units are negative and enlarge.
			int units = e.getUnitsToScroll() * 5;
			Dimension size = this.getPreferredSize();
			int newWidth = size.width - units;
			int newHeight = size.height - units;
			if(units > 0){  //仅在缩小时考虑
				Container scrollPane = viewport.getParent();
				// Shrinking stops once both new sides fall below the scroll pane size minus the
				// step, e.g. under 385 on both sides in a 400x400 pane with step 15.
				if(newWidth < scrollPane.getWidth() - units
					&& newHeight < scrollPane.getHeight() - units){
					return;
					}
				}
			else{  //放大时的控制
				// Growing stops before either side would pass 2000.
				if(newWidth > 2000 || newHeight > 2000) return;
				}
			size.width = newWidth;
			size.height = newHeight;
			setPreferredSize(size);
			this.setSize(size);
			}
		}

	public ImagePanel(byte[] imageBytes){
		this();
		setImageBytes(imageBytes);
		}

	/** @param imageBytes 新图片数据。可以为null */
	public void setBackground(byte[] imageBytes){
		setImageBytes(imageBytes);
		}

	public byte[] getImageBytes(){
		return this.imageBytes;
		}

	/** @param imageBytes 新图片数据。可以为null */
	public void setImageBytes(byte[] imageBytes){
		this.imageBytes = imageBytes;
		// Preferred and minimum size follow the image, capped at 700 wide and 800 high; null
		// clears the icon but keeps the last size.
		ImageIcon background = imageBytes != null ? new ImageIcon(imageBytes) : null;
		if(background != null){
			Image image = background.getImage();
			if(image != null){
				Dimension size = new Dimension(Math.min(700,
					image.getWidth(this)), Math.min(800,
					image.getHeight(this)));
				setPreferredSize(size);
				setMinimumSize(size);
				}
			}
		setIcon(background);
		}

	public void configure(File f) throws FileNotFoundException,
		IOException{
		InputStream fis = null;
		fis = new FileInputStream(f);
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
		setImageBytes(data);
		}

	/**
	 * When an ImageIcon with an image is set, this replaces all label painting, so label text and
	 * border are not drawn.
	 */
	public void paint(Graphics g){
		Icon icon = getIcon();
		Image image = icon instanceof ImageIcon ? ((ImageIcon)icon).getImage() : null;
		if(image != null){
			int imageWidth = image.getWidth(this);
			int imageHeight = image.getHeight(this);
			int width = getWidth();
			int height = getHeight();
			int h, w, x, y;
			// An image that fits is centred at natural size; otherwise the limiting side fills the
			// panel, so 1000x500 (ratio 2) in 400x300 (ratio 1.33) is drawn 400x200 at (0, 50).
			if(imageWidth <= width && imageHeight <= height){
				w = imageWidth;
				h = imageHeight;
				x = (width - imageWidth) / 2;
				y = (height - imageHeight) / 2;
				}
			else{
				double w_h = (double)imageWidth / (double)imageHeight;
				double size_w_h = (double)width / (double)height;
				if(size_w_h >= w_h){
					h = height;
					w = (int)((double)h * w_h);
					x = (width - w) / 2;
					y = 0;
					}
				else{
					w = width;
					h = (int)((double)w / w_h);
					x = 0;
					y = (height - h) / 2;
					}
				}
			g.drawImage(image, x, y, w, h, this);
			}
		else super.paint(g);
		}
	}
