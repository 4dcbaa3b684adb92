/*
 * Assembles the wizard: six cards in a CardLayout, named "0" to "5" in the order the listener
 * indexes them, and a button row whose four buttons share one CardChangeActionListener.
 */
package com.solrinix.tools.install.client;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class InstallPane extends JPanel {

	public static String productName = "示例软件";
	CardLayout card = new CardLayout();
	JPanel panel = new JPanel();
	protected JButton previous = new JButton("上一步");
	protected JButton next = new JButton("下一步");
	protected JButton confirm = new JButton("确定");
	protected JButton cancel = new JButton("取消");
	protected boolean[] cmdList = new boolean[] { true, true, true, true };

	protected Object[] buttonList = new Object[] { previous, next, confirm,
			cancel };

	public InstallPane() {
		this("示例软件");
	}

	public InstallPane(String product) {
		super();
		// The static name is overwritten by each new pane, so it holds the product of the last one
		// built.
		productName = product;
		setLayout(new BorderLayout());
		panel.setLayout(card);
		panel.add(new WelcomePane(product), "0");
		panel.add(new InputInfoPane(product), "1");
		panel.add(new InfoConfirmPane(), "2");
		panel.add(new SNInputPane(), "3");
		panel.add(new SuccessPane(), "4");
		panel.add(new DefeatPane(), "5");
		add(panel, BorderLayout.CENTER);
		add(addButtons(), BorderLayout.SOUTH);
	}

	protected JPanel addButtons() {
		JPanel buttons = new JPanel();
		CardChangeActionListener listener = new CardChangeActionListener(panel,
				buttons, card);
		for (int i = 0; i < cmdList.length; i++) {
			if (cmdList[i]) {
				JButton temp = (JButton) buttonList[i];
				temp.addActionListener(listener);
				temp.setVisible(cmdList[i]);
				buttons.add(temp);
				// Previous (index 0) and confirm (index 2) start hidden, matching the button state
				// the listener sets for card 0.
				if (i == 0 || i == 2) {
					temp.setVisible(false);
				}
			}
		}
		return buttons;
	}
}
