/*
 * Runs DataImportPane end to end on a generated .xls workbook: jxl builds the sheet, the pane is
 * opened through PaneServer as a user would, and a fake PartialImportTask records the field names
 * and rows it gets and reports rows with an empty name as errors. The tests then read the message
 * dialog the pane shows, checking the error table's sheet row, message and original data, and wait
 * for notifyImportEnd to set submitted.
 */
package com.zaldeza.tools.sjdr.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldeza.swing.FileField;
import com.zaldeza.tools.sjdr.data.ErrLineInfo;

import com.solrinix.frame.client.PaneServer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The import pane reads the chosen sheet of an .xls file and hands its rows to the task; the error
 * lines the task returns are listed with their sheet row and original data.
 */
public class ExcelImportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled by the task: fields gets one entry per startImportData call, rows one per data row
	 * passed in.
	 */
	private final List<String[]> fields = new ArrayList<String[]>();
	private final List<Object[]> rows = new ArrayList<Object[]>();
	/**
	 * Stays -1 until notifyImportEnd runs; volatile because the test polls it in a loop.
	 */
	private volatile int submitted = -1;

	/** Refuses the rows whose name (the second field) is empty. */
	private final PartialImportTask task = new PartialImportTask() {
		public ErrLineInfo[] startImportData(String[] objs, List data, boolean reWrite) {
			fields.add(objs);
			List<ErrLineInfo> errors = new ArrayList<ErrLineInfo>();
			for (int i = 0; i < data.size(); i++) {
				Object[] row = (Object[]) data.get(i);
				rows.add(row);
				if ("".equals(row[1])) {
					errors.add(new ErrLineInfo(i + 1, "名称不能为空"));
				}
			}
			// null, not an empty array, stands for a batch without errors.
			return errors.isEmpty() ? null : errors.toArray(new ErrLineInfo[0]);
		}

		public void notifyImportBegin(int recordsCount) {
		}

		public void notifyImportEnd(boolean success, int submited) {
			submitted = submited;
		}
	};

	private File workbook(Object[][] sheetRows) throws Exception {
		File xls = tmp.newFile("data.xls");
		WritableWorkbook book = Workbook.createWorkbook(xls);
		// The extra first sheet makes the data sheet the last one, which startImport asserts the
		// pane selects.
		book.createSheet("说明", 0);
		WritableSheet sheet = book.createSheet("物料", 1);
		for (int r = 0; r < sheetRows.length; r++) {
			for (int c = 0; c < sheetRows[r].length; c++) {
				Object v = sheetRows[r][c];
				// Integers become numeric cells, the rest text cells; the task later gets the
				// numbers as BigDecimal.
				sheet.addCell(v instanceof Integer ? new Number(c, r, (Integer) v) : new Label(c, r, (String) v));
			}
		}
		book.write();
		book.close();
		return xls;
	}

	/** Opens the pane on the file the way a user does: file name, Enter, the last sheet, 完成. */
	private void startImport(final File xls, String[] duplicateFields) throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		Map keys = DataImportPane.createEmptyMap();
		keys.put("编码", "bm");
		Map columns = DataImportPane.createEmptyMap();
		columns.put("名称*", "mc");
		columns.put("规格", "gg");
		columns.put("数量", "sl");
		// The task's field list has the key first, then the columns in insertion order (bm, mc,
		// gg, sl); the unmapped 备注 column is not passed.
		final DataImportPane pane = new DataImportPane(task, keys, columns, null);
		pane.setDuplicateFields(duplicateFields);
		PaneServer.show(pane);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				FileField file = PaneServer.find(pane, FileField.class, null);
				file.getFileNameInputField().setText(xls.getPath());
				// Acting as Enter in the field, this loads the workbook, so the sheet list is
				// filled when the next line checks it.
				file.getFileNameInputField().postActionEvent();
				assertEquals("物料", pane.getSheetsComboBox().getSelectedItem().toString());
			}
		});
		PaneServer.click(pane, "完成(F)");
	}

	/** Waits for the next message (passing over other dialogs, such as the import's progress) and closes it; returns its message. */
	private static Object closeMessage() throws Exception {
		// Any dialog without a JOptionPane is passed over and left open.
		while (true) {
			JDialog d = PaneServer.dialog();
			JOptionPane p = PaneServer.find(d, JOptionPane.class, null);
			if (p != null) {
				d.dispose();
				return p.getMessage();
			}
		}
	}

	@Test(timeout = 60000)
	public void passesTheRowsToTheTaskAndListsTheErrorLine() throws Exception {
		startImport(workbook(new Object[][]{
				{"编码", "名称", "规格", "数量", "备注"},
				{"A1", "螺钉", "M3", 10, "x"},
				{"A2", "", "M4", 5},
				{"A3", "螺母", "M3", 7}}), new String[0]);
		Object[] message = (Object[]) closeMessage();
		JTable errors = (JTable) ((JScrollPane) message[1]).getViewport().getView();
		assertEquals(1, errors.getRowCount());
		assertEquals(3, errors.getValueAt(0, 0));
		assertEquals("名称不能为空", errors.getValueAt(0, 1));
		// The original data is the row's cells joined by commas, the empty name kept as an empty
		// piece.
		assertEquals("A2,,M4,5", errors.getValueAt(0, 2));

		assertArrayEquals(new String[]{"bm", "mc", "gg", "sl"}, fields.get(0));
		// All three data rows reach the task, the refused one included.
		assertEquals(3, rows.size());
		assertArrayEquals(new Object[]{"A1", "螺钉", "M3", new BigDecimal(10)}, rows.get(0));
		assertArrayEquals(new Object[]{"A3", "螺母", "M3", new BigDecimal(7)}, rows.get(2));
		// Without "跳过出错行" only the row before the error counts as submitted.
		while (submitted < 0) {
			Thread.sleep(50);
		}
		assertEquals(1, submitted);
	}

	@Test(timeout = 60000)
	public void refusesRepeatedColumnGroupsOutOfOrder() throws Exception {
		startImport(workbook(new Object[][]{
				{"编码", "名称", "规格", "数量", "数量", "规格"},
				{"A1", "螺钉", "M3", 10, 20, "M4"}}), new String[]{"gg", "sl"});
		// The message is a plain string here, not the Object[] of the error listing, and the task
		// is never called.
		assertEquals("重复列必须靠一起，且顺序相同", closeMessage());
		assertTrue(rows.isEmpty());
	}
}
