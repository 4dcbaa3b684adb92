/*
 * Swing component that keeps an ordered list of ShapeMaker objects, paints them over a filled
 * background, and lets the user select, drag and click them by mouse or keyboard. The field
 * currentShape indexes the selected shape and is shared by every handler; mousePressed sets it and
 * the drag anchor last, mouseDragged moves the shape or its selected control point from that
 * anchor, and mouseReleased clears the anchor and can open the shape's context menu. Lower indices
 * are painted last and win hit tests, so index 0 is on top. Per-shape cursors and HTML tooltips
 * follow the pointer.
 */
package com.solrinix.graphics.line;

import com.solrinix.graphics.DoublePoint;
import com.solrinix.graphics.ShapeMaker;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputListener;

public class ShapePane extends JComponent implements MouseInputListener{
	/**
	 * Holds only ShapeMaker elements; their order sets both paint order and hit-test priority.
	 */
	private Vector shapeMakers=new Vector();
	/**
	 * Index into shapeMakers of the selected shape, or -1 when nothing is selected.
	 */
	private transient int currentShape=-1;
	/**
	 * Pointer position at the last press or the last successful translate; null means no drag is
	 * in progress.
	 */
	private transient Point last=null;
	private boolean mouseMotionEnabled;
        /**
         * Last menu shown, kept so that key events can be routed to it while it is open.
         */
        private JPopupMenu contextMenu;
	
	public ShapePane(){
		// Enabling these events lets processKeyEvent run without any KeyListener being added.
		enableEvents(AWTEvent.FOCUS_EVENT_MASK|AWTEvent.KEY_EVENT_MASK);
		// Tab and Shift+Tab must reach processKeyEvent instead of moving the focus.
		setFocusTraversalKeysEnabled(false);
		setBackground(Color.black);
		setForeground(Color.yellow);
		addMouseListener(this);
		setMouseMotionEnabled(true);
                ToolTipManager ttm=ToolTipManager.sharedInstance();
                ttm.registerComponent(this);
                // These delays are set on the shared ToolTipManager, so they apply to every
                // component in the application, not just this pane.
                ttm.setDismissDelay(3000);
                ttm.setInitialDelay(100);
	}
	
	public void setMouseMotionEnabled(boolean yes){
		// Returning early stops the same listener from being added twice.
		if(mouseMotionEnabled==yes)
			return;
		mouseMotionEnabled=yes;
		if(yes)
			addMouseMotionListener(this);
		else
			removeMouseMotionListener(this);
	}
	
	public boolean isMouseMotionEnabled(){
		return mouseMotionEnabled;
	}
	
	protected void processKeyEvent(KeyEvent e){
		// Enter with no modifiers clicks the selected shape at its range origin. Alt+Enter
		// double-clicks it, but only when Alt is the sole modifier, because the test is exact
		// equality.
		if(currentShape!=-1
				&& e.getKeyCode()==KeyEvent.VK_ENTER
				&& e.getID()==KeyEvent.KEY_PRESSED){
			ShapeMaker sm=(ShapeMaker)shapeMakers.get(currentShape);
			if(e.getModifiers()==0)
				sm.click(sm.getRange().getLocation());
			else if(e.getModifiers()==InputEvent.ALT_MASK)
				sm.doubleClick(sm.getRange().getLocation());
		} else if(e.getID()==KeyEvent.KEY_PRESSED
				&& !e.isAltDown() && e.getKeyCode()==KeyEvent.VK_TAB){
			if(e.isControlDown()){
				transferFocus();
			} else{
				if(getShapeMakerCnt()>0){
					// Tab cycles with wrap-around. With 3 shapes and nothing selected, Tab gives 0
					// (-1 < 2) and Shift+Tab gives 2; from shape 2, Tab wraps to 0.
					int newShape=currentShape;
					if(e.isShiftDown()){
						newShape=newShape>0?newShape-1:getShapeMakerCnt()-1;
					} else{
						newShape=newShape<getShapeMakerCnt()-1?newShape+1:0;
					}
					setSelectedShape(newShape, -1);
				}
			}
			// Consuming the event keeps the superclass from handling Tab again.
			e.consume();
		} else if(contextMenu!=null
				&& contextMenu.isShowing()){
                    // While the context menu is open, keys go to the menu so it can be navigated
                    // from the keyboard.
                    MenuSelectionManager msm=MenuSelectionManager.defaultManager();
                    msm.processKeyEvent(e);
		}
		if(!e.isConsumed())
                    super.processKeyEvent(e);
	}
	
