/*
 * Keeps a totals row appended to a DefaultTableModel. Registered as a model listener, it reacts to
 * insert events spanning more than one row by adding one row whose chosen columns hold BigDecimal
 * sums over every existing row. That row's first column carries a fixed label and its other
 * columns start empty. enableAutoSum creates and registers the listener, and disableAutoSum
 * removes it.
 */
package com.solrinix.swing.table;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * TableSumSupport
 * <b>注意:该功能仅限于DefaultTableModel使用,因为这种模型的结构基本就是Vector套Vector</b>
 */
public class TableSumSupport implements TableModelListener {

	private DefaultTableModel tm;

	/**
	 * 需要合计的列
	 */
	private int[] columnIndexToSum;

	/**
	 * @param tableModel
	 *            被影响的table
	 * @param sum
	 *            需要被计算的列
	 * @return 已注册为监听器的TableSumSupport
	 */
	public static TableSumSupport enableAutoSum(DefaultTableModel tableModel,
			int[] sum) {
		if (sum.length < 1) {
			throw new IllegalArgumentException();
		}
		TableSumSupport insp = new TableSumSupport(tableModel, sum);

		tableModel.addTableModelListener(insp);

		return insp;
	}

	/**
	 * @param tableModel
	 * @param insp
	 */
	public static void disableAutoSum(DefaultTableModel tableModel,
			TableSumSupport insp) {
		tableModel.removeTableModelListener(insp);
	}

	private TableSumSupport(DefaultTableModel tableModel, int[] column) {
		this.tm = tableModel;
		this.columnIndexToSum = column.clone();
	}

	public int[] getColumnIndexToSum() {
		return columnIndexToSum;
	}

	public void setColumnIndexToSum(int[] columnIndexToSum) {
		this.columnIndexToSum = columnIndexToSum.clone();
	}

	public void tableChanged(TableModelEvent e) {
		try {
			int firstRow = e.getFirstRow();
			int lastRow = e.getLastRow();
			e.getColumn();
			int typeEvent = e.getType();
			if (typeEvent == TableModelEvent.INSERT) {
				// filter only the first stage of changes
				if (firstRow == lastRow) {
					return;
				}
				addSumRow();
			}
		} catch (Throwable th) {
			// Any failure while totalling is printed and swallowed, so it does not propagate out
			// of the model's event notification.
			th.printStackTrace();
		}
	}

	/**
	 * @return 首列为"合计",其余为空的行
	 */
	private Vector getSumRowVector() {
		Vector vec = new Vector();
		if (tm.getColumnCount() > 0) {
			for (int j = 0; j < tm.getColumnCount(); j++) {
				if (j == 0) {
					vec.add("合计");
				} else {
					vec.add("");
				}
			}
		}
		return vec;
	}

	private void addSumRow() {
		DefaultTableModel dtm = tm;
		int RowCount = dtm.getRowCount();
		if (RowCount < 1) {
			return;
		}
		/*
		 * 将所有行的合计列累加到新的合计行 循环：倒序循环
		 */
		Vector sumRow = getSumRowVector();
		Vector rows = dtm.getDataVector();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Vector row = (Vector) rows.get(i);
			for (int colModel = 0; colModel < this.columnIndexToSum.length; colModel++) {
				int c = this.columnIndexToSum[colModel];// 取得需要求和的列
				try {
					// The running total starts as the empty string, which sumValue reads as zero;
					// a non-numeric cell throws and leaves the total unchanged. For example, cells
					// "1.5", null and 2 visited bottom-up give 2, then 2, then 3.5.
					sumRow.set(c, sumValue(sumRow.get(c), row.get(c)));
				} catch (NumberFormatException ex) {
					// 非数字值跳过
				}
			}
		}
		dtm.addRow(sumRow);
	}

	/**
	 * @param src
	 * @param appendData
	 * @return 添加到合计列中 is maybe not BigDecimal
	 */
	public static BigDecimal sumValue(Object src, Object appendData)
			throws NumberFormatException {
		BigDecimal _src = null;
		BigDecimal _appendData = null;
		// A null or empty src counts as zero, while a null or empty appendData means nothing is
		// added; other non-BigDecimal values are parsed from toString, so unparsable text throws
		// NumberFormatException.
		if (!(src instanceof BigDecimal)) {
			if (src == null || "".equals(src)) {
				_src = new BigDecimal(BigInteger.ZERO);
			} else {
				_src = new BigDecimal(src.toString());
			}
		} else {
			_src = (BigDecimal) src;
		}

		if (!(appendData instanceof BigDecimal)) {
			if (appendData == null || "".equals(appendData)) {
				return _src;
			}

			_appendData = new BigDecimal(appendData.toString());
		} else {
			_appendData = (BigDecimal) appendData;
		}

		return _src.add(_appendData);
	}
}
