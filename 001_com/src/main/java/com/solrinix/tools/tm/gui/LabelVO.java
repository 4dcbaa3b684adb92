/*
 * Represents a text label on a TMCanvas as a container holding a grey, disabled text area in a
 * borderless scroll pane, plus alignment, cut flag, page location, character step and a referred
 * column name. It is built blank, copied from another label or restored from a VOData, and
 * getVOData packs its state back into a VOData. Mouse handlers switch between moving the label and
 * editing its text, and the popup's property item opens LabelAttrConfig, which writes edits back
 * through the setters here.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.HandleBorder;
import com.solrinix.design.gui.VOContainer;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

class LabelVO extends VOContainer implements ActionListener {
	protected static final Font DEFAULT_FONT;
	private static final String ATTRIBUTE_ITEM_TEXT;
	private static String DEFAULT_REMARK = "";
	protected JTextComponent child = new JTextArea();
	protected JMenuItem attrItem = new JMenuItem(ATTRIBUTE_ITEM_TEXT);
	private int align = 0;
	private byte isCut = 0;
	protected int pageLocation = 0;
	protected int charactersStep = 0;
	String referredColumnName = "";// 对象引用的列名称

	static {
		// A missing bundle key here throws MissingResourceException and fails class
		// initialization.
		ResourceBundle rb = ResourceLoader.getBundle();
		DEFAULT_FONT = new Font(rb.getString("defaultFontName"), 0, 12); // 使用默认字体
		ATTRIBUTE_ITEM_TEXT = rb.getString("property");
		DEFAULT_REMARK = rb.getString("defaultLabelRemark");

	}

	/**
	 * 复制文档标签
	 * 
	 * @param parent
	 * @param copyLabel
	 */
	LabelVO(final TMCanvas parent, LabelVO copyLabel) {

		// Size, position and character step keep the values set by the single-argument
		// constructor; text, font, alignment, cut flag, page location and column come from
		// copyLabel.
		this(parent);

		child.setFont(copyLabel.getShowFont());
		child.setText(copyLabel.getShowText());

		this.setAlign(copyLabel.getAlign());
		this.setIsCut(copyLabel.getIsCut());
		this.pageLocation = copyLabel.pageLocation;
		this.referredColumnName = copyLabel.referredColumnName;

	}

	/**
	 * 由数据对象创建标签
	 * 
	 * @param parent
	 * @param data
	 */
	LabelVO(final TMCanvas parent, VOData data) {

		this(parent);
		// 根据数据设置字体
		child.setFont(data.getFont());
		child.setText(data.getInfo());
		this.setSize(data.getWidth(), data.getHeight());
		this.setLocation(data.getX0(), data.getY0());
		// intAppendix carries alignment, boolValue the cut flag, intAppendix1 the page location,
		// intAppendix2 the character step and name the referred column.
		setAlign(data.getIntAppendix());
		setIsCut(data.getBoolValue());
		pageLocation = data.getIntAppendix1();
		charactersStep = data.getIntAppendix2();
		this.referredColumnName = data.getName();

	}

	LabelVO(final TMCanvas parent) {
		super(parent);
		objectType = 1; // 标签
		this.border = new HandleBorder();
		JScrollPane scroll = new JScrollPane(child);
		// Offsets the scroll pane by the border's handle size so the text sits inside the handles.
		scroll.setLocation(border.getPSize(), border.getPSize());
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		child.setFont(DEFAULT_FONT);
		this.add(scroll);
		popupMenu.add(attrItem);
		attrItem.addActionListener(this);
		child.setText(DEFAULT_REMARK);
		
		scroll.setBorder(null);
		child.setBackground(Color.lightGray);
		// The text stays disabled until edit mode; routing its mouse events to this container
		// keeps clicks and drags on the text selecting and moving the label.
		child.setEnabled(false);
		child.addMouseListener(this);
		child.addMouseMotionListener(this);
		child.setDisabledTextColor(Color.gray);
	}

	/**
	 * Deselecting ends editing: the text is disabled again and the container may take focus.
	 */
	public void setSelected(boolean yes) {
		super.setSelected(yes);
		if (!yes) {
			setRequestFocusEnabled(true);
			child.setEnabled(false);
		}
	}

	/**
	 * While editing, a click on the text only keeps focus there. Otherwise the base class handles
	 * selection, then a plain left double-click enters editing with all text selected, and a plain
	 * single left click on the container itself takes focus.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == child) {
			setRequestFocusEnabled(false);
			if (child.isEnabled()) {
				child.requestFocus();
				return;
			}
		}

		super.mouseClicked(e);

		// 0xf：SHIFT、CTRL、META、ALT 修饰位均未按下
		if ((e.getModifiers() & 0xf) == 0 && SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() > 1) {
				setRequestFocusEnabled(false);
				child.setEnabled(true);
				child.selectAll();
				child.requestFocus();
			} else if (e.getSource() != child) {
				setRequestFocusEnabled(true);
				requestFocus();
			}
		}
	}
	
	public void mouseDragged(MouseEvent e) {
		
		// Drags inside the enabled text select text instead of moving the label; drags with any
		// modifier key are ignored.
		if(e.getSource() == child && child.isEnabled()) {
			return ;
		}
		if ((e.getModifiers() & 0xf) != 0) {
			return;
		}

		super.mouseDragged(e);
	}

	public String getShowText() {
		return child.getText();
	}

	public void setShowText(String newText) {
		child.setText(newText);
		child.repaint();
	}

	public Font getShowFont() {
		return child.getFont();
	}

	public void setShowFont(String fontname, int fontsize, int fonttype) {
		if (fontsize < 1) {
			fontsize = 1;
		}
		child.setFont(new Font(fontname, fonttype, fontsize));
	}

	/**
	 * initData must precede setSelectedCol, which reads referredColumnName through the dialog's
	 * parent field.
	 */
	public void actionPerformed(ActionEvent e) {
		LabelAttrConfig lac = new LabelAttrConfig(parent);
		lac.initData(this);
		lac.setSelectedCol(((TMCanvas) parent).getColNames());
		ZCGUITool.setLocation(lac, 0.5, 0.333);
		lac.show();
	}

	public int getPX() {
		return this.getX() + border.getPSize();
	}

	public int getPY() {
		// Adds the font size to the top edge, e.g. y=100, handle size 3 and font size 12 give 115.
		return this.getY() + border.getPSize() + child.getFont().getSize();
		
	}

	public VOData getVOData() {
		Font font = child.getFont();

		VOData vo = new VOData(this.getObjectType(), this.getX(), this.getY(),
				getWidth(), getHeight(), getShowText(),referredColumnName, font
						.getFontName(), font.getSize(), font.getStyle(),
				getIsCut(), 0, getAlign(), pageLocation,charactersStep, getPX(), getPY());
		return vo;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int newalign) {
		align = newalign;
		// Indices 0, 1 and 2 become alignments 0.0, 0.5 and 1.0.
		child.setAlignmentY(newalign / 2.0F);
	}

	public byte getIsCut() {
		return isCut;
	}
	

	public void setIsCut(byte newiscut) {
		isCut = newiscut;
	}

	public void setPageLocation(int location) {
		pageLocation = location;
	}

	public int getPageLocation() {
		return pageLocation;
	}
	public void setCharactersStep(int step) {
		charactersStep = step;
	}

	public int getCharactersStep() {
		return charactersStep;
	}

	
	public boolean contains(int x, int y) {
		
		// A value of -1 means the canvas accepts any object type.
		int onlyCanSelectedObject = parent.getCanSelectForVoType();
		if(onlyCanSelectedObject != -1 && onlyCanSelectedObject != objectType) {
			//只能选中某种类型对象，此类型不匹配
			return false;
		}
		
		// An unselected label ignores a 4-pixel margin on each side, so a 100x40 label reports
		// hits only for x in 4..95 and y in 4..35; once selected, the whole area counts.
		int borderLeft = isSelected() ? 0 : 4;
		int width = getWidth() - borderLeft;
		int height = getHeight() - borderLeft;
		if (x >= borderLeft && x < width && y >= borderLeft && y < height) {
			return true;
		} else {
			return false;
		}
	}
}
