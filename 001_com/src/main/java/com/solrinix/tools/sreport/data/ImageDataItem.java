/*
 * Body cell that holds an ImageIcon instead of text. Its shown text is empty, and ReportModel uses
 * its icon height to make record lines taller.
 */
package com.solrinix.tools.sreport.data;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * 报表表体中显示图像的单元格.
 */
public class ImageDataItem extends RDataItem {

	private static final long serialVersionUID = 1L;

	private final ImageIcon icon;

	public ImageDataItem(ImageIcon icon) {
		super("", 1);
		this.icon = icon;
	}

	public Image getImage() {
		return icon.getImage();
	}

	int getImageHeight() {
		return icon.getIconHeight();
	}
}
