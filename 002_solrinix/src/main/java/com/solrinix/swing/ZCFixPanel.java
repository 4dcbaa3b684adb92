/*
 * Builds a form on a GridBagLayout by keeping a cursor (gridx, gridy) for the next cell. Each
 * addComToModel places a component at the cursor and moves gridx past its span, and newLine moves
 * the cursor to column 0 of the next row. getSubPane wraps the panel in a margin so it can go into
 * a window. Static helpers show option-pane messages and yes/no questions, put content into a
 * dialog, and build centred button bars.
 */
package com.solrinix.swing;

import com.solrinix.frame.client.EditPaneRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>Description: 表单布局面板，组件按行从左到右排列（GridBagLayout），newLine()换行；
 * 另提供消息、确认对话框和按钮条等静态方法</p>
 */
public class ZCFixPanel extends JPanel {
	/**
	 * Cell of the next component: column and row of the form.
	 */
	private int gridx = 0, gridy = 0;
	/**
	 * Margin wrapper, created on the first getSubPane call and returned on every later one.
	 */
	private JPanel subPane;
	/**
	 * One Insets object is handed to every constraint this panel builds, giving each cell 2 pixels
	 * on every side.
	 */
	private static final Insets INSETS = new Insets(2, 2, 2, 2);

	public ZCFixPanel() {
		super(new GridBagLayout());
	}

	/**
	 * 加入一个不拉伸的组件，占一格
	 */
	public void addComToModel(Component c) {
		addComToModel(c, 1, false);
	}

	/**
	 * @param toStretch 为true时组件随面板宽度拉伸
	 */
	public void addComToModel(Component c, boolean toStretch) {
		addComToModel(c, 1, toStretch);
	}

	public void addComToModel(Component c, int colSpan) {
		addComToModel(c, colSpan, false);
	}

