/*
 * Image element (type 30) that keeps the file bytes and decodes them on demand.
 * getCachedImageObject builds an Image with the AWT toolkit, blocks on a MediaTracker until it has
 * loaded, and keeps it only if loading succeeded. setPics drops the cached image so the next call
 * decodes the new bytes.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * 图像图元(类型30)的数据, 图像以文件的原始字节保存.
 */
public class ImageVOData extends VOData {

	private static final long serialVersionUID = 1L;

	private byte[] pics;

	// 由pics解码得到的图像, 不参与序列化
	private transient Image cachedImage;

	public ImageVOData() {
		setVotype(30);
	}

	public byte[] getPics() {
		return pics;
	}

	public void setPics(byte[] pics) {
		this.pics = pics;
		cachedImage = null;
	}

	/**
	 * 解码图像字节并等待装载完成, 结果缓存. 没有图像时返回null.
	 */
	public Image getCachedImageObject(Component c) {
		if (cachedImage == null && pics != null && pics.length > 0) {
			Image image = Toolkit.getDefaultToolkit().createImage(pics);
			MediaTracker tracker = new MediaTracker(c);
			tracker.addImage(image, 0);
			try {
				tracker.waitForID(0);
			} catch (InterruptedException ex) {
				// Restores the interrupt flag; the error check below still decides whether the
				// image is cached.
				Thread.currentThread().interrupt();
			}
			if (!tracker.isErrorID(0)) {
				cachedImage = image;
			}
		}
		return cachedImage;
	}
}
