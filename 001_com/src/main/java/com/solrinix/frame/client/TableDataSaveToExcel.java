/*
 * Writes a JTable's shown text into a new Excel workbook through the jxl library: one sheet, an
 * optional bold grey header row, then one cell for each non-empty shown value. The text comes from
 * TableTransferHandler.getShownText. A cell whose model value is a Number is written as a numeric
 * cell when its text parses as a double, and otherwise as a label.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.TableTransferHandler;

import java.io.File;

import javax.swing.JTable;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 把表格的行列按显示的文本保存到EXCEL文件，数字保存为数值单元
 */
class TableDataSaveToExcel {
	private TableDataSaveToExcel() {
		}

	/**
	 * @param title 工作表名，空时为Sheet1
	 * @param rows 行(视图序号)，null为所有行
	 * @param cols 列(视图序号)，null为所有列
	 * @param withHeader 第一行是否为列名
	 */
	public static void writeTableData(File file, String title, JTable table, int[] rows, int[] cols, boolean withHeader) throws Exception {
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		try {
			WritableSheet sheet = workbook.createSheet(title == null || title.length() == 0 ? "Sheet1" : title, 0);
			WritableCellFormat head = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
			head.setAlignment(Alignment.CENTRE);
			head.setBorder(Border.ALL, BorderLineStyle.THIN);
			head.setBackground(Colour.GRAY_25, Pattern.SOLID);
			int nRows = rows == null ? table.getRowCount() : rows.length;
			int nCols = cols == null ? table.getColumnCount() : cols.length;
			// Data starts on sheet row 1 when the header occupies row 0.
			int top = withHeader ? 1 : 0;
			// x is the output column and advances only for written columns, so skipped columns
			// leave no gap in the sheet.
			for (int j = 0, x = 0; j < nCols; j++) {
				int col = cols == null ? j : cols[j];
				// A column with a maximum width of 0 is treated as hidden and is left out, header
				// included.
				if (table.getColumnModel().getColumn(col).getMaxWidth() == 0) continue;
				if (withHeader) sheet.addCell(new Label(x, 0, table.getColumnName(col), head));
				for (int i = 0; i < nRows; i++) {
					int row = rows == null ? i : rows[i];
					String txt = TableTransferHandler.getShownText(table, row, col);
					// Empty text leaves the cell blank, but the row position still follows i, so
					// blank rows stay in place.
					if (txt.length() == 0) continue;
					try {
						// A Number shown as "1,234" fails parseDouble, and the catch block writes
						// it as a label with the shown text.
						sheet.addCell(!(table.getValueAt(row, col) instanceof Number) ? new Label(x, top + i, txt)
							: new jxl.write.Number(x, top + i, Double.parseDouble(txt)));
					} catch (NumberFormatException ex) {
						sheet.addCell(new Label(x, top + i, txt));
					}
				}
				x++;
			}
			// write must come before close; close in finally releases the file even when adding a
			// cell fails.
			workbook.write();
		} finally {
			workbook.close();
		}
		}
	}
