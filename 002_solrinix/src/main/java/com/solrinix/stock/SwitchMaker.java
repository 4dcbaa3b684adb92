/*
 * Paints a switch device with the base image when it is on and with a separate off image
 * otherwise, stretched to the given size; the on image is stored as the base class's image URL.
 */
package com.solrinix.stock;

import com.solrinix.image.ImageMaker;

import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

public class SwitchMaker extends DeviceMaker {

	public SwitchMaker() {
		this(null);
	}

	public SwitchMaker(URL onImage) {
		super(onImage);
		setXTranslatable(true);
		setYTranslatable(true);
	}

	protected void paint(Graphics2D g2, int width, int height) {
		boolean isOn = ((Switch) getDevice()).isOn();
		if (isOn)
			super.paint(g2, width, height);
		else if (offImageURL != null) {
			// The off image is fetched from the cache on the first off paint, and setOffImageURL
			// clears it so a new URL takes effect. With no off URL, nothing is drawn while off.
			if (offImage == null)
				offImage = ImageMaker.getCachedImage(offImageURL);
			if (offImage != null)
				g2.drawImage(offImage, 0, 0, width, height, null);
		}
	}

	public void setOffImageURL(URL offImageURL) {
		this.offImageURL = offImageURL;
		this.offImage = null;
	}

	public URL getOffImageURL() {
		return offImageURL;
	}

	public void setOnImageURL(URL onImageURL) {
		super.setImageURL(onImageURL);
	}

	public URL getOnImageURL() {
		return super.getImageURL();
	}

	private URL offImageURL;
	private transient Image offImage;
}
