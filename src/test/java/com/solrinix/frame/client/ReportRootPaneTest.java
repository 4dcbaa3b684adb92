/*
 * Drives ReportRootPane on a started PaneServer through two reports. The list report is checked
 * for its loaded rows, the option name its renderer shows, its column sum, and a re-query by a
 * typed user name. The cross report gets three syslog rows, is queried through its dialog, and is
 * checked for its header, counts and total row. Both tests end in the print preview. The static
 * helpers set field text, flatten a table model into pipe-joined strings with the header first,
 * and open and dispose the preview.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.client.SecureAccesser;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.Total;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The reports of REPORT_MAIN/REPORT_COLUMN/REPORT_QUERY: a list report with its query pane and a
 * column sum, a cross report queried through its dialog; both print to the preview.
 */
public class ReportRootPaneTest {

	/**
	 * The text is set through PaneServer.onEdt, not directly from the test thread.
	 */
	static void type(final JTextField field, final String text) throws Exception {
		PaneServer.onEdt(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/** Prints the report and closes the preview. */
	static void preview(ReportRootPane pane, String title) throws Exception {
		// clickLater is used because printing opens a dialog, which PaneServer.dialog then
		// returns; the preview is disposed at the end so it does not stay open after the checks.
		PaneServer.clickLater(pane, "打印(P)");
		final JDialog d = PaneServer.dialog();
		assertTrue(d instanceof PrintPreview);
		assertEquals(title, pane.getReportTitle());
		PaneServer.onEdt(new Runnable() {
			public void run() {
				d.dispose();
			}
		});
	}

	static List<String> rows(TableModel m) {
		List<String> rows = new ArrayList<String>();
		// Index -1 stands for the header and appends the column names; each later pass appends one
		// data row, with '|' after every cell. Columns A,B with one row (x,y) give [A|B|, x|y|].
		for (int i = -1; i < m.getRowCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int j = 0; j < m.getColumnCount(); j++)
				row.append(i < 0 ? m.getColumnName(j) : m.getValueAt(i, j)).append('|');
			rows.add(row.toString());
		}
		return rows;
	}

	@Test(timeout = 120000)
	public void listReportQueriesSumsAndPrints() throws Exception {
		PaneServer.start();
		ReportRootPane pane = new ReportRootPane("YHQD", "0201");
		PaneServer.show(pane);
		// loaded once by its initial filter; SFKY is summed into the field below the table
		assertEquals("[用户名|姓名|可用|, admin|系统管理员|1|]", rows(pane.getMainTableModel()).toString());
		// the column's option list (REPORT_COMBOX) shows the name of the value
		JTable table = pane.getMainTable();
		// Cell (0,2) goes through prepareRenderer, so the check sees the shown text 是 rather than
		// the stored value 1.
		assertEquals("是", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2)).getText());
		// The first entry of sumFields is a list whose element 1 is cast to the sum text field.
		JTextField sum = (JTextField) ((ArrayList) pane.sumFields.get(0)).get(1);
		assertEquals("1", sum.getText());
		// the preview's sums add the same values (1), not the names shown ("是")
		assertEquals("[1]", Arrays.toString(new Total(pane.totalList).getValue((List) ReportModel.createRowDataArray(table, false).get(0))));

		// The first JTextField of the query pane takes the user name. 'nobody' matches no row, so
		// the sum drops to 0; 'adm' brings the admin row back.
		JTextField user = PaneServer.find(pane.qp, JTextField.class, null);
		type(user, "nobody");
		PaneServer.click(pane, "查询(Q)");
		assertEquals(0, pane.getRowCount());
		assertEquals("0", sum.getText());
		type(user, "adm");
		PaneServer.click(pane, "查询(Q)");
		assertEquals(1, pane.getRowCount());
		preview(pane, "用户清单");
	}

	@Test(timeout = 120000)
	public void crossReportQueriesThroughItsDialogAndPrints() throws Exception {
		PaneServer.start();
		// Three log rows for admin, two for module 0101 and one for 0102, give the counts 2 and 1
		// and the total 3 checked below.
		String insert = "INSERT INTO syslog (yhm, mkbm, qxid, zyxx, czxx) VALUES (?, ?, '1', '', '')";
		for (String mkbm : new String[] {"0101", "0101", "0102"})
			SecureAccesser.commitRequest(999999, 13, new Object[] {insert, new Object[] {"admin", mkbm}});
		ReportRootPane pane = new ReportRootPane("CZCS", "0202");
		PaneServer.show(pane);
		// The query command opens its dialog, so it is clicked later; the dialog's first text
		// field then gets the user.
		PaneServer.clickLater(pane, "查询(Q)");
		JDialog d = PaneServer.dialog();
		type(PaneServer.find(d, JTextField.class, null), "admin");
		PaneServer.click(d, "确定(O)");
		List<String> rows = rows(pane.getMainTableModel());
		// Only the start and end of each row are compared; the columns between are not checked.
		// The row total 3 is 2 + 1.
		assertTrue(rows.get(0), rows.get(0).startsWith("用户|系统管理 次数|用户组管理 次数|用户管理 次数|"));
		assertTrue(rows.get(0), rows.get(0).endsWith("|次数合计|"));
		assertTrue(rows.get(1), rows.get(1).startsWith("admin|null|2|1|"));
		assertTrue(rows.get(1), rows.get(1).endsWith("|3|"));
		// The row after the data starts with 合计, the total row.
		assertTrue(rows.get(2), rows.get(2).startsWith("合计|"));
		preview(pane, "操作次数统计");
	}
}
