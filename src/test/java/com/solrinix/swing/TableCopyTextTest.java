package com.solrinix.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayOutputStream;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Copying chosen rows and columns of a table as text, as the table's copy/export menu does.
 */
public class TableCopyTextTest {

	private static JTable createTable() {
		JTable table = new JTable(new DefaultTableModel(new Object[][] {
				{"001", "张三", "1"},
				{"002", "Li, Si", "0"},
				{"003", "王五", "1"}},
				new Object[] {"编码", "姓名", "可用"}));
		// the table shows names for the ids of the last column
		table.getColumnModel().getColumn(2).setCellRenderer(new ZCRenderer(new Object[] {"0", "1"}, new Object[] {"否", "是"}));
		return table;
	}

	private static String text(Transferable t) throws Exception {
		return (String) t.getTransferData(DataFlavor.stringFlavor);
	}

	@Test
	public void copiesChosenCellsAsShownWithOrWithoutHeader() throws Exception {
		JTable table = createTable();
		int[] rows = {0, 2}, cols = {0, 2};
		assertEquals("编码\t可用\r\n001\t是\r\n003\t是\r\n", text(TableTransferHandler.createTransferable(table, rows, cols, true)));
		assertEquals("001\t是\r\n003\t是\r\n", text(TableTransferHandler.createTransferable(table, rows, cols, false)));
		// null rows: all rows of the chosen columns
		assertEquals("张三\r\nLi, Si\r\n王五\r\n", text(TableTransferHandler.createTransferable(table, null, new int[] {1}, false)));
		// nothing selected: nothing to copy
		assertNull(TableTransferHandler.createTransferable(table, new int[] {-1}, new int[] {-1}, false));
	}

	@Test
	public void exportsCsvQuotingValuesWithCommas() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TableTransferHandler.convertToPlainText(createTable(), new int[] {1}, null, true, out);
		assertEquals("编码,姓名,可用\r\n002,\"Li, Si\",否\r\n", out.toString());
	}
}
