/*
 * Pane that shows a background image and registers an array of DeviceMaker shapes with the
 * ShapePane base. setBackground turns any image into a BufferedImage and sizes the pane to it, and
 * paintChildren then draws only the part of that image inside the clip.
 */
package com.solrinix.stock;

import com.solrinix.graphics.line.ShapePane;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class StockMonitor extends ShapePane
{
  DeviceMaker[] devices;

  BufferedImage backGround;

  public StockMonitor(Image backGround)
  {
    setBackground(backGround);
  }

  public void setBackground(Image backGround)
  {
    // A null image is ignored, keeping the previous background and preferred size.
    if (backGround != null)
    {
      // A BufferedImage is kept by reference; any other image is drawn once into a new ARGB buffer
      // so that getSubimage is available when painting.
      if (backGround instanceof BufferedImage)
      {
        this.backGround = (BufferedImage) backGround;
      }
      else
      {
        this.backGround = new BufferedImage(backGround.getWidth(this),
                                            backGround.getHeight(this),
                                            BufferedImage.TYPE_INT_ARGB);
        Graphics g = this.backGround.getGraphics();
        g.drawImage(backGround, 0, 0, null);
        g.dispose();
      }
      setPreferredSize(new Dimension(this.backGround.getWidth(),
                                     this.backGround.getHeight()));
    }
  }

  /**
   * Draws only the clipped part of the background, limited to the bounds of the image.
   */
  public void paintChildren(Graphics g)
  {
    if (backGround != null)
    {
      Rectangle bounds = new Rectangle(0, 0, backGround.getWidth(), backGround.getHeight());
      Rectangle clip = g.getClipBounds();
      // Limits drawing to the image: a clip of (50,50,200,200) on a 100x100 image becomes
      // (50,50,50,50).
      clip = (clip == null) ? bounds : clip.intersection(bounds);
      if (!clip.isEmpty())
      {
        // The superclass paintChildren is never called, so this override paints only the
        // background.
        g.drawImage(backGround.getSubimage(clip.x, clip.y, clip.width, clip.height),
          clip.x, clip.y, null);
      }
    }
  }

  public DeviceMaker[] getDevices()
  {
    return devices;
  }

  public void setDevices(DeviceMaker[] devices)
  {
    // Removes the previous shape makers first, so the pane shows exactly the new array, which is
    // then stored by reference.
    removeAllShapeMakers();
    for (int i = 0; i < devices.length; i++)
    {
      addShapeMaker(devices[i]);
    }
    this.devices = devices;
  }

}
