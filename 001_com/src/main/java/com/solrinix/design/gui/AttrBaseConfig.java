/*
 * Modal dialog base for editing a design object's position, size and font. It lays out labelled
 * fields for x, y, width, height, font name, font size and font style above an OK/Cancel button
 * row. Label texts, font styles and button captions come from the resource bundle in a static
 * initializer, and the font names are the local graphics environment's font families. Callers fill
 * the fields through setX0/setY0/setW/setH, show the dialog and read the values back. Subclasses
 * override dataValidate and updateData to check and apply the input when OK is pressed.
 */
package com.solrinix.design.gui;

import com.solrinix.ResourceLoader;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * <p>
 * Title: 设计向导属性设置基类
 * </p>
 */

public class AttrBaseConfig extends JDialog implements ActionListener {
	/**
	 * 推荐字号大小
	 */
	public static String[] FONT_SIZES = new String[] { "8", "9", "10", "12", //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
			"14", "16", "18", "20" }; //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * 字体样式
	 */
	public static String[] FONT_STYLES;

	/**
	 * Loaded by the static block, which runs before any instance field initializer, so the buttons
	 * created further down already get these captions.
	 */
	public static String cmdSureText, cmdCancelText;

	/**
	 * 可选的字体名称
	 */
	public static String[] FONT_NAMES;

	/**
	 * Label texts for initGUI, read by index: 0 x, 1 y, 2 width, 3 height, 4 font name, 5 font
	 * size, 6 font style, matching the order they are built below.
	 */
	public static String[] PROPERIES;

	static {
		try {
			ResourceBundle rb = ResourceLoader.getBundle();
			FONT_STYLES = rb.getStringArray("fontStyles"); //$NON-NLS-1$
			cmdSureText = rb.getString("cmdSureText"); //$NON-NLS-1$
			cmdCancelText = rb.getString("cmdCancelText"); //$NON-NLS-1$

			GraphicsEnvironment gecd = GraphicsEnvironment
			        .getLocalGraphicsEnvironment();
			// 可选的字体名称
			FONT_NAMES = gecd.getAvailableFontFamilyNames();
			PROPERIES = new String[] { rb.getString("coordinateX"), //$NON-NLS-1$
			        rb.getString("coordinateY"), rb.getString("objectWidth"), //$NON-NLS-3$ //$NON-NLS-2$
			        rb.getString("objectHeight"), rb.getString("fontName"), //$NON-NLS-3$ //$NON-NLS-2$
			        rb.getString("fontSize"), rb.getString("fontStyle") }; //$NON-NLS-3$ //$NON-NLS-2$
		} catch (MissingResourceException ex) {
			ex.printStackTrace();
		}
	}

	protected JTextField xField = new ZCIntTextField(-4L, Integer.MAX_VALUE, 4),
	        yField = new ZCIntTextField(-4L, Integer.MAX_VALUE, 4), wField = new ZCIntTextField(
	                4), hField = new ZCIntTextField(4);

	protected JComboBox jfonttype = new JComboBox(FONT_STYLES);

	protected JComboBox jfontformat = new JComboBox(FONT_NAMES);

	protected JComboBox jfontsize = new JComboBox(FONT_SIZES);

	protected ZCFixPanel attrPanel = new ZCFixPanel();

	protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	protected JButton okButton = new JButton(cmdSureText),
	        cancelButton = new JButton(cmdCancelText);

	public AttrBaseConfig(String title) {
		this(JOptionPane.getRootFrame(), title);
	}

	/**
	 * initGUI must fill attrPanel and buttonPanel before attrPanel's sub pane is added to the
	 * content pane, and pack() comes last so the dialog is sized to the finished contents.
	 */
	public AttrBaseConfig(Frame frame, String title) {
		super(frame, title, true);
		Container c = getContentPane();
		c.setLayout(new BorderLayout(5, 5));
		initGUI();

		c.add(attrPanel.getSubPane());
		c.add(buttonPanel, BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Only the OK button leads to validation and updateData, and a false result from dataValidate
	 * returns early so the dialog stays open. Cancel and Escape dispose the dialog without
	 * applying anything; Escape is registered on cancelButton, so its source is cancelButton.
	 */
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == okButton) {
			if (!dataValidate())
				return;
			updateData();
		}
		dispose();
	}

	/**
	 * Default accepts any input; a subclass returns false to keep the dialog open on bad values.
	 */
	protected boolean dataValidate() {
		return true;
	}

	/**
	 * Called only after dataValidate has returned true; this default applies nothing.
	 */
	protected void updateData() {

	}

	private void initGUI() {
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// WHEN_IN_FOCUSED_WINDOW lets Escape fire from any focused component in the dialog, not
		// only from the button.
		cancelButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(
		        KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		okButton.setMnemonic(KeyEvent.VK_ENTER);

		attrPanel.addComToModel(new JLabel(PROPERIES[0], SwingConstants.RIGHT));
		attrPanel.addComToModel(xField, true);
		attrPanel.addComToModel(new JLabel(PROPERIES[1],
		        SwingConstants.RIGHT));
		attrPanel.addComToModel(yField, true);
		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(PROPERIES[2],
		        SwingConstants.RIGHT));
		attrPanel.addComToModel(wField, true);
		attrPanel.addComToModel(new JLabel(PROPERIES[3],
		        SwingConstants.RIGHT));
		attrPanel.addComToModel(hField, true);
		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(PROPERIES[4],
		        SwingConstants.RIGHT));
		attrPanel.addComToModel(jfontformat, 3, true);
		attrPanel.newLine();

		attrPanel.addComToModel(new JLabel(PROPERIES[5],
		        SwingConstants.RIGHT));
		attrPanel.addComToModel(jfontsize, true);
		// Editable, so a size missing from FONT_SIZES, such as 11, can be typed in.
		jfontsize.setEditable(true);
		attrPanel.addComToModel(new JLabel(PROPERIES[6],
		        SwingConstants.RIGHT));
		attrPanel.addComToModel(jfonttype, true);
		attrPanel.newLine();
	}

	/**
	 * These getters parse the field text with Integer.parseInt, so an empty or non-numeric field
	 * throws NumberFormatException; read them after validation.
	 */
	public int getX0() {
		return Integer.parseInt(xField.getText());
	}

	public int getY0() {
		return Integer.parseInt(yField.getText());
	}

	public int getW() {
		return Integer.parseInt(wField.getText());
	}

	public int getH() {
		return Integer.parseInt(hField.getText());
	}

	/**
	 * The setters write plain decimal text, for example setW(120) puts "120" into wField.
	 */
	public void setX0(int x) {
		xField.setText(Integer.toString(x));
	}

	public void setY0(int y) {
		yField.setText(Integer.toString(y));
	}

	public void setW(int w) {
		wField.setText(Integer.toString(w));
	}

	public void setH(int h) {
		hField.setText(Integer.toString(h));
	}
}
