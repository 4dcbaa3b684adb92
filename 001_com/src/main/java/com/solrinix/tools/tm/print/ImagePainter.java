/*
 * Callback through which content is drawn onto a supplied Graphics2D.
 */
package com.solrinix.tools.tm.print;

import java.awt.Graphics2D;

public interface ImagePainter
{
	void paintImage(Graphics2D g2d);
}
