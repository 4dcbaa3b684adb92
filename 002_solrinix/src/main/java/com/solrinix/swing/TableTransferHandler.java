/*
 * One shared handler copies selected cells as the text they show, and convertToPlainText writes
 * chosen rows and columns to a stream as CSV; both go through write, which walks view indexes,
 * leaves out columns of maximum width 0 and reads each value through getShownText.
 * enableCopyTableCell attaches the handler to one table, or for null adds a global key dispatcher
 * that attaches it to a table on its first Ctrl+C.
 */
package com.solrinix.swing;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Description: 复制表格单元：Ctrl+C把选中的单元按显示的文本(如ZCRenderer显示的名称)复制到剪贴板，
 * 每行一行、列间以Tab分隔；也可以把指定行列写成逗号分隔的文本(csv)</p>
 */
public class TableTransferHandler extends TransferHandler {
	private static final TableTransferHandler INSTANCE = new TableTransferHandler();
	/**
	 * Set under the class lock, so the dispatcher is added once however often null is passed.
	 */
	private static boolean enabledForAll = false;

	/**
	 * 使表格用Ctrl+C复制选中的单元。table为null时，对所有的表格都如此(第一次按Ctrl+C时安装)。
	 */
	public static synchronized void enableCopyTableCell(JTable table) {
		if (table != null) {
			table.setTransferHandler(INSTANCE);
		} else if (!enabledForAll) {
			enabledForAll = true;
			final KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
				public boolean dispatchKeyEvent(KeyEvent e) {
					if (e.getComponent() instanceof JTable && copy.equals(KeyStroke.getKeyStrokeForEvent(e))
							&& !(((JTable) e.getComponent()).getTransferHandler() instanceof TableTransferHandler)) {
						enableCopyTableCell((JTable) e.getComponent());
					}
					// the key goes on to the table, whose copy action now uses this handler
					return false;
				}
			});
		}
	}

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * The selected cells; a table that selects whole rows or whole columns gives them whole.
	 */
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable) c;
		// A table without row selection passes null rows, meaning all rows, and likewise for
		// columns; e.g. a row-selecting table with rows 1 and 3 selected copies every column of
		// those two rows.
		return createTransferable(table, table.getRowSelectionAllowed() ? table.getSelectedRows() : null,
				table.getColumnSelectionAllowed() ? table.getSelectedColumns() : null, false);
	}

	/**
	 * @param rows 行(视图序号)，null为所有行
	 * @param cols 列(视图序号)，null为所有列
	 * @param withHeader 第一行是否为列名
	 * @return 列间以Tab分隔的文本，没有选中行或列时为null
	 */
	public static Transferable createTransferable(JTable table, int[] rows, int[] cols, boolean withHeader) {
		if (isEmpty(rows) || isEmpty(cols)) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		try {
			write(table, rows, cols, withHeader, '\t', text);
		} catch (IOException ex) {
			// StringBuilder never throws IOException, so this only meets the Appendable signature.
			throw new IllegalStateException(ex);
		}
		return new StringSelection(text.toString());
	}

	/**
	 * 把指定的行列写成逗号分隔的文本(csv)，含逗号、引号或换行的值加引号
	 * @param rows 行(视图序号)，null为所有行
	 * @param cols 列(视图序号)，null为所有列
	 * @param withHeader 第一行是否为列名
	 */
	public static void convertToPlainText(JTable table, int[] rows, int[] cols, boolean withHeader,
			OutputStream out) throws IOException {
		// The writer uses the platform default charset and is flushed but not closed, so out stays
		// open; with no rows or columns only the flush happens.
		Writer w = new OutputStreamWriter(out);
		if (!isEmpty(rows) && !isEmpty(cols)) {
			write(table, rows, cols, withHeader, ',', w);
		}
		w.flush();
	}

	private static boolean isEmpty(int[] indexes) {
		// null means all and so is not empty; an empty array, or one whose first index is
		// negative, is.
		return indexes != null && (indexes.length == 0 || indexes[0] < 0);
	}

	private static void write(JTable table, int[] rows, int[] cols, boolean withHeader, char separator,
			Appendable out) throws IOException {
		int nRows = rows == null ? table.getRowCount() : rows.length;
		int nCols = cols == null ? table.getColumnCount() : cols.length;
		for (int i = withHeader ? -1 : 0; i < nRows; i++) {
			for (int j = 0, n = 0; j < nCols; j++) {
				int col = cols == null ? j : cols[j];
				// n counts written cells only, so a skipped column never leaves a leading
				// separator.
				if (table.getColumnModel().getColumn(col).getMaxWidth() == 0) continue;
				String value = i < 0 ? table.getColumnName(col) : getShownText(table, rows == null ? i : rows[i], col);
				if (n++ > 0) out.append(separator);
				out.append(separator == '\t' ? value : quoted(value));
			}
			out.append("\r\n");
		}
	}

	/**
	 * The text the cell shows: a label renderer's text, else the value itself.
	 */
	public static String getShownText(JTable table, int row, int col) {
		TableCellRenderer r = table.getCellRenderer(row, col);
		// prepareRenderer configures the renderer as for painting, so a label renderer gives the
		// text the cell displays rather than the raw value.
		Component c = table.prepareRenderer(r, row, col);
		String text = c instanceof JLabel ? ((JLabel) c).getText() : null;
		if (text == null) {
			Object value = table.getValueAt(row, col);
			text = value == null ? "" : value.toString();
		}
		return text;
	}

	private static String quoted(String value) {
		if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
			return value;
		}
		// Example: a,"b" becomes "a,""b""" with each inner quote doubled.
		return '"' + value.replace("\"", "\"\"") + '"';
	}
}
