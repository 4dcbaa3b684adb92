/*
 * Edits a LabelVO through a properties window: the constructor adds label controls to the
 * inherited attribute panel, initData copies the label's geometry, font, text and options into
 * them, and setSelectedCol fills the referred-column combo. On OK, dataValidate checks the text
 * and updateData writes every control back into the same LabelVO, then the window is disposed;
 * other actions only dispose it. initData must run first, since setSelectedCol and updateData read
 * the parent it stores.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.gui.AttrBaseConfig;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

@SuppressWarnings({ "serial", "unchecked" })
class LabelAttrConfig extends AttrBaseConfig {
	protected static final ResourceBundle rb = ResourceLoader.getBundle();
	private final JTextArea labelTitle = new JTextArea(5, 20);
	private final JComboBox comboAlign = new JComboBox(rb
			.getStringArray("availableHAlignments"));
	private final JComboBox comboIsCut = new JComboBox(rb
			.getStringArray("noAndYes"));
	private final JComboBox cbPageLocation = new JComboBox(rb.getStringArray("availableLocations"));
	protected LabelVO parent = null;
	// 单字步距
	protected JTextField txtCharactersStep = new ZCIntTextField(-2147483647L, 2147483647L, 5);
	/**
	 * 引用的对象列
	 */
	private final JComboBox jcolName = new JComboBox();

	LabelAttrConfig(Component parent, String title) {
		super(JOptionPane.getFrameForComponent(parent), title);

		addLabelTitle();
		pack();
	}

	LabelAttrConfig(Component parent) {
		this(JOptionPane.getFrameForComponent(parent), ResourceLoader
				.getString("labelProperty"));

	}

	// Inserts an empty entry at index 0 of the caller's own vector, so the combo can show the
	// empty name a new label starts with, then selects the label's current column.
	public void setSelectedCol(Vector newCols) {// 设置引用列

		newCols.insertElementAt("", 0);
		this.jcolName.setModel(new DefaultComboBoxModel(newCols));
		this.jcolName.setSelectedItem(parent.referredColumnName);

	}

	public void initData(LabelVO parent) {
		this.parent = parent;
		setX0(parent.getX());
		setY0(parent.getY());
		setW(parent.getWidth());
		setH(parent.getHeight());

		
		Font font = parent.getShowFont();
		jfontformat.setSelectedItem(font.getFamily());
		jfontsize.setSelectedItem(String.valueOf(font.getSize()));
		// If the style value is outside the combo's range, the exception is ignored and the
		// previous selection stays.
		try {
			jfonttype.setSelectedIndex(font.getStyle());// 硬编码，下标即 java.awt.Font 的样式值
		} catch (Exception e) {

		}
		labelTitle.setText(parent.getShowText());

		comboIsCut.setSelectedIndex(parent.getIsCut());
		try {
			comboAlign.setSelectedIndex(parent.getAlign());
		} catch (Exception e) {

		}
		try {
			cbPageLocation.setSelectedIndex(parent.getPageLocation());
		} catch (Exception e) {
		}
		txtCharactersStep.setText(String.valueOf(parent.getCharactersStep()));

	}

	// Rows are split by newLine; combo indices map directly to the label's stored values, so the
	// order of the bundle's string arrays fixes what each index means.
	private void addLabelTitle() {

		attrPanel.addComToModel(new JLabel(rb.getString("cutForLongText"),
				JLabel.RIGHT));
		attrPanel.addComToModel(comboIsCut, true);

		attrPanel.addComToModel(new JLabel(rb.getString("alignment"),
				JLabel.RIGHT));
		attrPanel.addComToModel(comboAlign, true);
		
		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(rb.getString("pageLocation"),
				JLabel.RIGHT));
		attrPanel.addComToModel(cbPageLocation, true);
		
		
		attrPanel.addComToModel(new JLabel(rb.getString("charactersStep"),
				JLabel.RIGHT));
		attrPanel.addComToModel(txtCharactersStep, true);
		
		
		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(ResourceLoader
				.getString("title"), JLabel.RIGHT));
		attrPanel.addComToModel(new JScrollPane(labelTitle), 3, 1, 1);

		attrPanel.newLine();
		attrPanel.addComToModel(new JLabel(rb
				.getString("referredColumnObject"), JLabel.RIGHT));
		attrPanel.addComToModel(jcolName, true);
	}

	public void actionPerformed(ActionEvent e) {

		e.getSource();

		// A failed validation returns before dispose, leaving the window open so the text can be
		// corrected.
		if (e.getActionCommand() == okButton.getActionCommand()) {
			if (!dataValidate())
				return;

			updateData();
		}
		dispose();
	}

	protected boolean dataValidate() {
		// The limit counts bytes in the default charset, not characters: under UTF-8, 2000 CJK
		// characters take 6000 bytes and are rejected.
		if (labelTitle.getText().trim().getBytes().length > 5000) {
			ZCFixPanel.showMessageDialog(this,
					ResourceLoader.getString("tip"), ResourceLoader
							.getString("labelTitleTooLong"));

			return false;
		}

		return true;
	}

	protected void updateData() {
		int newx = parent.getX();
		int newy = parent.getY();
		int neww = parent.getWidth();
		int newh = parent.getHeight();
		int x = getX0();
		int y = getY0();
		int w = getW();
		int h = getH();

		// Each axis is handled alone: a size at or above the minimum is applied with its position
		// only if both fit inside the canvas; a smaller size keeps the old one, and only the
		// position moves if the old size still fits. Example: canvas width 500, minimum 20, old
		// width 100, entered x=300 and w=10 gives x=300 with width 100.
		if (w >= parent.getMinWidth()) {
			if (x + w <= parent.getCanvasWidth()) {
				newx = x;
				neww = w;
			}
		} else if (x + neww <= parent.getCanvasWidth()) {
			newx = x;
		}
		if (h >= parent.getMinHeight()) {
			if (y + h <= parent.getCanvasHeight()) {
				newy = y;
				newh = h;
			}
		} else if (newh + y <= parent.getCanvasHeight()) {
			newy = y;
		}

		parent.setLocation(newx, newy);
		parent.setSize(neww, newh);
		parent.getShowFont();
		// The style combo index is passed as the Font style, matching initData; setShowFont raises
		// sizes below 1 to 1.
		parent.setShowFont((String) jfontformat.getSelectedItem(), Integer
				.parseInt((String) jfontsize.getSelectedItem()), jfonttype
				.getSelectedIndex());
		parent.setShowText(labelTitle.getText());
		parent.setIsCut((byte) comboIsCut.getSelectedIndex());
		parent.setAlign(comboAlign.getSelectedIndex());
		parent.setPageLocation(cbPageLocation.getSelectedIndex());
		// A blank or non-numeric step leaves the label's previous step in place.
		try {
			parent.setCharactersStep(Integer.parseInt(txtCharactersStep.getText()));
		} catch (NumberFormatException e) {

		}
		parent.referredColumnName = (String) jcolName.getSelectedItem();

	}
}
