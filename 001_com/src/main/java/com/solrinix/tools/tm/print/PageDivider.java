/*
 * Wraps a TicketModel to hand out PrintPanel views of single pages and to build a PageFormat that
 * prints several pages as one tall sheet. Page numbers run from 1 to getPageCnt, and anything else
 * throws IllegalArgumentException. getPrintPageAt makes a new panel on each call, while getPageAt
 * reuses one lazily created panel, so a panel it returned earlier is switched to the newly
 * requested page.
 */
package com.solrinix.tools.tm.print;

import com.solrinix.design.data.PageData;
import com.solrinix.tools.tm.data.TicketModel;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public final class PageDivider
{
	/**
	 * -1 marks the count as not yet computed.
	 */
	private transient int pageCnt = -1;
	private TicketModel tm;
	private PrintPanel pp = null;
	
	public PageDivider(TicketModel m)
	{
		setModel(m);
	}
	
	/**
	 * 获取指定页的打印面板。每次返回新的对象。
	 * 
	 * @param p
	 *            页码。对应于 PrinterJob 的 pagenumber
	 * @see #setPrintPane
	 */
	public PrintPanel getPrintPageAt(int p)
	{
		if (p <= 0 || p > getPageCnt())
			throw new IllegalArgumentException("The specified page no (" + p
							+ ") doesn't exit.");
		PrintPanel pane = new PrintPanel(this);
		setPrintPane(pane, p);
		return pane;
	}
	
	public void setPrintPane(PrintPanel pane, int i)
	{
		pane.setPage(i, getPageCnt());
	}
	
	/**
	 * @param p
	 *            页码。对应于 PrinterJob 的 pagenumber
	 * @return 每次返回相同的对象。
	 * @see #getPrintPageAt
	 */
	public PrintPanel getPageAt(int p)
	{
		if (p <= 0 || p > getPageCnt())
			throw new IllegalArgumentException("The specified page no (" + p
							+ ") doesn't exit.");
		if (pp == null)
			pp = new PrintPanel(this);
		setPrintPane(pp, p);
		return pp;
	}
	
	public int getPageCnt()
	{
		if (pageCnt != -1)
			return pageCnt;
		// The count is cached after the first call; only setModel clears it, so a changed page
		// count in the same model is not picked up.
		return pageCnt = tm.getPageCount();
	}
	
	public void setModel(TicketModel m)
	{
		if (m == null)
			throw new NullPointerException("TicketModel can't be null.");
		tm = m;
		pageCnt = -1;
	}
	
	public TicketModel getModel()
	{
		return tm;
	}
	
	/**
	 * 采用多页纸的方法，纸张高度为单页高度乘以页数。
	 * 
	 * @param pageCount
	 *            numer of page which the result will merge together.
	 * @throws IllegalArgumentException
	 */
	public PageFormat getPageFormat(int pageCount) throws IllegalArgumentException
	{
		PageData rpc = tm.getPageConfig();
		PageFormat pageformat = new PageFormat();
		pageformat.setOrientation(rpc.getPageorient());
		Paper paper = new Paper();
		// Only the paper height is multiplied, and the imageable area stays that of one page.
		// Three pages of height 842 give paper 2526 tall.
		paper.setSize(rpc.getPagewidth(), rpc.getPageheight() * pageCount);
		paper
						.setImageableArea(rpc.getImageablex(), rpc.getImageabley(), rpc
										.getImageablewidth(), rpc.getImageableheight());
		pageformat.setPaper(paper);
		return pageformat;
	}
}
