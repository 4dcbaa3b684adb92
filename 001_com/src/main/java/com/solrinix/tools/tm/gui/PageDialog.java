/*
 * Provides a modal dialog for editing a page's paper size, margins, orientation and measuring
 * unit. The caller calls initValues with a PageData, shows the dialog, and afterwards reads pd,
 * which stays null unless OK passes validation. Values are loaded in pixels, and each unit change
 * rescales all six text fields from the unit held in original. Picking landscape rotates the size
 * and margin fields. On OK the dialog switches back to pixels, undoes any rotation, builds a new
 * PageData and disposes itself.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.PageData;
import com.solrinix.swing.DoubleDocument;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

/**
 * The dialog listens for the orientation buttons and for OK and Cancel, while the unit buttons use
 * a separate anonymous listener.
 */
public class PageDialog extends JDialog implements ItemListener, ActionListener {
	private static final ResourceBundle rb = ResourceLoader.getBundle();
	/**
	 * Each button's action command is its array index as a string, so a group's selection parses
	 * straight back to the index.
	 */
	private JToggleButton[] direction;
	private JToggleButton[] units;

	private ButtonGroup bgDirection;
	private ButtonGroup bgUnits;

	private final JTextField top = new JTextField(8);
	private final JTextField width = new JTextField(12);
	private final JTextField height = new JTextField(12);
	private final JTextField left = new JTextField(8);
	private final JTextField bottom = new JTextField(8);
	private final JTextField right = new JTextField(8);

	private final JButton ok = new JButton();
	private final JButton cancel = new JButton();

	/**
	 * These equal the indexes of the "landscape" and "portrait" buttons in direction, and the
	 * selected index is stored as the page orientation.
	 */
	public final static int ORIENT_HORIZON = 0;
	public final static int ORIENT_VERTICAL = 1;// 页面方向

	/**
	 * Result of the dialog: set only by a successful OK and cleared by initValues, so null means
	 * the user cancelled or closed the dialog.
	 */
	public PageData pd;
	/**
	 * Index of the unit the six fields are currently expressed in, used as the "from" side of
	 * every conversion.
	 */
	private transient int original = 0; // 记录当前进行换算变换的数据基准
	/**
	 * Unit chosen at the last OK, restored by initValues; it starts at 1, the "mm" button.
	 */
	private int oldIndex = 1;

	private transient boolean toExchage = false;// 避免初始化时上下左右边界值交换

	public PageDialog(Dialog f) {
		super(f);
		init();
	}

	public PageDialog(Frame f) {
		super(f);
		init();
	}

	private void init() {
		setDocuments();
		try {

			ItemListener l = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					units_itemStateChanged(e);
				}
			};

			// bgUnits is assigned while the argument is evaluated, so it is already set when
			// createMultiCheckBoxes selects the first button and fires units_itemStateChanged,
			// which reads it.
			units = createMultiCheckBoxes(new String[] { "pixel", "mm", "cm", "in" },
					bgUnits = new ButtonGroup(), l);

			direction = createMultiCheckBoxes(new String[] { "landscape", "portrait" },
					bgDirection = new ButtonGroup(), this);

			jbInit();

			pack();// setResizable 必须在pack后面设置才有效
			setResizable(false);
			super.setModal(true);
			setTitle(rb.getString("customPageSetupTitle"));
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setLocationRelativeTo(getParent());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one radio button per resource key into the given group and attaches the listener
	 * before selecting the first button.
	 */
	private JToggleButton[] createMultiCheckBoxes(String[] boxesLabel, ButtonGroup gb,
			ItemListener l) {
		JToggleButton[] chks = new JToggleButton[boxesLabel.length];
		for (int i = 0; i < boxesLabel.length; i++) {
			gb.add(chks[i] = new JRadioButton(rb.getString(boxesLabel[i])));
			chks[i].setActionCommand(Integer.toString(i));
			chks[i].addItemListener(l);
		}
		// This fires the listener just added. For units it rewrites the empty fields as "0.00".
		// For direction nothing swaps, because toExchage is still false.
		chks[0].setSelected(true);
		return chks;
	}

