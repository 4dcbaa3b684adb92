/*
 * Picks the print columns to total, reads their numbers from a row of RDataItem cells, and builds
 * a total row laid out like the subtotal rows. The constructor filters and sorts the column list
 * once, and getValue, createCaption and createTotalRow all rely on that ascending order.
 */
package com.solrinix.tools.sreport.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * 表体中要合计的列.
 */
public class Total implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int[] totalItems;

	/**
	 * @param columnIndexes 要合计的列号(打印列, 从0起); 负数(找不到的列)被忽略
	 */
	public Total(int[] columnIndexes) {
		// Example: {5, -1, 2} keeps 5 and 2, is copied to length 2 and is sorted to {2, 5}.
		int[] cols = new int[columnIndexes.length];
		int n = 0;
		for (int i = 0; i < columnIndexes.length; i++) {
			if (columnIndexes[i] >= 0) {
				cols[n++] = columnIndexes[i];
			}
		}
		totalItems = Arrays.copyOf(cols, n);
		Arrays.sort(totalItems);
	}

	/**
	 * @return 要合计的列号, 由小到大
	 */
	public int[] getTotalItems() {
		return totalItems;
	}

	/**
	 * @param row 一个记录行(RDataItem)
	 * @return 该行各合计列的数值, 不是数字的为0
	 */
	public BigDecimal[] getValue(List row) {
		BigDecimal[] ret = new BigDecimal[totalItems.length];
		Arrays.fill(ret, BigDecimal.ZERO);
		// col is the print column where cell i starts and grows by each cell's span, so only a
		// cell that starts exactly on a total column is read. A total column hidden inside a wider
		// cell is passed by the while loop and stays zero. Example: spans {2, 1, 1} with totals
		// {2, 3} read cells 1 and 2.
		int col = 0, k = 0;
		for (int i = 0; i < row.size() && k < totalItems.length; i++) {
			RDataItem item = (RDataItem) row.get(i);
			while (k < totalItems.length && totalItems[k] < col) {
				k++;
			}
			if (k < totalItems.length && totalItems[k] == col) {
				ret[k++] = toNumber(item.value != null ? item.value : item.getShowItem());
			}
			col += item.getColSpan();
		}
		return ret;
	}

	private static BigDecimal toNumber(String s) {
		if (s == null) {
			return BigDecimal.ZERO;
		}
		try {
			// Thousands separators are removed first, so "1,234.50" gives 1234.50; text that still
			// isn't a number counts as zero.
			return new BigDecimal(s.replace(",", "").trim());
		} catch (NumberFormatException ex) {
			return BigDecimal.ZERO;
		}
	}

	/**
	 * 合计行的标题单元格, 跨合计列之前的各列(至少一列).
	 */
	RDataItem createCaption(String caption) {
		return new RDataItem(caption, 0, Math.max((totalItems.length > 0) ? totalItems[0] : 1, 1));
	}

	/**
	 * 由各列的值构成一个合计行, 其格式与PrintPanel所加的小计行相同:
	 * 标题, 合计列之前及合计列之间以空单元格填充.
	 */
	List createTotalRow(String caption, BigDecimal[] values) {
		List row = new Vector();
		RDataItem c = createCaption(caption);
		row.add(c);
		for (int j = c.getColSpan(); j < totalItems[0]; j++) {
			row.add(RDataItem.EMPTY_ITEM);
		}
		for (int i = 0; i < totalItems.length; i++) {
			row.add(new RDataItem(values[i].toString(), 4));
			if (i < totalItems.length - 1) {
				// Fills the columns between two totals, for example columns 3 and 4 between totals
				// 2 and 5.
				for (int j = totalItems[i] + 1; j < totalItems[i + 1]; j++) {
					row.add(RDataItem.EMPTY_ITEM);
				}
			}
		}
		return row;
	}
}