	public boolean isFocusTraversable(){
            return isEnabled();
	}
	
	public synchronized void addShapeMaker(ShapeMaker sm){
            if(sm==null){
                throw new NullPointerException("sm is null");
            }
            shapeMakers.add(sm);
	}
	
	public ShapeMaker getShapeMaker(int indx){
            return (ShapeMaker)shapeMakers.get(indx);
	}
	
	public int getShapeMakerCnt(){
            return shapeMakers.size();
	}
	
	/**
	 * Lookup uses indexOf, so the element matched is the first one equal to sm.
	 */
	public synchronized void removeShapeMaker(ShapeMaker sm){
            int index = shapeMakers.indexOf(sm);
            if(index!=-1){
                removeShapeMaker(index);
            }
	}
	
	public synchronized void removeShapeMaker(int indx){
            shapeMakers.remove(indx);
            if(indx==currentShape){
                currentShape=-1;
            } else if(indx<currentShape){
                // keep the selection on the same shape after the shift
                currentShape--;
            }
	}
	
	public synchronized void removeAllShapeMakers(){
            shapeMakers.removeAllElements();
            currentShape=-1;
	}

	public void paint(Graphics g){
            // Nothing is drawn while the pane has zero size or is off screen.
            if(getWidth()==0 
                            || getHeight()==0
                            || !isShowing())
                    return;
            g.setColor(getBackground());
            g.fillRect(0,0,getWidth(),getHeight());
            g.setColor(getForeground());
            paintComponent(g);
            paintBorder(g);
	}
        
	protected void paintComponent(Graphics g){
		java.awt.Rectangle bounds=g.getClipBounds();
		// Walks from the last index down to 0, so lower indices are drawn later and appear on top.
		for(int i=shapeMakers.size()-1; i>=0; i--){
			ShapeMaker sm=getShapeMaker(i);
			if(!sm.isVisible()
					|| !sm.intersects(bounds))
				continue;
			// A missing colour or owner is filled in lazily from this pane on first paint.
			if(sm.getShapeColor()==null)
				sm.setShapeColor(getForeground());
			if(sm.getOwner()==null)
				sm.setOwner(this);
			// Each maker gets its own Graphics copy, so transforms it applies do not affect the
			// next maker.
			sm.paint((Graphics2D)g.create());
		}
	}
	
	public void mouseClicked(MouseEvent e){
		if(currentShape!=-1
				&& SwingUtilities.isLeftMouseButton(e)){
			ShapeMaker sm=(ShapeMaker)shapeMakers.get(currentShape);
			// Only the left button reaches the selected shape; a click count above 1 becomes a
			// double click.
			if(e.getClickCount()>1){
                                sm.doubleClick(e.getPoint());
			} else{
                                sm.click(e.getPoint());
			}
		}
	}
		
	public void mousePressed(MouseEvent e){
        	// Taking focus here lets the Tab and Enter handling in processKeyEvent work after a
        	// click.
        	if(!hasFocus())
			requestFocus();
		if(SwingUtilities.isMiddleMouseButton(e))
			return;
		Point p=e.getPoint();
		last=p;

		int currentPoint=-1;
		// This local shadows the field; a miss gives -1, and setSelectedShape then clears the
		// selection.
		int currentShape=findMakerAt(p);
		if(currentShape!=-1){
			ShapeMaker sm=getShapeMaker(currentShape);
			currentPoint=sm.findControlPointUnder(p);
		}
		setSelectedShape(currentShape, currentPoint);
	}