	/**
	 * Each field gets a DoubleDocument with 2880 as its upper value, the same maximum that setMax
	 * applies when pixels are chosen.
	 */
	private void setDocuments() {
		width.setDocument(new DoubleDocument(0D, 2880D, 2));
		height.setDocument(new DoubleDocument(0D, 2880D, 2));
		left.setDocument(new DoubleDocument(0D, 2880D, 2));
		right.setDocument(new DoubleDocument(0D, 2880D, 2));
		top.setDocument(new DoubleDocument(0D, 2880D, 2));
		bottom.setDocument(new DoubleDocument(0D, 2880D, 2));
	}

	/**
	 * Applies one maximum to all six field documents; units_itemStateChanged calls it after each
	 * unit change.
	 */
	private void setMax(double maxValue) {
		DoubleDocument dd = (DoubleDocument) width.getDocument();
		dd.setMax(maxValue);
		dd = (DoubleDocument) height.getDocument();
		dd.setMax(maxValue);
		dd = (DoubleDocument) top.getDocument();
		dd.setMax(maxValue);
		dd = (DoubleDocument) bottom.getDocument();
		dd.setMax(maxValue);
		dd = (DoubleDocument) left.getDocument();
		dd.setMax(maxValue);
		dd = (DoubleDocument) right.getDocument();
		dd.setMax(maxValue);
	}

	/**
	 * Row 0 holds the unit and orientation boxes, row 1 the paper-size and margin panels, and row
	 * 2 the OK and Cancel buttons.
	 */
	private void jbInit() throws Exception {
		JPanel jPanel1 = new JPanel();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JPanel ps = new JPanel();
		JLabel w = new JLabel();
		JLabel h = new JLabel();
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		JPanel ms = new JPanel();
		GridBagLayout gridBagLayout3 = new GridBagLayout();
		JLabel lf = new JLabel();
		JLabel bt = new JLabel();
		JLabel rg = new JLabel();
		JLabel tp = new JLabel();
		jPanel1.setLayout(gridBagLayout1);
		jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		ps.setLayout(gridBagLayout2);
		w.setText(rb.getString("width"));
		h.setText(rb.getString("height"));
		ps.setBorder(new TitledBorder(rb.getString("paperSize")));
		ms.setLayout(gridBagLayout3);
		lf.setText(rb.getString("left"));
		rg.setText(rb.getString("right"));
		tp.setText(rb.getString("top"));
		bt.setText(rb.getString("bottom"));
		ms.setBorder(new TitledBorder(rb.getString("margin")));
		ok.setText(rb.getString("cmdSureText"));
		ok.addActionListener(this);
		// Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(ok);
		// Escape closes without setting pd, whichever child has focus.
		getRootPane().registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		cancel.setMnemonic('\u001B');
		ok.setMnemonic('\n');
		cancel.setText(rb.getString("cmdCancelText"));
		cancel.addActionListener(this);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(createChoicePane(units, rb.getString("measure")), new GridBagConstraints(0, 0,
				2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		jPanel1.add(createChoicePane(direction, rb.getString("direction")), new GridBagConstraints(
				3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 0), 0, 0));

		jPanel1.add(ps, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		ps.add(w, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 23), 0, 0));

		ps.add(width, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		ps.add(h, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 23), 0, 0));

