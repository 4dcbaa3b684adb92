package com.solrinix.tools.tm.print;

import static org.junit.Assert.assertEquals;

import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.tools.tm.data.TicketModel;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * A ticket whose columns hold more rows than a page: the page count, the page sums, the running
 * sums and the total, as the printed pages get them.
 */
public class TicketPagingTest {

	private static VOData column(String name, int rows, String columns) {
		VOData d = new VOData(3, 10, 10, 60, 20, "", name, "Dialog", 12, 0, (byte) 0, rows, 0, 0, 0, 12, 12);
		d.setAppendix4(columns);
		return d;
	}

	private static VOData sum(String column, String range) {
		VOData d = new VOData(4, 10, 200, 60, 20, "", column, "Dialog", 12, 0, (byte) 0, 0, 0, 0, 0, 12, 12);
		d.setAppendix3(range);
		return d;
	}

	@Test
	public void rowsBeyondOnePageGiveMorePagesAndPageSums() {
		Vector vods = new Vector();
		vods.add(column("amount", 5, "1"));
		vods.add(column("code", 2, "2"));
		VOData pageSum = sum("amount", "0");
		VOData runningSum = sum("amount", "1");
		VOData total = sum("amount", "2");
		vods.add(pageSum);
		vods.add(runningSum);
		vods.add(total);
		Vector model = new Vector();
		model.add(new PageData());
		model.add(vods);
		TicketModel tm = new TicketModel(model);

		// 12 amounts at 5 a page need 3 pages; 5 codes at 2 x 2 a page need 2.
		for (int i = 1; i <= 12; i++) {
			tm.addColumnValue("amount", Integer.toString(i));
		}
		for (int i = 1; i <= 5; i++) {
			tm.addColumnValue("code", "C" + i);
		}
		assertEquals(3, new PageDivider(tm).getPageCnt());

		String[][] expected = {{"15", "15"}, {"40", "55"}, {"23", "78"}};
		for (int page = 1; page <= 3; page++) {
			List sums = PaintHelper.getFilledSumColumns(tm.getVods(), tm.getCols(), page);
			assertEquals(3, sums.size());
			assertEquals("page " + page, expected[page - 1][0], pageSum.getValue());
			assertEquals("page " + page, expected[page - 1][1], runningSum.getValue());
			assertEquals("page " + page, "78", total.getValue());
		}

		tm.clearColumnValue("amount");
		tm.clearColumnValue("code");
		assertEquals(1, tm.getPageCount());
	}
}