	/**
	 * Returns the index of the visible shape containing p whose range lies inside the ranges of
	 * the other hits. Scanning downward, a later candidate replaces the current one only if its
	 * range fits inside it. Equal ranges count as contained, so the lower index wins, which
	 * matches the paint order.
	 */
	protected int findMakerAt(Point p){
		java.awt.Rectangle minimumBounds=null;
		int index=-1;
		for(int i=shapeMakers.size()-1; i>=0; i--){
                    ShapeMaker sm=(ShapeMaker)shapeMakers.get(i);
                    if(!sm.isVisible()
                                    || !sm.contains(p))
                            continue;
                    java.awt.Rectangle bounds=sm.getRange();

                    if(minimumBounds==null
                                    || minimumBounds.contains(bounds)){
                            index=i;
                            minimumBounds=bounds;
                    }
		}
		return index;
	}
	
	/**
	 * Returns true when either the selected shape or its selected point changed. Example: shape 2
	 * stays selected and the point goes from 1 to 3, so the result is true. When the shape itself
	 * changes, the new shape already carries pointIndex, so the point test is false and the shape
	 * test supplies the result.
	 */
	protected boolean setSelectedShape(int shapeIndex, int pointIndex){
		boolean changed=false;
		int oldShape=currentShape;
		currentShape=shapeIndex;
		ShapeMaker sm=null;
		if(shapeIndex!=oldShape){
			if(shapeIndex!=-1){
				sm=getShapeMaker(shapeIndex);
                                sm.setSelectedPoint(pointIndex);
				sm.setSelected(true);
			}
			if(oldShape!=-1){
				getShapeMaker(oldShape).setSelected(false);
			}
		}
		if(shapeIndex!=-1){
			sm=(ShapeMaker)shapeMakers.get(shapeIndex);
			int lastPoint=sm.getSelectedPoint();
			sm.setSelectedPoint(pointIndex);
			changed=lastPoint!=pointIndex;
                }
		if(!changed){
			changed=shapeIndex!=oldShape;
                }
		return changed;
	}
	
	public void mouseReleased(MouseEvent e){
		// Clearing the anchor ends any drag, so mouseDragged ignores events until the next press.
		last=null;
		if(e.isPopupTrigger()){
			// The popup trigger can arrive on release, so an unselected pane first selects the
			// shape under the pointer as a press would.
			if(currentShape==-1){
				mousePressed(e);
                        }
                        if(currentShape==-1){
                                return;
                        }
			ShapeMaker sm=getShapeMaker(currentShape);
			Point p=e.getPoint();
			if(sm.contains(p)){
				contextMenu=sm.getContextMenu(p);
				if(contextMenu!=null){
                                    JPopupMenu jm=contextMenu;
                                    // Called for its side effect: it moves p in place so the menu
                                    // fits; the returned screen point is discarded.
                                    getLocationRelativeTo(jm, this, p);
                                    jm.show(this, p.x, p.y);
				}
			}
		}
	}
        
        /**
         * Turns p into screen coordinates and keeps a component of preferred size inside the size
         * of JOptionPane's root frame. It shifts left by any right overflow, and on bottom
         * overflow flips above the point if there is room, otherwise shifts up. Example: origin
         * (100,100), p (500,400), size 200x150, frame 640x480 gives x 600→440 and y 500→350. p
         * becomes (340,250) and the method returns (440,350).
         */
        public static Point getLocationRelativeTo(Component me, Component invoker, Point p){
            Point loc=invoker.getLocationOnScreen();
            int x=loc.x+p.x;
            int y=loc.y+p.y;
            Dimension size=me.getPreferredSize();
            Dimension ss=JOptionPane.getRootFrame().getSize();
            
            int offset;
            offset=x+size.width-ss.width;
            if(offset>0) x-=offset;
            offset=y+size.height-ss.height;
            if(offset>0){
                if(y>size.height) y-=size.height;
                else y-=offset;
            }
            p.setLocation(x-loc.x,y-loc.y);
            return new Point(x,y);
        }
        
        
	public void mouseEntered(MouseEvent e){
	}
	
