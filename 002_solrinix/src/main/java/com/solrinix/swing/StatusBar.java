/*
 * One row of equal-width label cells: top and bottom are added unless cells is 1 and mid unless
 * cells is 2, so any other count, such as 0 or 4, shows all three.
 */
package com.solrinix.swing;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Description: 窗口底部的状态栏，一行分为几格：1格时只有中间一格(mid)，
 * 2格时为前(top)后(bottom)两格，3格时三格都有</p>
 */
public class StatusBar extends JPanel {
	/**
	 * All three labels exist whatever the count, so text set on a cell that was not added is
	 * simply never shown.
	 */
	private final JLabel top = createCell(), mid = createCell(), bottom = createCell();

	/**
	 * @param cells 格数
	 */
	public StatusBar(int cells) {
		super(new GridLayout(1, 0, 2, 0));
		if (cells != 1) add(top);
		if (cells != 2) add(mid);
		if (cells != 1) add(bottom);
	}

	private static JLabel createCell() {
		JLabel cell = new JLabel(" ");
		cell.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(0, 3, 0, 3)));
		return cell;
	}

	public void setTopInfo(String info) {
		setInfo(top, info);
	}

	public void setMidInfo(String info) {
		setInfo(mid, info);
	}

	public void setBottomInfo(String info) {
		setInfo(bottom, info);
	}

	/**
	 * An empty cell keeps one space, so the bar keeps its height.
	 */
	private static void setInfo(JLabel cell, String info) {
		cell.setText(info == null || info.length() == 0 ? " " : info);
	}
}
