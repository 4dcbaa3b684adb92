/*
 * First card of the wizard: shows the product name in the title and a short greeting that tells
 * the user to click next to begin.
 */
package com.solrinix.tools.install.client;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WelcomePane extends CardRootPane {

	public WelcomePane(String product) {
		super("欢迎使用  " + product + "!", "1.gif");
	}

	/**
	 * 显示欢迎信息
	 */
	protected Component addContent() {
		JTextArea display = new JTextArea(15, 20);
		display.setLineWrap(true);
		display.setText("本向导将帮助您完成产品的注册，\n" + "单击下一步开始...");
		display.setBackground(getBackground());
		return new JScrollPane(display);
	}
}
