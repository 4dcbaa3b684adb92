/*
 * Converts page geometry between java.awt.print.PageFormat and PageData, and renders one page to a
 * PNG image. updatePageDataWithPageFormat stores the unrotated paper size, imageable area and
 * orientation in a PageData. getPageFormatWithPageData rebuilds a PageFormat from those stored
 * values, so for the three standard orientations the two methods form a round trip. ouputPngImage
 * lets an ImagePainter draw on a white image clipped to the imageable area, then writes that image
 * as PNG. The other five methods throw UnsupportedOperationException on every call.
 */
package com.solrinix.tools.tm.util;

import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.tools.tm.print.ImagePainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.batik.ext.awt.image.codec.png.PNGImageEncoder;

public class ToolKits {

	/**
	 * Private and empty, so no instances are made and every member is used statically.
	 */
	private ToolKits() {		
	}

	/**
	 * 根据度量衡的格式来更新页面度量对象
	 * @param pf 必须处于度量衡对象有效的情形下
	 */
	public static void updatePageDataWithPageFormat(PageFormat pf, PageData pd) {

		// PageFormat reports width, height and imageable area in the rotated frame. For LANDSCAPE
		// and REVERSE_LANDSCAPE the values are turned back into unrotated paper values, so that
		// getPageFormatWithPageData can rebuild the same format. Example: pf width 842, imageable
		// width 770, imageable x 36 gives imageable y = 842 - 770 - 36 = 36.
		switch (pf.getOrientation()) {
			case PageFormat.LANDSCAPE:
				// In the rotated frame the paper's width is the format's height, and its height is
				// the format's width.
				pd.setPagewidth(pf.getHeight());
				pd.setPageheight(pf.getWidth());

				pd.setImageablewidth(pf.getImageableHeight());
				pd.setImageableheight(pf.getImageableWidth());
				pd.setImageablex(pf.getImageableY());
				pd.setImageabley(pf.getWidth() - pf.getImageableWidth() - pf.getImageableX());
				break;

			case PageFormat.PORTRAIT:
				pd.setPagewidth(pf.getWidth());
				pd.setPageheight(pf.getHeight());

				pd.setImageablewidth(pf.getImageableWidth());
				pd.setImageableheight(pf.getImageableHeight());
				pd.setImageablex(pf.getImageableX());
				pd.setImageabley(pf.getImageableY());
				break;

			case PageFormat.REVERSE_LANDSCAPE:
				pd.setPagewidth(pf.getHeight());
				pd.setPageheight(pf.getWidth());

				pd.setImageablewidth(pf.getImageableHeight());
				pd.setImageableheight(pf.getImageableWidth());
				// Example: pf height 595, imageable height 523 and imageable y 36 give imageable x
				// = 595 - 523 - 36 = 36.
				pd.setImageablex(pf.getHeight() - pf.getImageableHeight() - pf.getImageableY());
				pd.setImageabley(pf.getImageableX());
				break;

			// Any other orientation value leaves the sizes in pd as they were, but the orientation
			// below is still recorded.
			default:
				break;
		}
		pd.setPageorient(pf.getOrientation());
	}

	/**
	 * 根据度量来生成图像纸张格式
	 */
	public static PageFormat getPageFormatWithPageData(PageData pd) {
		PageFormat pf = new PageFormat();
		// setOrientation accepts only PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE and throws
		// IllegalArgumentException for any other stored value.
		pf.setOrientation(pd.getPageorient());

		Paper paper = new Paper();
		// Paper takes the unrotated values that updatePageDataWithPageFormat stored; the
		// PageFormat applies the orientation when it reports sizes.
		paper.setSize(pd.getPagewidth(), pd.getPageheight());
		paper.setImageableArea(pd.getImageablex(), pd.getImageabley(),
				pd.getImageablewidth(), pd.getImageableheight());
		pf.setPaper(paper);
		return pf;
	}

	public static String toMoney(String digitString) {
		throw new UnsupportedOperationException("Moved to PaintHelper class");
	}

	public static String toMoneyList(String money) {
		throw new UnsupportedOperationException("Moved to PaintHelper class");
	}

	public static StringBuffer convertToDecimal(String money, int scale) {
		throw new UnsupportedOperationException("Moved to PaintHelper class");
	}

	public static String deleteDecimalPoint(String raw) {
		throw new UnsupportedOperationException("Moved to PaintHelper class");
	}

	public static int[] getPaintCountPerPage(VOData vo) {
		throw new UnsupportedOperationException("Moved to TicketModel class");
	}

	/**
	 * 输出PNG图像
	 * @throws IOException
	 */
	public static void ouputPngImage(PageFormat pf, boolean grayImage, OutputStream os, ImagePainter p) throws IOException {
		BufferedImage image = null;
		// The image has one pixel per point of the rotated page, and the casts truncate, so a
		// width of 595.3 becomes 595. When grayImage is false, the indexed type uses its default
		// 256-colour palette.
		image = new BufferedImage((int)pf.getWidth(), 
				(int)pf.getHeight(), 
				grayImage ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_BYTE_INDEXED);
		
		Graphics2D g = image.createGraphics();
		g.setBackground(Color.white);
		g.setColor(Color.white);
		// setBackground only affects clearRect, so this fill is what makes the image white.
		g.fill(new Rectangle(0, 0, image.getWidth(), image.getHeight()));

		g.setColor(Color.black);
		// Anything the painter draws outside the imageable area is clipped away. The origin stays
		// at the page corner, not at the margin corner.
		g.setClip((int)pf.getImageableX(), (int)pf.getImageableY(), 
				(int)pf.getImageableWidth(), (int)pf.getImageableHeight());

		p.paintImage(g);
		g.dispose();
		PNGImageEncoder output = new PNGImageEncoder(os, null);
		output.encode(image);
		// The stream is flushed but not closed, so the caller keeps ownership of it.
		os.flush();
	}
}
