/*
 * Draws a Stacker in one of two views. The down view (underPlatView true) uses the down-view image
 * and container. The face view uses the face-view image plus a lift image placed on verticalPath
 * according to the device's layer. Column events from the device are turned into location changes
 * along the horizontal path, and in face view a double click toggles a minimum mode that shrinks
 * the maker to its underlined name. The setters only store references, so the paths, URLs and
 * containers for a view must be set before that view is painted.
 */
package com.solrinix.stock;

import com.solrinix.image.ImageMaker;

import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class StackerMaker extends AllocatorMaker
{
  private ImageMaker downViewContainer;

  private ImageMaker faceViewContainer;

  private DirectionPainter upwardIcon = null;

  private DirectionPainter downwardIcon = null;

  /**
   * Selects the view used by paint, paintContainer, getImageURL, getContainer and doubleClick.
   */
  private boolean underPlatView = true;

  private URL downViewImageURL;

  private URL faceViewImageURL;

  private URL liftImageURL;

  private URL backShelfImageURL;

  private Path verticalPath;

  private int reversePaintLine = -1;

  /**
   * Toggled only by doubleClick, and only while in face view.
   */
  private boolean underMinimumMode;

  private Path pathForFaceView;

  protected void paint(Graphics2D g2, int width, int height)
  {
    if (underMinimumMode)
    {
      String name = getName();
      if (name != null)
      {
        int y = g2.getFontMetrics().getAscent();
        g2.drawString(name, 0, y);
        y += 2;
        g2.drawLine(0, y,
                    g2.getFontMetrics().stringWidth(name) - 1, y);
      }
      return;
    }
    Stacker device = (Stacker) getDevice();
    if (isToReverse())
    {
      // 水平翻转
      g2.transform(new AffineTransform( -1.0F, 0.0F, 0.0F, 1.0F,
                                       width - 1 - (width & 1), 0.0F));
    }
    super.paint(g2, width, height);
    if (!underPlatView)
    {
      Image liftImage = ImageMaker.getCachedImage(liftImageURL);
      if (liftImage != null)
      {
        Composite old = g2.getComposite();
        g2.setComposite(composite);
        // Layers count from 1 while path indices count from 0. Because getPoint clamps, the
        // initial layer of -1 lands on the first point.
        Point location = verticalPath.getPoint(device.getLayer() - 1);
        g2.translate(location.x, location.y);
        g2.drawImage(liftImage, 0, 0, null);
        if (isContainerVisible())
        {
          // The container is drawn inside the lift's translation and with the swapped composite,
          // so it moves with the lift. The translation and the composite are then undone in
          // reverse order.
          super.paintContainer(g2);
        }
        g2.translate( -location.x, -location.y);
        g2.setComposite(old);
      }
    }
  }

  protected void paintContainer(Graphics2D g2)
  {
    // In face view this override draws nothing; there the container appears only through the lift
    // branch of paint.
    if (underPlatView)
    {
      getContainer().paint(g2);
    }
  }

  boolean isToReverse()
  {
    return false;
  }

  public URL getImageURL()
  {
    return underPlatView ? downViewImageURL : faceViewImageURL;
  }

  public ImageMaker getContainer()
  {
    return underPlatView ? downViewContainer : faceViewContainer;
  }

  public JPopupMenu getContextMenu(Point p)
  {
    JPopupMenu pop = new JPopupMenu();
    Action a = (Action) UIManager.get(getName() + ".stopAction");
    if (a != null)
    {
      pop.add(a);
    }
    a = (Action) UIManager.get(getName() + ".backAction");
    if (a != null)
    {
      pop.add(a);
    }
    // Actions are looked up in UIManager under the maker's name plus a suffix. Returns null rather
    // than an empty menu when neither action is registered.
    return (pop.getComponentCount() > 0) ? pop : null;
  }

  public void setFaceViewContainer(ImageMaker faceViewContainer)
  {
    this.faceViewContainer = faceViewContainer;
  }

  public void setDownwardIcon(DirectionPainter downwardIcon)
  {
    this.downwardIcon = downwardIcon;
  }

  public void setUpwardIcon(DirectionPainter upwardIcon)
  {
    this.upwardIcon = upwardIcon;
  }

  public void setUnderPlatView(boolean underPlatView)
  {
    this.underPlatView = underPlatView;
  }

  public void setReversePaintLine(int lineNo)
  {
    this.reversePaintLine = lineNo;
  }

  public void setFaceViewImageURL(URL url)
  {
    this.faceViewImageURL = url;
  }

  public URL getFaceViewImageURL()
  {
    return faceViewImageURL;
  }

  public void setDownViewImageURL(URL downViewImageURL)
  {
    this.downViewImageURL = downViewImageURL;
  }

  public void setLiftImageURL(URL liftImageURL)
  {
    this.liftImageURL = liftImageURL;
  }

  public void setVerticalPath(Path p)
  {
    this.verticalPath = p;
  }

  public void setDownViewContainer(ImageMaker c)
  {
    this.downViewContainer = c;
  }

  // getters
  public Path getVerticalPath()
  {
    return verticalPath;
  }

  public DirectionPainter getUpwardIcon()
  {
    return upwardIcon;
  }

  public boolean isUnderPlatView()
  {
    return underPlatView;
  }

  public int getReversePaintLine()
  {
    return reversePaintLine;
  }

  public URL getLiftImageURL()
  {
    return liftImageURL;
  }

  public ImageMaker getFaceViewContainer()
  {
    return faceViewContainer;
  }

  public DirectionPainter getDownwardIcon()
  {
    return downwardIcon;
  }

  public URL getDownViewImageURL()
  {
    return downViewImageURL;
  }

  public ImageMaker getDownViewContainer()
  {
    return downViewContainer;
  }

  public void doubleClick(Point location)
  {
    if (underPlatView)
    {
      return;
    }
    underMinimumMode = !underMinimumMode;
    Rectangle oldBounds = getRange();
    if (underMinimumMode)
    {
      String name = getName();
      if (name != null)
      {
        FontMetrics fm = getOwner().getFontMetrics(getOwner().getFont());
        // Sizes the maker to the name's text box; with a null name the size is left unchanged.
        this.setSize(fm.stringWidth(name), fm.getHeight());
      }
    }
    else
    {
      Image im = getImage();
      if (im == null)
      {
        // The image may not be loaded yet when leaving minimum mode, so one load is attempted
        // before sizing.
        loadImage();
        im = getImage();
      }
      if (im != null)
      {
        this.setSize(im.getWidth(null), im.getHeight(null));
      }
    }
    // Repaints the union of the old bounds and the current range, so both the previous and the new
    // area are redrawn.
    getOwner().repaint(oldBounds.union(range));
  }

  public void propertyChange(java.beans.PropertyChangeEvent evt)
  {
    // The identity comparison matches the literal that Stacker passes to firePropertyChange.
    if (evt.getPropertyName() == "column")
    {
      Path path = getHorizonalPath();
      Integer nw = (Integer) evt.getNewValue();
      // A column with no matching point on the horizontal path is ignored and is not forwarded.
      if (path.pointCount() <= nw.intValue())
      {
        return;
      }
      Point oldValue = getLocation();
      setLocation(path.getPoint(nw.intValue()));
      Point newValue = getLocation();
      // The move is reported to the superclass as a "location" change in place of the original
      // column event.
      super.propertyChange(new PropertyChangeEvent(evt.getSource(), "location",
          oldValue, newValue));
      return;
    }
    super.propertyChange(evt);
  }

  public URL getBackShelfImageURL()
  {
    return backShelfImageURL;
  }

  public void setBackShelfImageURL(URL url)
  {
    backShelfImageURL = url;
  }

  public Path getPathForFaceView()
  {
    return pathForFaceView;
  }

  public void setPathForFaceView(Path p)
  {
    this.pathForFaceView = p;
  }

}
