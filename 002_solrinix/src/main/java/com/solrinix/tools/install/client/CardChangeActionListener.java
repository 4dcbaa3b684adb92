/*
 * Drives the registration wizard: one listener serves all four buttons, moves the CardLayout among
 * six cards, carries a Regist record from card to card and then sets which buttons show. The card
 * index is a static counter, shared by every instance, and it must match the card on screen. Going
 * forward, each step reads the card being left and fills the card being entered before the layout
 * advances.
 */
package com.solrinix.tools.install.client;

import com.solrinix.tools.install.data.Regist;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CardChangeActionListener implements ActionListener {

	JPanel cardPane = null;
	JPanel buttons = null;
	CardLayout card = null;
	Regist info = new Regist();
	/**
	 * Index of the visible card, 0 to 5, matching the names InstallPane gives the cards.
	 */
	private static int temp = 0;

	public CardChangeActionListener(JPanel pane, JPanel btnpanel,
			CardLayout cardlayout) {
		super();
		cardPane = pane;
		buttons = btnpanel;
		card = cardlayout;
	}

	public void actionPerformed(ActionEvent e) {
		// Relies on the button panel holding the four buttons in the order previous, next,
		// confirm, cancel, as InstallPane.addButtons adds them when every cmdList entry is true.
		JButton previous = (JButton) buttons.getComponent(0);
		JButton next = (JButton) buttons.getComponent(1);
		JButton confirm = (JButton) buttons.getComponent(2);
		JButton cancel = (JButton) buttons.getComponent(3);
		JButton but = (JButton) e.getSource();
		String command = but.getText();

		if (command.equals("上一步")) {
			if (temp != 5) {
				temp--;
				card.previous(cardPane);
			} else {
				// From the failure card 5, the previous button goes back two places, to the
				// SNInputPane card 3, instead of to the success card 4.
				temp -= 2;
				card.show(cardPane, "3");
			}
		} else if (command.equals("下一步")) {
			temp++;
			switch (temp) {
			case 1: {
				InputInfoPane pane = (InputInfoPane) cardPane.getComponent(temp);
				pane.bind(next);
				break;
			}
			case 2: {
				InputInfoPane paneInput = (InputInfoPane) cardPane
						.getComponent(temp - 1);
				info = paneInput.getData();
				InfoConfirmPane paneConfirm = (InfoConfirmPane) cardPane
						.getComponent(temp);
				paneConfirm.setData(info);
				break;
			}
			case 3: {
				InfoConfirmPane paneInfoConfirm = (InfoConfirmPane) cardPane
						.getComponent(temp - 1);
				info = paneInfoConfirm.getData();
				SNInputPane paneSNInput = (SNInputPane) cardPane
						.getComponent(temp);
				paneSNInput.bind(next);
				break;
			}
			case 4: {
				SNInputPane paneSN = (SNInputPane) cardPane.getComponent(temp - 1);
				paneSN.setData(info);
				info = paneSN.getData();
				break;
			}
			}
			card.next(cardPane);
		} else if (command.equals("确定") || command.equals("取消")) {
			System.exit(0);
		}

		switch (temp) {
		case 0: {
			previous.setVisible(false);
			next.setVisible(true);
			next.setEnabled(true);
			confirm.setVisible(false);
			cancel.setVisible(true);
			break;
		}
		case 1: {
			previous.setVisible(true);
			next.setVisible(true);
			confirm.setVisible(false);
			cancel.setVisible(true);
			break;
		}
		case 2: {
			previous.setVisible(true);
			next.setVisible(true);
			next.setEnabled(true);
			confirm.setVisible(false);
			cancel.setVisible(true);
			break;
		}
		case 3: {
			previous.setVisible(true);
			next.setVisible(true);
			confirm.setVisible(false);
			cancel.setVisible(true);
			break;
		}
		// Reached only after next from card 3, when the layout already shows card 4; if
		// verification fails, the counter and the layout step once more, to the failure card 5.
		case 4: {
			SNInputPane pane = (SNInputPane) cardPane.getComponent(3);
			if (pane.verify(info)) {
				previous.setVisible(false);
				next.setVisible(false);
				confirm.setVisible(true);
				cancel.setVisible(false);
				SuccessPane successpanel = (SuccessPane) cardPane
						.getComponent(temp);
				successpanel.setData(info);
			} else {
				temp++;
				card.next(cardPane);
				previous.setVisible(true);
				next.setVisible(false);
				confirm.setVisible(false);
				cancel.setVisible(true);
			}
			break;
		}
		default:
			break;
		}
	}
}
