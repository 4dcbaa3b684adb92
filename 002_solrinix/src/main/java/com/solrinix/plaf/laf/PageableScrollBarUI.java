/*
 * A scroll bar UI that also turns pages: notifyPageChanged stores the zero-based page and the page
 * count, paintTrack draws them as text in the track, and the arrow buttons made by the base UI
 * each get a listener that asks the PageableScrollBar to go one page back or forward.
 */
package com.solrinix.plaf.laf;

import com.solrinix.swing.PageableScrollBar;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * <pre>
 * UI of PageableScrollBar: the track shows "page/pages", and pressing an arrow button while the
 * bar is already at that end turns to the previous or next page.
 * </pre>
 */
public class PageableScrollBarUI extends BasicScrollBarUI {
	/**
	 * Both stay 0 until notifyPageChanged is called, so before that no arrow press can turn a
	 * page.
	 */
	private int pageNo = 0;
	private int cntPages = 0;

	public static ComponentUI createUI(JComponent c) {
		return new PageableScrollBarUI();
	}

	protected JButton createDecreaseButton(int orientation) {
		return addPageTurn(super.createDecreaseButton(orientation), -1);
	}

	protected JButton createIncreaseButton(int orientation) {
		return addPageTurn(super.createIncreaseButton(orientation), 1);
	}

	private JButton addPageTurn(JButton b, final int step) {
		b.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int to = pageNo + step;
				// A press turns the page only when the bar is already at that end, e.g. value 90,
				// extent 10, maximum 100 is at the end for +1; on page 2 of 5 it goes to 3, while
				// on page 4 of 5 the target 5 is out of range and ignored.
				boolean atEnd = step < 0 ? scrollbar.getValue() <= scrollbar.getMinimum()
						: scrollbar.getValue() + scrollbar.getVisibleAmount() >= scrollbar.getMaximum();
				if (atEnd && to >= 0 && to < cntPages && scrollbar instanceof PageableScrollBar
						&& ((PageableScrollBar) scrollbar).getPageListener() != null) {
					((PageableScrollBar) scrollbar).gotoPage(to);
				}
			}
		});
		return b;
	}

	/**
	 * 页码变化后更新显示
	 * @param pageNo 当前页(从0开始)
	 * @param cntPages 总页数
	 */
	public void notifyPageChanged(int pageNo, int cntPages) {
		this.pageNo = pageNo;
		this.cntPages = cntPages;
		if (scrollbar != null) {
			scrollbar.setToolTipText(cntPages > 0 ? "第" + (pageNo + 1) + "/" + cntPages + "页" : null);
			scrollbar.repaint();
		}
	}

	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		super.paintTrack(g, c, trackBounds);
		if (cntPages > 1) {
			String text = (pageNo + 1) + "/" + cntPages;
			g.setColor(c.getForeground());
			g.drawString(text, trackBounds.x + 2, trackBounds.y + trackBounds.height - 2);
		}
	}
}
