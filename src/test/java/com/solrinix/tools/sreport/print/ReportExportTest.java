/*
 * Builds a report model from a two-row JTable whose amount column is totalled. It then checks the
 * .xls written by ReportSaveToExcel by reading it back with jxl, and checks the comma separated
 * text from exportToString line by line. Each test calls createModel for its own fresh model.
 */
package com.solrinix.tools.sreport.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportTableModel;
import com.solrinix.tools.sreport.data.Total;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jxl.Cell;
import jxl.CellType;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A report built from a table, as a pane prints it, exported to .xls and to comma separated text.
 */
public class ReportExportTest {

	/**
	 * JUnit creates a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Codes stay text, numbers become numbers; the amount column is totalled. */
	private static ReportModel createModel() {
		DefaultTableModel data = new DefaultTableModel(new Object[] {"代码", "名称", "金额"}, 0) {
			// Column 2 reports Double and every other column String; the tests expect code "001"
			// to stay a label and the amounts to become number cells.
			public Class getColumnClass(int c) {
				return c == 2 ? Double.class : String.class;
			}
		};
		// The comma in one name and the quotes in the other exercise CSV quoting.
		data.addRow(new Object[] {"001", "钢板, 3mm", Double.valueOf(12.5)});
		data.addRow(new Object[] {"002", "螺栓 \"M8\"", Double.valueOf(7.5)});
		JTable table = new JTable(data);
		ReportTableModel rtm = new ReportTableModel();
		rtm.addReportBodyTitle(ReportModel.createBodyTitle(table));
		// The total covers column index 2, the amounts.
		rtm.addGroupSubtotal(new Total(new int[] {2}));
		rtm.addReportBody(ReportModel.createRowDataArray(table, false));
		rtm.setPrintJobName("物料");
		// the preview refreshes the model and the divider adds the grand total
		rtm.refresh();
		// Only the divider's effect on rtm is needed; the instance itself is discarded.
		new PageDivider(rtm);
		return rtm;
	}

	@Test(timeout = 30000)
	public void xlsReadsBack() throws Exception {
		ReportModel rm = createModel();
		File f = tmp.newFile("report.xls");
		ReportSaveToExcel.writeTableData(f, rm.getPrintJobName(), rm);

		Workbook wb = Workbook.getWorkbook(f);
		try {
			Sheet sheet = wb.getSheet(0);
			assertEquals("物料", sheet.getName());
			// Four rows: the title row, two data rows and the total row.
			assertEquals(4, sheet.getRows());
			assertEquals("代码", sheet.getCell(0, 0).getContents());
			assertEquals("金额", sheet.getCell(2, 0).getContents());
			Cell code = sheet.getCell(0, 1);
			assertEquals(CellType.LABEL, code.getType());
			assertEquals("001", code.getContents());
			assertEquals("钢板, 3mm", sheet.getCell(1, 1).getContents());
			Cell amount = sheet.getCell(2, 2);
			assertEquals(CellType.NUMBER, amount.getType());
			assertEquals(7.5, ((jxl.NumberCell) amount).getValue(), 0);
			assertEquals("合计", sheet.getCell(0, 3).getContents());
			// 12.5 + 7.5 = 20.
			assertEquals(20, ((jxl.NumberCell) sheet.getCell(2, 3)).getValue(), 0);
			// The single merged range spans columns 0 to 1, the total label stretched over code
			// and name.
			Range[] merged = sheet.getMergedCells();
			assertEquals(1, merged.length);
			assertEquals(0, merged[0].getTopLeft().getColumn());
			assertEquals(1, merged[0].getBottomRight().getColumn());
			assertTrue(sheet.getCell(2, 1).getCellFormat().getBorder(jxl.format.Border.BOTTOM)
					!= jxl.format.BorderLineStyle.NONE);
		} finally {
			// Closing in finally releases the workbook even when an assertion fails.
			wb.close();
		}
	}

	@Test(timeout = 30000)
	public void csvQuotesFields() {
		// Rows end with CRLF. A field holding a comma or a quote is quoted, and inner quotes are
		// doubled. The total prints as 20.0, and the column the label spans is left empty.
		List<String> lines = Arrays.asList(createModel().exportToString(',').split("\r\n"));
		assertEquals(Arrays.asList("代码,名称,金额", "001,\"钢板, 3mm\",12.5", "002,\"螺栓 \"\"M8\"\"\",7.5",
				"合计,,20.0"), lines);
	}
}