		ps.add(height, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		jPanel1.add(ms, new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		// Margin grid: left and right labels with their fields share row 0, and top and bottom
		// share row 1.
		ms.add(lf, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

		ms.add(rg, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

		ms.add(tp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

		ms.add(bt, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

		ms.add(left, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		ms.add(right, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		ms.add(top, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		ms.add(bottom, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		jPanel1.add(ok, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.NONE, new Insets(30, 0, 0, 20), 0, 0));

		jPanel1.add(cancel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0,
				0));
	}

	private JPanel createChoicePane(JToggleButton[] choices, String borderTitle) {
		JPanel p = new JPanel();
		for (int i = 0; i < choices.length; i++) {
			p.add(choices[i]);
		}
		p.setBorder(BorderFactory.createTitledBorder(borderTitle));
		return p;
	}

	/**
	 * Validation runs on the values as displayed, before any unit conversion. Because conversion
	 * only multiplies by a positive factor, a non-positive printable size stays non-positive in
	 * pixels.
	 */
	void ok_actionPerformed(ActionEvent e) {
		// For example, a height of 842 with top and bottom margins of 421 each gives ih = 0, so
		// the vertical overlap message is shown.
		double ih = getValue(height) - getValue(top) - getValue(bottom);
		double iw = getValue(width) - getValue(left) - getValue(right);

		if (ih <= 0.0) {
			ZCFixPanel.showMessageDialog(this, rb.getString("tip"),
					rb.getString("verOverlap"));
			top.requestFocus();
			return;
		} else if (iw <= 0) {
			ZCFixPanel.showMessageDialog(this, rb.getString("tip"),
					rb.getString("horOverlap"));
			left.requestFocus();
			return;
		}

		int direct = Integer.parseInt(bgDirection.getSelection().getActionCommand());
		int unit = Integer.parseInt(bgUnits.getSelection().getActionCommand());
		// Remembered so the next initValues can show the same unit again.
		oldIndex = unit;
		// 在pd数据中均采用象素数据
		if (unit != 0) {
			// Selecting pixels fires units_itemStateChanged, which rewrites all six fields in
			// pixels before they are read below.
			units[0].setSelected(true);// make original = 0 to scaleValue
		}
		// exchangeValue(true) undoes the rotation applied with exchangeValue(false), so pd always
		// receives portrait-arranged values.
		if (direct == 0) { // 选择横向, 后期处理
			exchangeValue(true);
		}
		double width = getValue(this.width);
		double height = getValue(this.height);
		double top = getValue(this.top);
		double left = getValue(this.left);
		double bottom = getValue(this.bottom);
		double right = getValue(this.right);
		// Imageable size is the page size minus both margins on that axis, and the imageable
		// origin is the left and top margin.
		pd = new PageData();
		pd.setImageableheight(height - top - bottom);
		pd.setImageablewidth(width - left - right);
		pd.setImageablex(left);
		pd.setImageabley(top);
		pd.setPageheight(height);
		pd.setPagewidth(width);
		pd.setPageorient(direct);

		dispose();
	}

	/**
	 * Loads pixel values first and then rotates for landscape. Only after that does it switch to
	 * the remembered unit, so the conversion sees consistent pixel data.
	 */
	public void initValues(PageData pd) {
		toExchage = false;
		this.pd = null;
		units[0].setSelected(true);
		// Set explicitly because the texts below are pixel values, even if selecting units[0]
		// caused no event because it was already selected.
		original = 0;// 等同于初始类型
		width.setText(getScaledValue(pd.getPagewidth()));
		height.setText(getScaledValue(pd.getPageheight()));

		left.setText(getScaledValue(pd.getImageablex()));
		// The right margin is derived from the page width. For example, width 595, imageable width
		// 535 and imageable x 30 give a right margin of 30.
		right.setText(getScaledValue(pd.getPagewidth() - pd.getImageablewidth()
				- pd.getImageablex()));

		top.setText(getScaledValue(pd.getImageabley()));
		bottom.setText(getScaledValue(pd.getPageheight() - pd.getImageableheight()
				- pd.getImageabley()));

		// The loaded values are portrait-arranged, so landscape rotates them for display. This
		// happens while toExchage is false, so selecting direction[0] does not swap a second time.
		if (pd.getPageorient() == ORIENT_HORIZON) {
			direction[0].setSelected(true);
			exchangeValue(false);
		} else {
			direction[1].setSelected(true);
		}
		// Fires a conversion from pixels into the remembered unit, unless that unit is pixels.
		units[oldIndex].setSelected(true);
		// From here on, orientation changes made by the user swap the fields.
		toExchage = true;
	}

	/**
	 * An empty field counts as 0. Text that fails to parse prints a stack trace and also yields 0.
	 */
	private double getValue(JTextField jt) {
		double value = 0.0;
		try {
			String txt = jt.getText().trim();
			if (txt.length() != 0) {
				value = Double.parseDouble(txt);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			dispose();
		}
		super.processKeyEvent(e);
	}

	/**
	 * OK validates before closing, while Cancel just closes and leaves pd as initValues set it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancel) {
			dispose();
		} else if (e.getSource() == ok) {
			ok_actionPerformed(e);
		}
	}

	/**
	 * Picks a factor from the new unit (outer switch) and the current unit in original (inner
	 * switch). Reselecting the same unit leaves the factor at 1.
	 */
	void units_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			double mutiplier = 1D;
			// The item is the button that became selected, so its action command is the new unit
			// index.
			switch (Integer.parseInt(((JToggleButton) e.getItem()).getActionCommand())) {
			case 0: // 像素
				switch (original) {
				case 1: // 毫米
					// Pixel factors treat 72 pixels as one inch. For example, 210 mm × 72 / 25.4 =
					// 595.27559… and is shown as "595.28".
					mutiplier = 72D / 25.4D;
					break;
				case 2: // 厘米
					mutiplier = 72D / 2.54D;
					break;
				case 3: // 英寸
					mutiplier = 72D;
					break;
				}
				// All four limits describe the same length: 2880 pixels = 40 in × 72 = 1016 mm =
				// 101.6 cm.
				setMax(2880D);
				break;
			case 1: // 毫米
				switch (original) {
				case 0: // 像素
					mutiplier = 25.4D / 72D;
					break;
				case 2: // 厘米
					mutiplier = 10D;
					break;
				case 3: // 英寸
					mutiplier = 25.4D;
					break;
				}
				setMax(1016D);
				break;
			case 2: // 厘米
				switch (original) {
				case 0: // 像素
					mutiplier = 2.54D / 72D;
					break;
				case 1: // 毫米
					mutiplier = 0.1D;
					break;
				case 3: // 英寸
					mutiplier = 2.54D;
					break;
				}
				setMax(101.6D);
				break;
			case 3: // 英寸
				switch (original) {
				case 0: // 像素
					// These inch factors are 1/72, 1/25.4 and 1/2.54, the inverses of the factors
					// used for conversion out of inches.
					mutiplier = 0.013888888888888888D;
					break;
				case 1: // 毫米
					mutiplier = 0.03937007874015748D;
					break;
				case 2: // 厘米
					mutiplier = 0.39370078740157477D;
					break;
				}
				setMax(40D);
				break;
			}
			// The texts are rescaled first and original is updated afterwards, so the conversion
			// above used the old unit.
			mutiplyValues(mutiplier);
			original = Integer.parseInt(bgUnits.getSelection().getActionCommand());
		}
	}

	/**
	 * Each field is read, multiplied and rounded to two decimals. A conversion therefore works on
	 * the already rounded text of the previous one.
	 */
	private void mutiplyValues(double mutiplier) {
		width.setText(getScaledValue(getValue(width) * mutiplier));
		height.setText(getScaledValue(getValue(height) * mutiplier));
		top.setText(getScaledValue(getValue(top) * mutiplier));
		bottom.setText(getScaledValue(getValue(bottom) * mutiplier));
		left.setText(getScaledValue(getValue(left) * mutiplier));
		right.setText(getScaledValue(getValue(right) * mutiplier));
	}

	/**
	 * BigDecimal(double) takes the exact binary value, and dividing by 1 with scale 2 rounds it
	 * half-up. For example, 209.9027… becomes "209.90".
	 */
	private String getScaledValue(double original) {
		BigDecimal bd = new BigDecimal(original);
		bd = bd.divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP);
		return bd.toString();
	}

	/**
	 * Only SELECTED events act, so each change of orientation swaps the fields once rather than
	 * once per toggled button.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (toExchage)
				exchangeValue(direction[ORIENT_VERTICAL].isSelected());
		}
	}

	/**
	 * The first three swaps plus the left/right swap turn (L, R, T, B) into left=B, right=T,
	 * top=L, bottom=R. With toVertical the result is left=T, right=B, top=R, bottom=L instead.
	 * Each mode undoes the other, so switching orientation back and forth returns the original
	 * values.
	 */
	private void exchangeValue(boolean toVertical) {
		String temp = width.getText();
		width.setText(height.getText());
		height.setText(temp);

		temp = left.getText();
		left.setText(top.getText());
		top.setText(temp);

		temp = right.getText();
		right.setText(bottom.getText());
		bottom.setText(temp);

		if (toVertical) { // 上下对调
			temp = top.getText();
			top.setText(bottom.getText());
			bottom.setText(temp);
		} else { // 左右对调
			temp = left.getText();
			left.setText(right.getText());
			right.setText(temp);
		}
	}

}