	/**
	 * Every cell fills its column, so a right-aligned label lines up with the field beside it; a
	 * stretched one also takes the spare width.
	 */
	public void addComToModel(Component c, int colSpan, boolean toStretch) {
		// A weight of 1 lets this column take spare width. With 0 the spare width goes to weighted
		// columns only.
		add(c, gridx, gridy, colSpan, 1, toStretch ? 1 : 0, 0, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * 占colSpan列、rowSpan行，weight不为0时向两个方向拉伸（如列表、文本区）
	 */
	public void addComToModel(Component c, int colSpan, int rowSpan, int weight) {
		// A weight of 0 fills only horizontally. Any other weight also takes spare height, for
		// example a text area added with colSpan 3, rowSpan 2 and weight 1.
		add(c, gridx, gridy, colSpan, rowSpan, weight, weight,
				weight == 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.BOTH);
	}

	/**
	 * 放在指定的格子(x,y)，占w列h行；之后的组件接在它右边
	 */
	public void addComToModel(Component c, int x, int y, int w, int h) {
		// Moving the row cursor to y means a later newLine continues from the row below y,
		// whatever row the cursor was on before.
		gridy = y;
		add(c, x, y, w, h, 0, 0, GridBagConstraints.HORIZONTAL);
	}

	private void add(Component c, int x, int y, int w, int h, double wx, double wy, int fill) {
		add(c, new GridBagConstraints(x, y, w, h, wx, wy, GridBagConstraints.WEST, fill, INSETS, 0, 0));
		// The cursor moves past the span: a component at column 2 spanning 3 columns leaves the
		// next component at column 5.
		gridx = x + w;
	}

	/**
	 * 换行，之后的组件从新一行的第一列开始
	 */
	public void newLine() {
		gridx = 0;
		gridy++;
	}

	/**
	 * A component added without constraints (as TreeSelectPane adds its split pane) fills the
	 * whole panel.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// Container.add(Component) passes null constraints. GridBagLayout would then use its
		// default constraints, which do not fill, so a full-panel constraint is put in their
		// place.
		if (constraints == null) {
			constraints = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER,
					GridBagConstraints.REMAINDER, 1, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		}
		super.addImpl(comp, constraints, index);
	}

	/**
	 * 返回包含本面板（留有边距）的面板，用于放到窗口或其它容器中；可以在加入组件之前取得
	 */
	public JPanel getSubPane() {
		if (subPane == null) {
			subPane = new JPanel(new BorderLayout());
			subPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// Adding makes the wrapper this panel's parent. Adding the panel directly to another
			// container afterwards would take it out of the wrapper.
			subPane.add(this, BorderLayout.CENTER);
		}
		return subPane;
	}

	public static void showMessageDialog(Component parent, String msg) {
		showMessageDialog(parent, msg, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @param title 标题，为null时用“提示”
	 */
	public static void showMessageDialog(Component parent, String title, String msg) {
		JOptionPane.showMessageDialog(parent, msg, title == null ? "提示" : title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @param messageType JOptionPane的消息类型，如JOptionPane.ERROR_MESSAGE
	 */
	public static void showMessageDialog(Component parent, String msg, int messageType) {
		JOptionPane.showMessageDialog(parent, msg, "提示", messageType);
	}

	/**
	 * 询问用户，选“是”时返回true
	 */
	public static boolean isSure(Component parent, String msg) {
		return isSure(parent, msg, "确认");
	}

	public static boolean isSure(Component parent, String msg, String title) {
		return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	/**
	 * 把content放在对话框中显示。模态时直到对话框关闭才返回。
	 * Closing an EditPaneRoot's window from its title bar runs its doAtLast().
	 */
	public static JDialog showWithDialog(Component owner, String title, boolean modal,
			final Component content) {
		// Finds the owner window: the owner itself if it is a Window, otherwise its window
		// ancestor, or null when there is no owner.
		Window w = owner == null ? null
				: owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		// JDialog has separate Dialog and Frame owner constructors. Any other window type, or
		// none, gives the dialog a null Frame owner.
		final JDialog dlg = w instanceof Dialog ? new JDialog((Dialog) w, title, modal)
				: new JDialog(w instanceof Frame ? (Frame) w : null, title, modal);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		if (content instanceof EditPaneRoot) {
			dlg.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					((EditPaneRoot) content).doAtLast();
				}
			});
		}
		dlg.getContentPane().add(content, BorderLayout.CENTER);
		// pack sizes the dialog to its content before it is centred on the owner window, or on the
		// screen when w is null.
		dlg.pack();
		dlg.setLocationRelativeTo(w);
		// For a modal dialog this call blocks until the dialog closes, so the dialog returned has
		// already been disposed.
		dlg.setVisible(true);
		return dlg;
	}

	public static JPanel getButtonPane(Component[] buttons) {
		return getButtonPane(false, buttons);
	}

	/**
	 * 按钮条，按钮居中排列
	 * @param setDefault 为true时，第一个可作默认按钮(isDefaultCapable)的可见按钮成为窗口的默认按钮(回车键)
	 */
	public static JPanel getButtonPane(boolean setDefault, final Component[] buttons) {
		// Only when setDefault is true is the anonymous panel used. It picks the default button in
		// addNotify, when the panel is inside a displayable hierarchy that has a root pane.
		JPanel p = !setDefault ? new JPanel(new FlowLayout()) : new JPanel(new FlowLayout()) {
			public void addNotify() {
				super.addNotify();
				// Takes the first entry in array order that is a visible, default-capable JButton.
				// Null entries and other components are passed over.
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i] instanceof JButton && buttons[i].isVisible()
							&& ((JButton) buttons[i]).isDefaultCapable()) {
						getRootPane().setDefaultButton((JButton) buttons[i]);
						break;
					}
				}
			}
		};
		for (int i = 0; i < buttons.length; i++) {
			// Null entries are skipped, so the array may hold empty places.
			if (buttons[i] != null) p.add(buttons[i]);
		}
		return p;
	}
}
