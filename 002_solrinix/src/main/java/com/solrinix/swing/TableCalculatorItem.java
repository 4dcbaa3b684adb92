/*
 * One statistic slot with a fixed column index and a BigDecimal value that starts at 0 and is
 * replaced through setValue.
 */
package com.solrinix.swing;

import java.math.BigDecimal;

/**
 * <p>Description: 一个统计项：对模型第index列求和，index为-1时统计行数</p>
 */
public class TableCalculatorItem {
	private final int index;
	private BigDecimal value = new BigDecimal(0);

	public TableCalculatorItem(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
