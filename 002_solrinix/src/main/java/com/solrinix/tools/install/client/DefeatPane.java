/*
 * Failure card shown when the serial number check fails; it only tells the user to go back and
 * enter the code again, and it holds no data of its own.
 */
package com.solrinix.tools.install.client;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DefeatPane extends CardRootPane {

	public DefeatPane() {
		super("注册失败.", "5.gif");
	}

	/**
	 * 显示失败信息
	 */
	protected Component addContent() {
		JTextArea display = new JTextArea(15, 20);
		display.setLineWrap(true);
		display.setText("请返回上一步重新输入!");
		display.setBackground(getBackground());
		return new JScrollPane(display);
	}

}
