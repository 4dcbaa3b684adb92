/*
 * Abstract Swing panel used as a design surface for VOContainer children, placed freely because it
 * has no layout manager. A mouse drag draws a frame that either selects the containers inside it
 * or, when an add type is set, becomes the bounds of a new container built by the subclass's
 * createVOC. The selection is kept both in selectedVOC and in each container's own selected flag,
 * and the cached extreme members are cleared whenever the selection changes. The panel paints a
 * white imageable area behind the children, then an optional dashed grid, then the drag frame. It
 * also registers itself on added children so that moves, resizes, most property changes and text
 * edits set the changed flag.
 */
package com.solrinix.design.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputListener;
import javax.swing.text.JTextComponent;

public abstract class ZCCanvas extends JPanel implements MouseInputListener,
		PropertyChangeListener, ContainerListener, ComponentListener,DocumentListener {
	/**
	 * Edge codes for align(): each picks which edge of the other selected containers is matched to
	 * the reference container.
	 */
	public static final int ALIGNTOP = 1;	
	public static final int ALIGNBOTTOM = 2;
	public static final int ALIGNLEFT = 3;
	public static final int ALIGNRIGHT = 4;
	

	/**
	 * Modes for sameSize(); SAMEWIDTHHEIGHT copies both dimensions.
	 */
	public static final int SAMEWIDTH = 1;

	public static final int SAMEHEIGHT = 2;

	public static final int SAMEWIDTHHEIGHT = 3;

	/**
	 * Press point, kept as the fixed corner of the frame while the drag moves the opposite corner.
	 */
	protected transient int startx;

	protected transient int starty;

	
	/**
	 * Frame from the press point to the current drag point; a width or height of zero means
	 * paint() draws no frame.
	 */
	protected transient Rectangle frameBouds = new Rectangle();
	
	/**
	 * Content Changed 
	 */
	
	private boolean changed = false;
	
	/**
	 * 网格
	 */
	private Grid grid;

	private boolean paintGrid = false;

	/**
	 * 临时存储区域，便于存与读取
	 */
	protected Vector containsVOC = new Vector();

	/**
	 * 选择的组件
	 */
	protected List selectedVOC = new LinkedList();

	/**
	 * 方向键移动的方向
	 */
	private byte moveDirection = 3;

	
	
	/**
	 * 加入类型，-1 表示不加入
	 */
	protected int addType = -1;
	
	/**
	 * Cache
	 */
	private VOContainer vocWithMinY;
	/**
	 * Null means "not computed"; the getters fill these lazily and resetCache() clears all four
	 * together.
	 */
	private VOContainer vocWithMaxY;
	private VOContainer vocWithMinX;
	private VOContainer vocWithMaxX;
	
	
	/**
	 * 设置printImageable区域
	 */
	private Dimension imageableSize;
	
	
	
	/**
	 * The 468x648 default is the white imageable area filled in paintChildren; the gray background
	 * shows around it.
	 */
	public ZCCanvas(){
		imageableSize = new Dimension(468, 648);
		enableEvents(12);
		setRequestFocusEnabled(true);
		setBackground(Color.gray);
		setLayout(null); 
		setOpaque(true);
		
		this.addContainerListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}
	
	/**
	 * @return An Iterator of selected VOCOntainer
	 */
	public Iterator getSelectedVOC(){
		return this.selectedVOC.iterator();
	}
	
	public List getSelectedVOCList(){
		// Gives back a separate list, so a caller can select or deselect while walking it without
		// disturbing selectedVOC.
		List copy = new ArrayList(this.selectedVOC.size());
		for(int i = 0; i < this.selectedVOC.size(); i++){
			copy.add(this.selectedVOC.get(i));
		}
		return copy;
	}
	
	public VOContainer getSelectedMaxX(){
		VOContainer result = vocWithMaxX;
		if(result != null)
			return result;
		// Starting at 0 means an empty selection returns null, and null is never served from the
		// cache. Example: right edges 40 (x=10,w=30) and 55 (x=50,w=5) give the second container.
		int max_x = 0;
		VOContainer currentuse;
		Iterator selectedObject = getSelectedVOC();
		while (selectedObject.hasNext()) {
			currentuse = (VOContainer) selectedObject.next();
			if(max_x < currentuse.getX() + currentuse.getWidth()){
				max_x = currentuse.getX() + currentuse.getWidth();
				result = currentuse;
			}	
		}
		vocWithMaxX = result;
		return result;
	}
	
	public VOContainer getSelectedMinX(){
		VOContainer result = vocWithMinX;
		if(result != null)
			return result;
		VOContainer returnpanel = null;
		// Starts at the canvas width, so only containers whose x is less than the width can win.
		int min_x = this.getWidth();
		VOContainer currentuse;
		Iterator selectedObject = getSelectedVOC();
		while (selectedObject.hasNext()) {
			currentuse = (VOContainer) selectedObject.next();
			if(min_x > currentuse.getX()){
				min_x = currentuse.getX();
				returnpanel = currentuse;
			}	
		}
		vocWithMinX = returnpanel;
		return returnpanel;
	}
	
	public VOContainer getSelectedMaxY(){
		VOContainer result = vocWithMaxY;
		if(result != null)
			return result;
		// Same scan as getSelectedMaxX, using bottom edges (y + height) instead of right edges.
		int max_y = 0;
		VOContainer currentuse;
		Iterator selectedObject = getSelectedVOC();
		while (selectedObject.hasNext()) {
			currentuse = (VOContainer) selectedObject.next();
			if(max_y < currentuse.getY() + currentuse.getHeight()){
				max_y = currentuse.getY() + currentuse.getHeight();
				result = currentuse;
			}	
		}
		vocWithMaxY = result;
		return result;
	}
	
	public VOContainer getSelectedMinY(){
		VOContainer result = vocWithMinY;
		if(result != null)
			return result;
		VOContainer returnpanel = null;
		// Starts at the canvas height, so a container counts only if its y is less than that
		// height.
		int min_y = this.getHeight();
		VOContainer currentuse;
		Iterator selectedObject = getSelectedVOC();
		while (selectedObject.hasNext()) {
			currentuse = (VOContainer) selectedObject.next();
			if(min_y > currentuse.getY()){
				min_y = currentuse.getY();
				returnpanel = currentuse;
			}	
		}
		vocWithMinY = returnpanel;
		return returnpanel;
	}
	
	/**
	 * 设置加入类型
	 * @param type 类型
	 */
	public void setAddType(int type) {
	    addType = type;
	    // -1 means nothing is pending, which restores the default cursor (0); any other type shows
	    // predefined cursor 1.
	    setCursor(Cursor.getPredefinedCursor(type == -1 ? 0 : 1));
	}
	
	public synchronized void addVOC(VOContainer voc){
		if(voc != null){
			// The new container becomes the only selected one; add() also fires componentAdded,
			// which sets the changed flag.
			clearAllSelectedVOC();
			containsVOC.add(voc);
			add(voc);
			setVocSelected(voc,true);
		
		}
	}
	public synchronized void removeVOC(VOContainer voc){
		// Deselect before removing so that selectedVOC never holds a container that is no longer
		// on the canvas.
		setVocSelected(voc,false);
		containsVOC.remove(voc);
		remove(voc);
	}		
	
	public synchronized void removeSelectedVOCs(){
		// Calls setSelected on each container directly rather than setVocSelected, so selectedVOC
		// is not changed while it is being walked; it is cleared once the loop ends.
		for(int i = selectedVOC.size()-1 ; i>=0; i--){
			VOContainer voc = (VOContainer)selectedVOC.get(i);
			voc.setSelected(false);
			containsVOC.remove(voc);
			remove(voc);
		}
		selectedVOC.clear();
		resetCache();
	}
	
	/**
	 * 获取网格实例
	 */
	public Grid getGrid() {
		return grid;
	}

	/**
	 * 是否需要显示刻度
	 * 
	 * @return 是否需要显示刻度
	 */
	public boolean isNeedPaintGrid() {
		return paintGrid;
	}

	/**
	 * 设置是否需要显示刻度
	 * 
	 * @param b 是否需要显示刻度
	 */
	public void setPaintGrid(boolean b) {
		if (paintGrid != b) {
			paintGrid = b;
			// The grid is created here, before paintGrid can first read true, so paint() never
			// sees a null grid while drawing.
			if (grid == null)
				grid = new Grid();			
			repaint(20);
		}
	}


	public void mouseClicked(MouseEvent mouseevent) {
	}

	public void mouseEntered(MouseEvent mouseevent) {
	}

	public void mouseExited(MouseEvent mouseevent) {
	}

	public void mousePressed(MouseEvent mouseevent) {
		startx = mouseevent.getX();
		starty = mouseevent.getY();
		// Collapses the frame to the press point, so a click that is never dragged leaves no frame
		// behind.
		frameBouds.setFrameFromDiagonal(startx, starty, startx, starty);
		// 0xf: Shift, Ctrl, Meta and Alt
		if (SwingUtilities.isLeftMouseButton(mouseevent)
				&& (mouseevent.getModifiers() & 0xf) == 0) {
			// 左键单击
			setEnabled(false);
			// With any modifier held, the old selection stays, and the frame selected on release
			// adds to it.
			clearAllSelectedVOC();
			setEnabled(true);
			requestFocus();
			return;
		} 
	}
	
	/**
	 * 清除
	 */
	public synchronized void clearAllSelectedVOC(){
		Iterator selectedObject = selectedVOC.iterator();
		while (selectedObject.hasNext()) {
			VOContainer an = (VOContainer) selectedObject.next();
			if (an.isSelected())
				an.setSelected(false);
		}
		selectedVOC.clear();
		resetCache();
	}
	
	private void resetCache(){
		vocWithMinY = null;
		vocWithMaxY = null;
		vocWithMinX = null;
		vocWithMaxX = null;
	}
	
	public void mouseReleased(MouseEvent mouseevent) {
		// With no add type, a release selects by frame; otherwise it creates one container from
		// the frame.
		if (addType == -1) {
			multiSelected();
		} else {
			//加入元素，仅仅针对非多选
			
			if (addType == 10) {
				// Type 10 is flattened to a one-pixel-high frame at the press y, and type 20 to a
				// one-pixel-wide frame at the press x.
				frameBouds.height = 1;
				frameBouds.y = starty;
			}
			if (addType == 20) {
				frameBouds.width = 1;
				frameBouds.x = startx;
			}
			VOContainer voc = createVOC(addType);
			// A null from createVOC, or a frame smaller than the container's minimum size,
			// discards the add and clears the frame.
			if(voc == null){
				reset();
				repaint();
				return;
			}
			int x = frameBouds.x;
			int y = frameBouds.y;
			int width = frameBouds.width;
			int height = frameBouds.height;
			if(width < voc.getMinWidth()){
				reset();
				repaint();
				return;
			}
			if(height < voc.getMinHeight()){
				reset();
				repaint();
				return;
			}
			 
			// The add type is kept only while Ctrl is held, so one add after another needs the key
			// held down.
			setEnabled(false);
			voc.setLocation(x, y);
			voc.setSize(width, height);
			addVOC(voc);
			// Ctrl held: keep the add type
			if ((mouseevent.getModifiers() & 2) == 0) {
				setAddType(-1);
			}
			setEnabled(true);
		}
		reset();
	}

	/**
	 * Builds a container for the given add type, or returns null to cancel the add.
	 */
	protected abstract VOContainer createVOC(int type);

	public void mouseMoved(MouseEvent mouseevent) {
	}

	/**
	 * Drag to repaint area, not entire canvas
	 * 
	 * @param e
	 */
	public void mouseDragged(MouseEvent e) {
		int x = frameBouds.x;
		int y = frameBouds.y;
		int width = frameBouds.width;
		int height = frameBouds.height;
		
		// Repaints only the union of the old and new frames. Example: a frame of (10,10,20,20)
		// dragged from (10,10) to (50,15) becomes (10,10,40,5), so the repaint covers
		// (10,10,41,21); the +1 covers drawRect's extra right and bottom pixel.
		frameBouds.setFrameFromDiagonal(startx, starty, e.getX(), e.getY());
		int x1 = Math.min(x, frameBouds.x);
		int x2 = Math.max(x + width, frameBouds.x + frameBouds.width);
		int y1 = Math.min(y, frameBouds.y);
		int y2 = Math.max(y + height, frameBouds.y + frameBouds.height);
		
		repaint(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}
	
	protected void multiSelected() {
        Rectangle rec = frameBouds;
        List allvoc = containsVOC;
        // Adds every container whose inside() accepts the frame, subject to the type filter;
        // containers already selected stay selected.
        for (int i = allvoc.size() - 1; i >= 0; i--) {
            VOContainer voc = (VOContainer) allvoc.get(i);
            if (voc.inside(rec) && (onlySelectedForVoType == -1 || onlySelectedForVoType == voc.getVOData().getVotype()))
                setVocSelected(voc, true);
        }
    }
	
	protected void reset() {
        // x and y are left in place: a zero width and height alone stop paint() from drawing the
        // frame.
        startx = 0;
        starty = 0;
        Rectangle bounds = frameBouds;
        frameBouds.height = 0;
        bounds.width = 0;
    }
	public void paintChildren(Graphics g){
		Border border = this.getBorder();
		int x = 0;
		int y = 0;
		// The white area starts inside the border insets and is drawn before the children, so it
		// stays behind them.
		if(border != null){
			Insets insets = border.getBorderInsets(this);
			x = insets.left;
			y = insets.top;
		}
		
		g.setColor(Color.white);
		g.fillRect(x,y,this.imageableSize.width,this.imageableSize.height);
		super.paintChildren(g);
	}
	public void paint(Graphics g) {
		// While the canvas is disabled, nothing is drawn, including the children.
		if (!isVisible() || !isEnabled())
			return;
		super.paint(g);
		if (paintGrid) {
			g.setFont(getFont().deriveFont(grid.getAbsGap()*3.0f));
			Rectangle cilp = g.getClipBounds();
			int ascend = g.getFontMetrics().getAscent();
			int width = getWidth();
			int height = getHeight();
			Color gridColor = grid.getGridColor();
			int step = grid.getVGridGapInPixel();
			int minX = cilp.x;
			int minY = cilp.y;
			int endX = minX + cilp.width;
			int endY = minY + cilp.height;
			// A step of 1 or less skips the lines, which also keeps a zero step from looping
			// forever. Lines start at one step, and those before the clip are skipped.
			if (step > 1) {
				g.setColor(gridColor);;
				for(int y = step; y< endY; y += step){
					if(y < minY)
						continue;	
					ZCGUITool.drawAbstractLine(g, grid.getAbsGap(), 0, y, width, y);
					// Every fifth line is labelled with its index. Example: with step 10, the line
					// at y=50 reads "5" and the line at y=100 reads "10".
					if((y / step) % 5 == 0){
						g.setColor(Color.black);
						g.drawString(String.valueOf(y / step), 0 , y );
						g.setColor(gridColor);
					}
				}
			}
			step = grid.getHGridGapInPixel();
			if (step > 1) {
				for(int x = step; x< endX; x += step){
					if(x < minX)
						continue;
					ZCGUITool.drawAbstractLine(g, grid.getAbsGap(), x, 0, x, height);
					if((x / step) % 5 == 0){
						g.setColor(Color.black);
						// Column labels sit at the font ascent so that the text falls inside the
						// top edge.
						g.drawString(String.valueOf(x / step), x , ascend);
						g.setColor(gridColor);
					}
				}
			}
		}
		// The frame is drawn last, so it appears above both the children and the grid.
		Rectangle rec = frameBouds;
		if (rec.width > 0 && rec.getHeight() > 0) {
			g.setColor(Color.black);
			g.drawRect(rec.x, rec.y, rec.width, rec.height);
		}
	}

	public boolean isFocusTraversable() {
		return isEnabled();
	}

	public Vector getContainersVOC() {
		return containsVOC;
	}
	

	/**
	 * Clear canvas for load again.
	 */
	public synchronized void clearCanvas() {
		// removeAll fires componentRemoved for each child, so the changed flag is true after a
		// clear.
		clearAllSelectedVOC();
		containsVOC.clear();
		this.removeAll();
		this.repaint();
	}

	public byte getMoveDirection() {
		return moveDirection;
	}

	public void setMoveDirection(byte moveDirection) {
		this.moveDirection = moveDirection;
	}
	
	/**
	 * 设置是否选择此VOC,参数同时维护选择VOC列表.
	 * 
	 * @param voc 要选择或不选择的VOC
	 * @param selected 是否选择
	 */
	public void setVocSelected(VOContainer voc,boolean selected){
		resetCache();
		// Acts only when the state actually changes, so a container is never listed twice in
		// selectedVOC.
		if(selected && !voc.isSelected()){
			voc.setSelected(true);
			selectedVOC.add(voc);
		}else if(!selected && voc.isSelected()){
			voc.setSelected(false);
			selectedVOC.remove(voc);
		}
	}

	public int getSeletedVosCount() {
		return selectedVOC.size();
	}

	/**
	 * 等宽、等高
	 */
	public void sameSize(int ori) {
		resetCache();
		Iterator selected = getSelectedVOC();
		VOContainer refer = null;
		VOContainer target;
		int voType;
		while(selected.hasNext()){
			target = (VOContainer)selected.next();
			// The reference is the first selected container of a usable type: a type 20 container
			// can be the reference only for SAMEHEIGHT, and a type 10 container only for
			// SAMEWIDTH.
			if(refer == null){
				voType = target.getVOData().getVotype();
				if(voType == 20 && ori != SAMEHEIGHT)
					continue;
				if(voType == 10 && ori != SAMEWIDTH)
					continue;
				refer = target;
				continue;
			}
			voType = target.getVOData().getVotype();
			switch(ori){
			case SAMEWIDTH:
				// Type 20 containers keep their width, type 10 containers keep their height, and
				// SAMEWIDTHHEIGHT leaves both types unchanged.
				if(voType == 20)
					break;
				target.setSize(refer.getWidth(), target.getHeight());
				break;
			case SAMEHEIGHT:
				if(voType == 10)
					break;
				target.setSize(target.getWidth(), refer.getHeight());
				break;
			case SAMEWIDTHHEIGHT:
				if(voType == 20 || voType == 10)
					break;
				target.setSize(refer.getWidth(), refer.getHeight());
				break;	
			}
			
		}
	}
	
	public void align(int ori) {
		resetCache();
		Iterator selected = getSelectedVOC();
		VOContainer refer = null;
		VOContainer target;
		while(selected.hasNext()){
			target = (VOContainer)selected.next();
			if(refer == null){
				// The first container in selection order is the reference, and it never moves.
				refer = target;
				continue;
			}
			switch(ori){
			case ALIGNTOP:
				target.setLocation(target.getX(), refer.getY());
				break;
			case ALIGNBOTTOM:
				// Bottom edges are matched. Example: a reference at y=100 with height 40 ends at
				// 140, so a target of height 10 moves to y=130.
				target.setLocation(target.getX(), refer.getY() + refer.getHeight() - target.getHeight());
				break;
			case ALIGNLEFT:
				target.setLocation(refer.getX(), target.getY());
				break;
			case ALIGNRIGHT:
				target.setLocation(refer.getX() + refer.getWidth() - target.getWidth(), target.getY());
				break;
			}
			
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		String propName  = e.getPropertyName();
		// Border, ancestor and any property whose name contains "color" leave the changed flag as
		// it is; every other property change sets it.
		if("border".equals(propName)
				||"ancestor".equals(propName) 
				|| propName.indexOf("color") != -1){
			return;
		}
		setChanged(true);
	}

	/**
	 * Add Propertychange listeners
	 */
	public void componentAdded(ContainerEvent e) {
		setChanged(true);
		Component child = e.getChild();
		// Every Swing component is a Container, so the else branch is reached only by plain AWT
		// components.
		if(child instanceof Container){
			this.addOrDeleteChangeListener((Container)child, true);
		}else{
			child.addPropertyChangeListener(this);//to change the changed field
			child.addComponentListener(this);
		}
	}
	
	private void addOrDeleteChangeListener(Container c,boolean add){
		Component[] components = c.getComponents();
		// Listeners are attached only to JPanel and JScrollPane containers. The recursion still
		// visits every nested container so that text components are found at any depth.
		if(c instanceof JPanel || c instanceof JScrollPane){
			if(add){
				c.addContainerListener(this);//to addPropertychange listener
				c.addPropertyChangeListener(this);//to change the changed field
				c.addComponentListener(this);
			}else{
				c.removeContainerListener(this);
				c.removePropertyChangeListener(this);
				c.removeComponentListener(this);
			}
		}
		for(int i = 0;i < components.length; i++){
			if(components[i] instanceof Container){
				addOrDeleteChangeListener((Container)components[i],add);
			}
			if(components[i] instanceof JTextComponent){//特殊处理
				JTextComponent txtField = (JTextComponent)components[i];
				if(add){
					// Text edits change the document rather than a component property, so
					// documents are watched as well.
					txtField.getDocument().addDocumentListener(this);
				}else{
					txtField.getDocument().removeDocumentListener(this);
				}
			}
		}
	}
	
	public void componentRemoved(ContainerEvent e) {
		setChanged(true);
		Component child = e.getChild();
		if(child instanceof Container){
			this.addOrDeleteChangeListener((Container)child, false);
		}else{
			child.removePropertyChangeListener(this);//to change the changed field
			child.removeComponentListener(this);
		}
	}
	
	/**
	 * Moves and resizes of any watched child count as content changes.
	 */
	public void componentResized(ComponentEvent e) {
		setChanged(true);
	}

	public void componentMoved(ComponentEvent e) {
		setChanged(true);
	}

	public void componentShown(ComponentEvent e) {		
	}

	public void componentHidden(ComponentEvent e) {
		
	}

	public void insertUpdate(DocumentEvent e) {
		this.changed = true;
		
	}

	public void removeUpdate(DocumentEvent e) {
		this.changed = true;
		
	}

	/**
	 * Attribute-only document changes do not set the changed flag.
	 */
	public void changedUpdate(DocumentEvent e) {
		
	}
	
	public boolean isChanged() {
		return this.changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * -1 lets multiSelected and selectAll take containers of any type; any other value limits them
	 * to that votype.
	 */
	private int onlySelectedForVoType = -1;
    public void setCanSelectForVoType(int voType) {
        onlySelectedForVoType = voType;
    }

    public int getCanSelectForVoType() {
        return onlySelectedForVoType;
    }

	public void selectAll(){
		List allvoc = containsVOC;
		this.setEnabled(false);
		// Adds to the current selection rather than replacing it, subject to the type filter.
		for (int i = allvoc.size() - 1; i >= 0; i--) {
            VOContainer voc = (VOContainer) allvoc.get(i);
            if (onlySelectedForVoType == -1 || onlySelectedForVoType == voc.getVOData().getVotype())
            	setVocSelected(voc,true);
        }
		this.setEnabled(true);
	}
	
	public void setImageableSize(int width, int height){
		// Resizes the existing Dimension in place, so paintChildren picks up the new size on the
		// next repaint.
		this.imageableSize.setSize(width, height);
		this.repaint();
	}
}
