/*
 * Menu action that opens the about dialog, creating it on first use and showing the same instance
 * afterwards.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ShowAboutAction extends ZCAction {

	private javax.swing.JDialog aboutDialog;

	private Frame parent;

	/**
	 * Without an owner, it uses the shared root frame from JOptionPane as the dialog parent.
	 */
	public ShowAboutAction() {
		this(JOptionPane.getRootFrame());
	}

	public ShowAboutAction(Frame p) {
		super("关于...(A)");
		parent = p;
	}

	public void actionPerformed(ActionEvent e) {
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(parent, "关于系统");
		}
		aboutDialog.show();
	}
}
