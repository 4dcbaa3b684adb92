/*
 * Edits a horizontal (type 10) or vertical (type 20) LineVO in a modal, non-resizable dialog.
 * initGUI lays out position, length, thickness, page location, referred column, vertical gap and
 * copies fields above OK and Cancel; initData loads the line into them and setSelectedCol fills
 * the column combo. OK and its keyboard shortcut call updateData, which fits the edited geometry
 * into the canvas and copies the other fields back into the same LineVO, and the dialog is then
 * disposed. initData must run before setSelectedCol or OK, as both read the parent it stores.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.gui.UnitChangePane;
import com.solrinix.swing.DoubleDocument;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

class LineAttrConfig extends JDialog implements ActionListener {
	private static final ResourceBundle rb = ResourceLoader.getBundle();
	private LineVO parent = null;
	/**
	 * x0
	 */
	protected JTextField x0Field = new ZCIntTextField(4);
	/**
	 * y0
	 */
	protected JTextField y0Field = new ZCIntTextField(4);
	/**
	 * x1
	 */
	protected JTextField x1Field = new ZCIntTextField(4);
	/**
	 * y1
	 */
	protected JTextField y1Field = new ZCIntTextField(4);
	/**
	 * 宽，高
	 */
	protected JTextField thickField = new ZCIntTextField(4);
	protected UnitChangePane lineLength = new UnitChangePane(2880.0, 0.0);
	JButton okButton = new JButton(rb.getString("cmdSureText"));
	JButton cancelButton = new JButton(rb.getString("cmdCancelText"));
	private final JComboBox cbPageLocation = new JComboBox(rb
			.getStringArray("availableLocations"));
	/**
	 * 引用的对象列
	 */
	private final JComboBox jcolName = new JComboBox();
	private final JTextField txtVerticalGap = new ZCIntTextField(1L,
			99999L);
	private final JTextField txtCopies = new JTextField(new DoubleDocument(0.0, 99.0, 2),null,6);

	



	public LineAttrConfig(Component parent) {
		super(JOptionPane.getFrameForComponent(parent), rb
				.getString("lineProperty"), true);
		initGUI();
		pack();
		this.setResizable(false);

	}
	/**
	 * Same contract as the label dialog: an empty entry is inserted at index 0 of the caller's
	 * vector, and parent must already be set by initData.
	 */
	public void setSelectedCol(Vector newCols) {// 设置引用列

		newCols.insertElementAt("", 0);
		this.jcolName.setModel(new DefaultComboBoxModel(newCols));
		this.jcolName.setSelectedItem(parent.referredColumnName);

	}

	private void initGUI() {

		ZCFixPanel attrPanel = new ZCFixPanel();
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		Container c = getContentPane();
		c.setLayout(new BorderLayout(5, 5));
		c.add(attrPanel, BorderLayout.NORTH);
		c.add(buttonPanel, BorderLayout.SOUTH);

		// The keyboard bindings below fire with their button as the event source, so Escape closes
		// like Cancel and the OK shortcut saves like OK.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		/*
		 * ESC
		 */
		cancelButton.registerKeyboardAction(this, cancelButton
				.getActionCommand(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		/*
		 * CTRL+ENTER
		 */
		okButton.registerKeyboardAction(this, okButton.getActionCommand(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 18),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		attrPanel.newLine();
		attrPanel.addComToModel(new JLabel(rb.getString("X0"), JLabel.RIGHT));
		attrPanel.addComToModel(x0Field, true);

		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(rb.getString("Y0"), JLabel.RIGHT));
		attrPanel.addComToModel(y0Field, true);

		attrPanel.newLine();

		attrPanel.addComToModel(
				new JLabel(rb.getString("length"), JLabel.RIGHT));
		attrPanel.addComToModel(lineLength, true);

		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(rb.getString("lineWidth"),
				JLabel.RIGHT));
		attrPanel.addComToModel(thickField, true);

		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(rb.getString("pageLocation"),
				JLabel.RIGHT));
		attrPanel.addComToModel(cbPageLocation, true);

		
		attrPanel.newLine();
		
		attrPanel.addComToModel(new JLabel(rb
				.getString("referredColumnObject"), JLabel.RIGHT));
		attrPanel.addComToModel(jcolName, true);

		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(rb.getString("verticalStep"),
				JLabel.RIGHT));
		attrPanel.addComToModel(txtVerticalGap, true);

		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(rb.getString("copies"), JLabel.RIGHT));
		attrPanel.addComToModel(txtCopies, true);
		
		
		// Length starts at 0 until initData replaces it.
		lineLength.setText("0");

	}

	/**
	 * 输入参数到dialog
	 * 
	 * @param parent
	 *            输入源
	 */
	void initData(LineVO parent) {

		this.parent = parent;
		// The line's unit is set on the length field before the pixel width or height is written
		// into it.
		lineLength.setUnitType(parent.getUnitType());
		setX0(parent.getX());
		setY0(parent.getY());
		// For both orientations the thickness is shown in the H field.
		setH(parent.getLineThick());

		// The end point is derived from the length: a horizontal line at (10,20) with width 100
		// ends at (110,20); other types leave the length text and end fields as they were.
		switch (parent.getObjectType()) {
		case 10: // 水平线
			lineLength.setText(String.valueOf(parent.getWidth()));
			setX1(parent.getX() + parent.getWidth());
			setY1(parent.getY());

			break;
		case 20: // 垂直线
			lineLength.setText(String.valueOf(parent.getHeight()));
			setX1(parent.getX());
			setY1(parent.getY() + parent.getHeight());
			break;
		default:
			break;
		}
		cbPageLocation.setSelectedIndex(parent.getPageLocation());
		// verticalGap is kept on the line as a string and shown unchanged.
		txtVerticalGap.setText(parent.verticalGap);
		if(parent.copies != null && parent.copies.length() > 0) {
			// 为空时保留默认值
			txtCopies.setText(parent.copies);
		}
		
	}

	public void actionPerformed(ActionEvent e) {

		Object o = e.getSource();
		// Only okButton as source saves; Cancel and Escape fall straight through to dispose.
		if (o == okButton) {

			updateData();
		}

		dispose();
	}

	protected void updateData() {
		int newx0 = parent.getX();
		int newy0 = parent.getY();
		int neww = parent.getWidth();
		int newh = parent.getHeight();
		// These parse the field text before anything is written, so a blank field throws
		// NumberFormatException, the line stays unchanged and the dialog stays open.
		int x = getX0();
		int y = getY0();
		int h = getH();

		switch (parent.getObjectType()) {
		case 10: // 水平线
			// Position and length are checked separately: x moves if it lies within the canvas
			// width, and the width changes only if x plus the length fits. Example: canvas width
			// 600, x=550 and length 100 px move the line to 550 but keep its old width, since 650
			// exceeds 600.
			if (lineLength.getPixelValue() >= parent.getMinWidth()) {
				if (x <= parent.getCanvasWidth())
					newx0 = x;
				if (lineLength.getPixelValue() + x <= parent.getCanvasWidth())
					neww = lineLength.getPixelValue();
			}

			// Thickness below 1 becomes 1; thickness and y are applied together, with thickness as
			// the line's height, only if y plus thickness fits the canvas height.
			if (h < 1)
				h = 1;
			if (y + h <= parent.getCanvasHeight()) {
				newy0 = y;
				newh = h;
				parent.setLineThick(newh);
			}
			break;
		case 20: // 垂直线
			// Vertical lines follow the horizontal rules with the axes swapped: length sets the
			// height, and thickness becomes the width together with x.
			if (lineLength.getPixelValue() >= parent.getMinHeight()) {
				if (y <= parent.getCanvasHeight())
					newy0 = y;
				if (lineLength.getPixelValue() + y <= parent.getCanvasHeight())
					newh = lineLength.getPixelValue();
			}

			if (h < 1)
				h = 1;
			if (x + h <= parent.getCanvasWidth()) {
				newx0 = x;
				neww = h;
				parent.setLineThick(neww);
			}
			break;
		default:
			break;
		}


		parent.setLocation(newx0, newy0);
		parent.setSize(neww, newh);
		// These fields are stored whether or not the geometry fit; gap and copies are stored as
		// the raw field text.
		parent.setUnitType(lineLength.getUnitType());
		parent.setPageLocation(cbPageLocation.getSelectedIndex());
		parent.referredColumnName = (String) jcolName.getSelectedItem();
		parent.verticalGap = txtVerticalGap.getText();
		parent.copies = txtCopies.getText();

	}

	public int getX0() {
		return Integer.parseInt(x0Field.getText());
	}

	public int getY0() {
		return Integer.parseInt(y0Field.getText());
	}

	public int getH() {

		return Integer.parseInt(thickField.getText());
	}

	public void setX0(int x) {

		x0Field.setText(Integer.toString(x));
	}

	public void setY0(int y) {

		y0Field.setText(Integer.toString(y));
	}

	/**
	 * x1 and y1 receive the end point computed in initData.
	 */
	public void setX1(int x) {
		x1Field.setText(Integer.toString(x));
	}

	public void setY1(int y) {

		y1Field.setText(Integer.toString(y));
	}

	public void setH(int h) {

		thickField.setText(Integer.toString(h));
	}
}
