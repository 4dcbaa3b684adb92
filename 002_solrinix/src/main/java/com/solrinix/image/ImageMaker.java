/*
 * ShapeMaker that draws an image from a URL, unscaled, at the top-left of its range, and takes its
 * range size from the image. The image is fetched lazily on first paint or getImage through a
 * static cache keyed by URL; each first load blocks on a shared MediaTracker until the Toolkit
 * image has been waited for. The shape can be moved only along the axes enabled by its two flags,
 * and its control points cannot be moved.
 */
package com.solrinix.image;

import com.solrinix.graphics.DoublePoint;
import com.solrinix.graphics.ShapeMaker;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

public class ImageMaker extends ShapeMaker{
        private URL imageURL;
	/*
	 * image will not initial, util the begin ask for it
	 * */
	private transient Image image;
        /**
         * isMovable derives from these flags, and ShapePane uses that to choose between
         * translating the whole shape and moving a point.
         */
        protected boolean xTranslatable, yTranslatable;
	
        /**
         * Shared across all instances, so two makers with equal URLs draw the same Image object.
         */
        private static Map cachedImage=new Hashtable();
        private static MediaTracker tracker;

	public ImageMaker(URL imageURL){
                this.imageURL=imageURL;
	}
        
        public void setRange(Rectangle r){
            super.setRange(r);
            // The four control points are the range corners, clockwise from the top-left: (x,y),
            // (x+w,y), (x+w,y+h), (x,y+h).
            DoublePoint ps[]=new DoublePoint[4];
            ps[0]=new DoublePoint(r.x,r.y);
            ps[1]=new DoublePoint(r.x+r.width,r.y);
            ps[2]=new DoublePoint(r.x+r.width,r.y+r.height);
            ps[3]=new DoublePoint(r.x,r.y+r.height);
            super.setPoints(ps);
        }
        
        public Shape makeShape(DoublePoint points[]){
            return null;
        }
        
        public synchronized boolean translate(double x, double y){
            // The (int) casts truncate toward zero, so a delta of 0.7 moves nothing. A false
            // result leaves ShapePane's drag anchor in place, so such deltas add up.
            Rectangle bounds=getRange();
            if(isXTranslatable())
                bounds.x+=(int)x;
            if(isYTranslatable())
                bounds.y+=(int)y;
            if(bounds.equals(range))
                    return false;
            setRange(bounds);
            return true;
        }
        
        public boolean refreshPoint(int indx, DoublePoint newPoint){
            return false;
        }
        
        public void paint(Graphics2D g2){
            int x=range.x;
            int y=range.y;
            int width=range.width;
            int height=range.height;
            // A zero width means the image has not been loaded yet; loading it sets the range size
            // from the image.
            if(width==0){
                loadImage();
                width=range.width;
                height=range.height;
            }
            
            // Translating to the range origin lets the image be drawn at (0,0); the translate back
            // afterwards restores the caller's Graphics.
            g2.translate(x, y);
            /*
             *paint at (0,0)
             */
            paint(g2, width, height);
            if(isSelected()){
                // The -1 keeps the selection frame inside the width by height area.
                g2.drawRect(0,0,width-1,height-1);
            }
            g2.translate(-x, -y);
        }
        
	protected void paint(Graphics2D g2, int width, int height){
                Image im=getImage();
                if(im!=null){
                    // Only the part of the image inside the clip is copied; source and destination
                    // rectangles are identical, so no scaling takes place.
                    Rectangle clip=g2.getClipBounds().intersection(
                            new Rectangle(0,0, im.getWidth(null), im.getHeight(null)));
                    g2.drawImage(im, clip.x, clip.y, clip.x+clip.width, clip.y+clip.height,
                                    clip.x, clip.y, clip.x+clip.width, clip.y+clip.height, getOwner());
                }
	}
	
        public void loadImage(){
            if(getImageURL()==null) return;
            Image image=getCachedImage(getImageURL());
            setImage(image);
        }

        public static Image getCachedImage(URL imageURL){
        	if(imageURL==null) return null;
	        Image im=(Image)cachedImage.get(imageURL);
	        if(im==null){
                    im=Toolkit.getDefaultToolkit().getImage(imageURL);
                    if(im!=null){
                        loadImage(im);
                        cachedImage.put(imageURL, im);
                    }
	        }
	        return im;
	}

	public static void loadImage(Image image){
            // MediaTracker needs a Component, so an empty anonymous one is created on first use.
            if(tracker==null)
                tracker=new MediaTracker(new Component(){});
            // Every image is tracked under ID 0, so synchronizing on the tracker keeps concurrent
            // loads from waiting on each other's images. Removing the image afterwards stops the
            // tracker from keeping it.
            synchronized(tracker){
                    tracker.addImage(image, 0);
                    try{
                            tracker.waitForID(0,0);
                    } catch(InterruptedException ex){

                    }
                    tracker.statusID(0, false);
                    tracker.removeImage(image, 0);
            }
	}

	public void setImage(Image im){
		// A null image leaves the range size unchanged.
		setSizeFromImage(this.image=im);
	}

        public Image getImage(){
                if(image==null){
                    loadImage();
                }
		return image;
	}
        
        private void setSizeFromImage(Image im){
            if(im==null)
                return;
            // Only the size changes; the range position is kept.
            range.setSize(im.getWidth(null), im.getHeight(null));
        }
        
        public void setXTranslatable(boolean xTranslatable){
            this.xTranslatable=xTranslatable;
        }
        public boolean isXTranslatable(){
            return xTranslatable;
        }
        public void setYTranslatable(boolean yTranslatable){
            this.yTranslatable=yTranslatable;
        }
        public boolean isYTranslatable(){
            return yTranslatable;
        }
        public boolean isMovable(){
            return xTranslatable
            || yTranslatable;
        }

        public void setImageURL(URL imageURL){
                this.imageURL=imageURL;
        }
        public URL getImageURL(){
                return imageURL;
        }
}