	public void mouseExited(MouseEvent e){
	}
	
	public void mouseDragged(MouseEvent e){
		Point p=e.getPoint();
                if(currentShape==-1 
                                || last==null 
                                || !getVisibleRect().contains(p))
                        return;
                ShapeMaker sm=(ShapeMaker)shapeMakers.get(currentShape);
                Rectangle oldBounds=sm.getRange();
                // A movable shape with no selected control point is moved as a whole by the delta
                // since the anchor. Otherwise the selected point is moved to the pointer, with
                // index -1 passed if no point is selected.
                if(sm.isMovable() 
                                && sm.getSelectedPoint()<0){
                        boolean b=sm.translate(p.getX()-last.getX()
                                        , p.getY()-last.getY());
                        if(b){
                                // The anchor only advances when the move is accepted, so rejected
                                // small deltas keep adding up until a move succeeds.
                                last=p;
                                // Repainting the union of the old and new ranges erases the old
                                // position as well as drawing the new one.
                                repaint(oldBounds.union(sm.getRange()));
                        }
                } else{
                        boolean b=((ShapeMaker)shapeMakers.get(currentShape)).refreshPoint(sm.getSelectedPoint(),
                                        new DoublePoint(p.getX(), p.getY()));
                        if(b){
                                setCursor(sm.getCuror(sm.getSelectedPoint()));
                                repaint(oldBounds.union(sm.getRange()));
                        }
                }
	}
	
	public void mouseMoved(MouseEvent e){
		Point p=e.getPoint();
                // The cursor is reset first, so it returns to default whenever no branch below
                // sets another one.
                setCursor(Cursor.getDefaultCursor());

                int shapeIndx=findMakerAt(p);
                if(shapeIndx!=-1){
                        ShapeMaker sm=getShapeMaker(shapeIndx);
                        int indexControlPoint=sm.findControlPointUnder(p);
                        // A control point under the pointer takes priority: it sets the point's
                        // cursor and tooltip and skips the shape-level tooltip.
                        if(indexControlPoint!=-1){
                                setCursor(sm.getCuror(indexControlPoint));
                                
                                Object pointInfo=sm.getPointInfo(indexControlPoint);
                                setToolTipText(pointInfo==null ? null : pointInfo.toString());
                                return;
                        }
                }
                // The moving cursor appears only when the hovered shape is the one already
                // selected.
                if(shapeIndx==currentShape 
                                && shapeIndx!=-1){
                        ShapeMaker sm=(ShapeMaker)shapeMakers.get(shapeIndx);
                        if(sm.isMovable()){
                                setCursor(sm.getMovingCursor());
                        }
                }
                if(shapeIndx!=-1){
                        setToolTipText(((ShapeMaker)shapeMakers
                                        .get(shapeIndx)).getToolTipText(p));
                } else{
                        setToolTipText(null);
                }

	}

        public void setToolTipText(String txt){
                // Stores the text under the client key JComponent's tooltip lookup reads, wrapped
                // so Swing renders it as HTML ("a" becomes "<html>a</html>"). This bypasses
                // registering and unregistering with ToolTipManager, which the constructor did
                // once.
                super.putClientProperty("ToolTipText",
                                txt!=null ? "<html>".concat(txt).concat("</html>") : null);
        }

	public ShapeMaker getSelectedShape(){
            return currentShape!=-1 ? getShapeMaker(currentShape) : null;
	}
}
