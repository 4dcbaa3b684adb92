/*
 * Provides the base panel for a design object placed on a ZCCanvas, letting the user select it,
 * drag it, resize it by its handles, nudge it with arrow keys and open its popup menu. Selection
 * is held in the Swing border: setSelected installs the stored border or removes it, and
 * isSelected only checks whether a border is set. mousePressed records the drag start and updates
 * selection through the canvas, mouseMoved finds the resize handle under the pointer and stores
 * its code in forward, and mouseDragged then either resizes this panel or moves every selected
 * panel within the canvas bounds.
 */
package com.solrinix.design.gui;

import com.solrinix.design.data.VOData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public abstract class VOContainer extends JPanel implements MouseMotionListener,
		MouseListener {

	/**
	 * Handle codes are column * 10 + row, columns and rows each running 0 to 2 from west/north, so
	 * north is column 1, row 0 = 10; mouseMoved builds the same codes from the border's 3x3 point
	 * grid.
	 */
	public static final int IN_NORTH = 10;

	static final int IN_SOUTH = 12;

	static final int IN_WEST = 1;

	static final int IN_EAST = 21;

	static final int IN_NORTHWEST = 0;

	static final int IN_NORTHEAST = 20;

	static final int IN_SOUTHWEST = 2;

	static final int IN_SOUTHEAST = 22;

	static final int IN_CENTER = 11;

	// The minimum width of a GUI_Component
	protected int minWidth = 9;

	// The minimum height of a GUI_Component
	protected int minHeight = 9;

	/**
	 * Shown as the Swing border while selected, and also supplies the handle points and pSize
	 * margin. It is not assigned here, yet setSize, mouseMoved and inside dereference it, so it
	 * must be set before they run.
	 */
	protected BaseBorder border = null;

	/** start x, for mouse dragged */
	protected int startX;

	/** start y, for mouse dragged */
	protected int startY;

	/** resize handle under the mouse, -1 for none */
	private int forward = -1;

	// The type of this VOObject
	protected int objectType = -1;

	protected ZCCanvas parent;

	/**
	 * Counter bumped by getCopytimes before it is returned.
	 */
	private int copytimes = 0;

	protected JPopupMenu popupMenu = new JPopupMenu();

	// Constructor of the class
	public VOContainer(ZCCanvas parent) {
		// With a null layout the child keeps whatever bounds it is given, which is why setSize
		// sizes it by hand.
		super(null);
		// Key events must be enabled so processKeyEvent receives arrow presses even without a
		// registered KeyListener.
		super.enableEvents(KeyEvent.FOCUS_EVENT_MASK
				| KeyEvent.KEY_EVENT_MASK);
		super.setRequestFocusEnabled(true);
		this.parent = parent;
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		setOpaque(false);
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		// A panel without a child just takes the new size.
		if (getComponentCount() <= 0) {
			return;
		}
		Component c = getComponent(0);
		// The child fills the area inside a pSize margin on each side, e.g. 100x60 with pSize 4
		// gives a 92x52 child.
		int margin = border.getPSize() * 2;
		c.setSize(width - margin, height - margin);
	}

	/**
	 * move this voc by the given offsets and shift the drag start point
	 * accordingly
	 * 
	 * @param turningx
	 * @param turningy
	 */
	public void updatelocation(int turningx, int turningy) {
		// Drag offsets are in this panel's own coordinates, so after moving by turning the mouse
		// sits turning closer to the origin. Press at x 5, drag to 8: turnx 3, startX becomes 8,
		// then moves back to 5, matching the pointer's new local position.
		setLocation(getX() + turningx, getY() + turningy);
		startX -= turningx;
		startY -= turningy;
	}

	/**
	 * resize this voc according to the handle being dragged
	 * 
	 * @param turnx
	 * @param turny
	 */
	private void updateBounds(int turnx, int turny) {
		// West and north handles move the top-left corner, so the size shrinks by the delta and
		// the location shifts by it; east and south handles only change the size.
		switch (forward) {
		case VOContainer.IN_NORTHWEST:
			turny = adjustNorth(turny);
			turnx = adjustWest(turnx);
			setSize(getWidth() - turnx, getHeight() - turny);
			updatelocation(turnx, turny);
			break;
		case VOContainer.IN_SOUTHWEST:
			turny = adjustSouth(turny);
			turnx = adjustWest(turnx);
			setSize(getWidth() - turnx, getHeight() + turny);
			updatelocation(turnx, 0);
			break;
		case VOContainer.IN_SOUTHEAST:
			turny = adjustSouth(turny);
			turnx = adjustEast(turnx);
			setSize(getWidth() + turnx, getHeight() + turny);
			break;
		case VOContainer.IN_NORTHEAST:
			turny = adjustNorth(turny);
			turnx = adjustEast(turnx);
			setSize(getWidth() + turnx, getHeight() - turny);
			updatelocation(0, turny);
			break;
		case VOContainer.IN_WEST:
			turnx = adjustWest(turnx);
			if (turnx != 0) {
				setSize(getWidth() - turnx, getHeight());
				updatelocation(turnx, 0);
			}
			break;
		case VOContainer.IN_EAST:
			turnx = adjustEast(turnx);
			if (turnx != 0) {
				setSize(getWidth() + turnx, getHeight());
			}
			break;
		case VOContainer.IN_NORTH:
			turny = adjustNorth(turny);
			if (turny != 0) {
				setSize(getWidth(), getHeight() - turny);
				updatelocation(0, turny);
			}
			break;
		case VOContainer.IN_SOUTH:
			turny = adjustSouth(turny);
			if (turny != 0) {
				setSize(getWidth(), getHeight() + turny);
			}
			break;
		default:
			return;
		}
	}

	private int adjustNorth(int turny) {
		// Moving the top edge up is clamped so y stays at or above 0; moving it down keeps the
		// height at least minHeight, e.g. height 20, turny 15, minHeight 9 gives turny 11.
		if (turny < 0) { // increasing
			if ((getY() + turny) < 0) {
				turny = 0 - getY();
			}
		} else { // decreasing
			if (getHeight() - turny < minHeight) {
				turny = getHeight() - minHeight;
			}
		}
		return turny;
	}

	private int adjustSouth(int turny) {
		// A negative delta shrinks from the bottom, limited by minHeight; a positive one is
		// limited so the bottom edge stays within the canvas height.
		if (turny < 0) { // decreasing
			if ((getHeight() + turny) < minHeight) {
				turny = minHeight - getHeight();
			}
		} else { // increasing
			if (turny + getY() + getHeight() > parent.getHeight()) {
				turny = parent.getHeight() - getHeight() - getY();
			}
		}
		return turny;
	}

	private int adjustWest(int turnx) {
		// Same rule as adjustNorth on the x axis: x never goes below 0 and width never below
		// minWidth.
		if (turnx < 0) { // increase
			if (getX() + turnx < 0) {
				turnx = -getX();
			}
		} else { // decrease
			if ((getWidth() - turnx) < minWidth) {
				turnx = getWidth() - minWidth;
			}
		}
		return turnx;
	}

	private int adjustEast(int turnx) {
		// A negative delta keeps width at least minWidth; a positive one stops the right edge at
		// the canvas width, e.g. x 50, width 40, canvas 100, turnx 20 gives 10.
		if (turnx < 0) {
			if ((turnx + getWidth() < minWidth)) {
				turnx = minWidth - getWidth();
			}
		} else {
			if ((turnx + getWidth() + getX()) > parent.getWidth()) {
				turnx = parent.getWidth() - getX() - getWidth();
			}
		}
		return turnx;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event) {
		this.startX = event.getX();
		this.startY = event.getY();
		// Clicking an unselected panel clears the others unless shift or ctrl is held with the
		// left button, which adds it to the selection instead.
		if (!isSelected()) {
			if (!event.isShiftDown() && !event.isControlDown()
					|| !SwingUtilities.isLeftMouseButton(event)) {
				// unless shift/ctrl with left button, first clear all selected VO
				parent.clearAllSelectedVOC();
			}
			parent.setVocSelected(this, true);
		} else {
			// Shift or ctrl with the left button on a selected panel deselects it, and the popup
			// check that follows then does nothing.
			if ((event.isShiftDown() || event.isControlDown()) && isSelected()
					&& SwingUtilities.isLeftMouseButton(event)) {
				parent.setVocSelected(this, false);
			}
		}
		requestFocus();
		// the popup trigger comes with the press on some platforms (X11), with the release on others
		mouseReleased(event);
	}

	public void mouseReleased(MouseEvent event) {
		// If the menu would pass the screen's right or bottom edge it opens to the left of or
		// above the pointer instead, e.g. screen width 1920, pointer at 1850, menu 100 wide: 1950
		// exceeds it, so x0 moves left by 100.
		if (event.isPopupTrigger() && isSelected()) {
			Component trigger = (Component) event.getComponent();
			Point loc = trigger.getLocationOnScreen();
			Dimension screen = getToolkit().getScreenSize();
			int x0 = event.getX();
			int y0 = event.getY();
			int screenY = loc.y + y0;
			int screenX = loc.x + x0;
			int popHeight = popupMenu.getHeight();
			int popWidth = popupMenu.getWidth();
			boolean changeX = screenX + popWidth > screen.width;
			boolean changeY = screenY + popHeight > screen.height;
			if (changeY) {
				y0 -= popHeight;
			}
			if (changeX) {
				x0 -= popWidth;
			}
			popupMenu.show(trigger, x0, y0);
		}
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent event) {
		if (!isSelected()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent event) {
		if (!isSelected()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// A selected panel keeps its handle code until mouseMoved next resets it.
			forward = -1;
		}
	}

	public void mouseMoved(MouseEvent event) {
		forward = -1;
		if (!isSelected()) {
			return;
		}
		// With several panels selected no handle is detected, so forward stays -1 and a drag moves
		// the whole group.
		if (parent.getSeletedVosCount() > 1) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			return;
		}
		Point[][] points = border.getPoints();
		if (points == null) {
			return;
		}
		Rectangle rec = null;
		int margin = border.getPSize();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				Point p = points[i][j];
				if (p != null) {
					if (border instanceof LineBorder) {
						LineBorder lb = (LineBorder) border;
						// Line borders use full-length strips as handles: with line type 10 a
						// margin-wide strip of full height, otherwise a margin-high strip of full
						// width; other borders use margin-square boxes.
						if (lb.getLineType() == 10) {
							rec = new Rectangle(p.x, p.y, margin, getHeight());
						} else {
							rec = new Rectangle(p.x, p.y, getWidth(), margin);
						}
					} else {
						rec = new Rectangle(p.x, p.y, margin, margin);
					}
					if (rec.contains(event.getX(), event.getY())) {
						// handle code: column * 10 + row, matching IN_* constants
						forward = i * 10 + j;
						setMouseCursor(forward);
						return;
					}
				}
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	private void setMouseCursor(int position) {
		switch (position) {
		case IN_NORTH:
		case IN_SOUTH:
			setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
			return;
		case IN_WEST:
		case IN_EAST:
			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			return;
		case IN_NORTHWEST:
		case IN_SOUTHEAST:
			setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			return;
		case IN_SOUTHWEST:
		case IN_NORTHEAST:
			setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
			return;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent event) {
		int cx = event.getX();
		int cy = event.getY();
		int turnx = cx - startX;
		int turny = cy - startY;
		startX = cx;
		startY = cy;
		// Without a handle, or with a group selected, the drag moves all selected panels. Bit 1 of
		// the canvas move direction allows x movement and bit 2 allows y; a disallowed axis gets a
		// zero delta.
		if ((forward == -1) || (parent.getSeletedVosCount() > 1)) {
			byte direct = parent.getMoveDirection();
			if ((direct & 2) == 0) {
				turny = 0;
			} else {
				if (turny != 0) {
					turny = adjustedTurny(turny);
				}
			}
			if ((direct & 1) == 0) {
				turnx = 0;
			} else {
				if (turnx != 0) {
					turnx = adjustedTurnx(turnx);
				}
			}
			// Nothing to apply, so the group is not touched.
			if ((turnx == 0) && (turny == 0)) {
				return;
			}
			Iterator selectedVOC = parent.getSelectedVOC();
			while (selectedVOC.hasNext()) {
				VOContainer voc = (VOContainer) selectedVOC.next();
				voc.updatelocation(turnx, turny);
			}
			return;
		}
		// Otherwise the drag resizes this panel from the handle chosen in mouseMoved.
		updateBounds(turnx, turny);
	}

	private int adjustedTurnx(int tx) {
		// Clamps the group move by its leftmost member's content edge (x plus left border inset),
		// e.g. edge 3, tx -5: 3 - 5 = -2, so tx becomes -3 and the edge lands on 0. Moving right
		// stops the rightmost member's content edge at the canvas width.
		if (tx < 0) {
			VOContainer minPos = parent.getSelectedMinX();
			if (minPos == null) {
				return tx;
			}
			int minX = getMinX(minPos);
			int mincx = minX + tx;
			if (mincx < 0) {
				tx -= mincx;
			}
		} else {
			VOContainer maxPos = parent.getSelectedMaxX();
			if (maxPos == null) {
				return tx;
			}
			int maxX = getMaxX(maxPos);
			int maxcx = maxX + tx;
			if (maxcx > parent.getWidth()) {
				tx = parent.getWidth() - maxX;
			}
		}
		return tx;
	}

	/**
	 * Border insets are measured only while a border is set, so the edges here are those of the
	 * content inside a selected panel's border.
	 */
	private int getMinX(VOContainer voc) {
		return voc.getX()
				+ (voc.getBorder() != null ? voc.getBorder().getBorderInsets(
						voc).left : 0);
	}

	private int getMinY(VOContainer voc) {
		return voc.getY()
				+ (voc.getBorder() != null ? voc.getBorder().getBorderInsets(
						voc).top : 0);
	}

	private int getMaxX(VOContainer voc) {
		return voc.getX()
				+ voc.getWidth()
				- (voc.getBorder() != null ? voc.getBorder().getBorderInsets(
						voc).right : 0);
	}

	private int getMaxY(VOContainer voc) {
		return voc.getY()
				+ voc.getHeight()
				- (voc.getBorder() != null ? voc.getBorder().getBorderInsets(
						voc).bottom : 0);
	}

	private int adjustedTurny(int ty) {
		// Same clamping as adjustedTurnx on the y axis, using the topmost and bottommost selected
		// members.
		if (ty < 0) {
			VOContainer minPos = parent.getSelectedMinY();
			if (minPos == null) {
				return ty;
			}
			int minY = getMinY(minPos);
			int mincy = minY + ty;
			if (mincy < 0) {
				ty -= mincy;
			}
		} else {
			VOContainer maxPos = parent.getSelectedMaxY();
			if (maxPos == null) {
				return ty;
			}
			int maxY = getMaxY(maxPos);
			int maxcy = maxY + ty;
			if (maxcy > parent.getHeight()) {
				ty = parent.getHeight() - maxY;
			}
		}
		return ty;
	}

	public void setSelected(boolean yes) {
		// Deselecting removes the border, which is what makes isSelected false.
		setBorder(yes ? border : null);
		if (yes) {
			requestFocus();
		}
	}

	public boolean isSelected() {
		if (getBorder() != null) {
			return true;
		}
		return false;
	}

	public abstract VOData getVOData();

	public int getObjectType() {
		return objectType;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public int getCanvasWidth() {
		return parent.getWidth();
	}

	public int getCanvasHeight() {
		return parent.getHeight();
	}

	public int getCopytimes() {
		// Pre-increment: the first call returns 1, the next 2, and so on.
		return ++copytimes;
	}

	/**
	 * whether this voc inside the rectangle
	 * 
	 * @param rect
	 * @return
	 */
	public boolean inside(Rectangle rect) {
		int w = getWidth();
		int h = getHeight();
		int x = getX();
		int y = getY();
		// An unselected panel is tested without its pSize margin on each side, e.g. width 30,
		// pSize 4: x shifts by 4 and width becomes 22. An axis is left whole when twice the margin
		// is not smaller than its size.
		int borderInset = isSelected() ? 0 : border.pSize;
		if (borderInset > 0) {
			if ((borderInset << 1) < w) {
				x += borderInset;
				w -= (borderInset << 1);
			}
			if ((borderInset << 1) < h) {
				y += borderInset;
				h -= (borderInset << 1);
			}
		}
		return rect.contains(x, y, w, h);
	}

	/**
	 * support vo's move by key's control
	 */
	protected void processKeyEvent(KeyEvent e) {
		// Only key presses move panels; releases, typed keys, ctrl combinations, a zero move
		// direction or an empty selection all go to the default handling.
		if (e.getID() != KeyEvent.KEY_PRESSED) {
			super.processKeyEvent(e);
			return;
		}
		int moveDirection = parent.getMoveDirection();
		if (moveDirection == 0) {
			super.processKeyEvent(e);
			return;
		}
		int modifier = e.getModifiers();
		if ((modifier & (KeyEvent.CTRL_MASK)) != 0) {
			super.processKeyEvent(e);
			return;
		}
		List selectedVOC = parent.getSelectedVOCList();
		int i = selectedVOC.size() - 1;
		if (i < 0) {
			super.processKeyEvent(e);
			return;
		}
		VOContainer voc;
		// Step size is 1 pixel with no modifier, 4 with shift, and 2 with any other modifier such
		// as alt.
		int offset = (modifier == 0) ? 1
				: ((modifier & (KeyEvent.SHIFT_MASK)) != 0) ? 4 : 2;
		int code = e.getKeyCode();
		switch (code) {
		// Codes 37 to 40 are the KeyEvent arrow keys. Left and up negate the offset and fall
		// through to the right and down cases, which move every selected panel along an axis the
		// move direction allows.
		case 37:
			offset = -offset;
		case 39:
			if ((moveDirection & 1) == 0) {
				super.processKeyEvent(e);
				return;
			}
			while (i >= 0) {
				voc = (VOContainer) selectedVOC.get(i);
				voc.setLocation(voc.getX() + offset, voc.getY());
				i--;
			}
			break;
		case 38:
			offset = -offset;
		case 40:
			if ((moveDirection & 2) == 0) {
				super.processKeyEvent(e);
				return;
			}
			while (i >= 0) {
				voc = (VOContainer) selectedVOC.get(i);
				voc.setLocation(voc.getX(), voc.getY() + offset);
				i--;
			}
			break;
		default:
			super.processKeyEvent(e);
		}
	}

}
