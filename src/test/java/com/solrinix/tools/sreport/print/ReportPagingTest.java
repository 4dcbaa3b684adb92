package com.solrinix.tools.sreport.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.RDataItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.data.ReportTableModel;
import com.solrinix.tools.sreport.data.Total;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DebugGraphics;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table report with a two-layer title and a total column is paged as the page height allows,
 * each page gets its subtotal and the last page the grand total.
 */
public class ReportPagingTest {

	/** Records the strings a page draws. */
	static class Recorder extends DebugGraphics {
		final List<String> strings;
		final java.util.Map<String, Integer> baselines = new java.util.HashMap<String, Integer>();

		Recorder(Graphics g, List<String> strings) {
			super(g);
			this.strings = strings;
		}

		public void drawString(String s, int x, int y) {
			strings.add(s);
			baselines.put(s, Integer.valueOf(y));
			super.drawString(s, x, y);
		}
	}

	static List<String> paint(PrintPanel page) {
		List<String> strings = new ArrayList<String>();
		BufferedImage im = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
		page.paintReport(new Recorder(im.getGraphics(), strings), false);
		return strings;
	}

	/** 24 rows: name, quantity 1, amount = row number; titles 名称 | 明细(数量, 金额). */
	static ReportTableModel createModel() {
		DefaultTableModel data = new DefaultTableModel(new Object[] {"名称", "数量", "金额"}, 0);
		for (int i = 1; i <= 24; i++) {
			data.addRow(new Object[] {"item" + i, Integer.valueOf(1), Integer.valueOf(i)});
		}
		JTable table = new JTable(data);
		ReportTableModel rtm = new ReportTableModel();
		rtm.setReportBodyFont(new Font("Dialog", Font.PLAIN, 12));
		List titles = new Vector();
		BodyTitle name = new BodyTitle("名称");
		name.setColWidth(200);
		titles.add(name);
		BodyTitle detail = new BodyTitle("明细");
		String[] subs = {"数量", "金额"};
		for (int i = 0; i < subs.length; i++) {
			BodyTitle sub = new BodyTitle(subs[i]);
			sub.setColWidth(100);
			detail.addSubTitle(sub);
		}
		titles.add(detail);
		rtm.addReportBodyTitle(titles);
		rtm.addGroupSubtotal(new Total(new int[] {2}));
		rtm.addReportBody(ReportModel.createRowDataArray(table, false));
		return rtm;
	}

	@Test(timeout = 30000)
	public void pagesAndTotals() {
		ReportTableModel rtm = createModel();
		int line = rtm.getStandLineHeight();
		// 12 lines: one for the page subtotal, two for the titles, 9 rows a page
		rtm.setPageConfig(new ReportPageConfig(36, 36, 595, 12 * line + 72, 523, 12 * line, PageFormat.PORTRAIT));
		assertEquals(2, rtm.getMaxTitleLayers(ReportModel.DEFAULT_BODY));
		assertEquals(400, rtm.getWidth(ReportModel.DEFAULT_BODY));

		rtm.refresh();
		PageDivider pd = new PageDivider(rtm);
		// a second preview or print refreshes the model again: still one grand total row
		rtm.refresh();
		pd = new PageDivider(rtm);
		List rows = rtm.getRowDataArray(ReportModel.DEFAULT_BODY);
		assertEquals(25, rows.size());
		List total = (List) rows.get(24);
		assertEquals("合计", ((RDataItem) total.get(0)).getShowItem());
		assertEquals(2, ((RDataItem) total.get(0)).getColSpan());
		assertEquals("300", ((RDataItem) total.get(1)).getShowItem());

		assertEquals(3, pd.getPageCount());
		int[][] ranges = {{0, 9}, {9, 18}, {18, 25}};
		String[] subtotals = {"45", "126", "129"};
		for (int p = 1; p <= 3; p++) {
			PrintPanel page = pd.getPrintPageAt(p);
			assertArrayEquals(ranges[p - 1], (int[]) page.getPageRows().get(ReportModel.DEFAULT_BODY));
			List<String> strings = paint(page);
			int i = strings.indexOf("本页小计");
			assertTrue("page " + p + " " + strings, i >= 0);
			assertEquals(subtotals[p - 1], strings.get(i + 1));
			assertEquals(p == 3, strings.contains("合计"));
		}
		List<String> last = paint(pd.getPrintPageAt(3));
		assertEquals("300", last.get(last.indexOf("合计") + 1));
		assertTrue(last.contains("item24"));
	}

	/**
	 * A one-row main body beside a detail body that fills two whole pages, with page numbers at
	 * the bottom (as a main/detail pane prints): two pages, the second without main rows.
	 */
	@Test(timeout = 30000)
	public void sideBySideBodiesFillWholePages() {
		DefaultTableModel main = new DefaultTableModel(new Object[] {"单号"}, 0);
		main.addRow(new Object[] {"D001"});
		DefaultTableModel detail = new DefaultTableModel(new Object[] {"物料", "数量"}, 0);
		for (int i = 0; i < 20; i++) {
			detail.addRow(new Object[] {"m" + i, "1"});
		}
		ReportTableModel rtm = new ReportTableModel();
		rtm.addPageNos(0, null, "", "&c/&t");
		rtm.addReportBodyTitle(ReportModel.createBodyTitle(new JTable(main)));
		rtm.addReportBody(ReportModel.createRowDataArray(new JTable(main), false));
		rtm.addReportBodyTitle(0, 1, "mx", ReportModel.createBodyTitle(new JTable(detail)));
		rtm.addReportBody("mx", ReportModel.createRowDataArray(new JTable(detail), false));
		int line = rtm.getStandLineHeight();
		int pageNoH = ((com.solrinix.design.data.VOData) rtm.getPageNoVOS().get(0)).getHeight();
		// a title and 10 rows above the page numbers and their gap
		int h = 11 * line + pageNoH + PageDivider.TYPE_SPACE;
		rtm.setPageConfig(new ReportPageConfig(36, 36, 595, h + 72, 523, h, PageFormat.PORTRAIT));
		rtm.refresh();
		PageDivider pd = new PageDivider(rtm);

		assertEquals(2, pd.getPageCount());
		PrintPanel second = pd.getPrintPageAt(2);
		assertArrayEquals(new int[] {-1, -1}, (int[]) second.getPageRows().get(ReportModel.DEFAULT_BODY));
		assertArrayEquals(new int[] {10, 20}, (int[]) second.getPageRows().get("mx"));
		List<String> strings = paint(second);
		assertTrue(strings.toString(), strings.contains("m19") && !strings.contains("D001") && strings.contains("2/2"));
	}

	/** The footer band starts at its topmost element, whatever order the elements come in. */
	@Test(timeout = 30000)
	public void footerStartsAtItsTopElement() {
		ReportTableModel rtm = new ReportTableModel();
		Font f = new Font("Dialog", Font.PLAIN, 12);
		rtm.addLabel(1, "second line", f, new java.awt.Point(0, 27), 2);
		rtm.addLabel(1, "first line", f, new java.awt.Point(200, 22), 2);
		PrintPanel page = new PageDivider(rtm).getPrintPageAt(1);
		Recorder r = new Recorder(new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).getGraphics(),
				new ArrayList<String>());
		page.paintReport(r, false);
		// baselines below the band's top (y 22-12 = 10): 12 and 17
		assertEquals(Integer.valueOf(12), r.baselines.get("first line"));
		assertEquals(Integer.valueOf(17), r.baselines.get("second line"));
	}
}
