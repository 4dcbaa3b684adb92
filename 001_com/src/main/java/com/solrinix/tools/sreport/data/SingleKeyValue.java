/*
 * Keeps a running sum per position of BigDecimal values. The constructor copies the start array,
 * and upValue adds each element of v, so v must be at least as long.
 */
package com.solrinix.tools.sreport.data;

import java.math.BigDecimal;

/**
 * 一个键及其累计的一组数值.
 */
public class SingleKeyValue {

	private final BigDecimal[] value;

	/**
	 * @param key 键, 只作标识
	 */
	public SingleKeyValue(String key, BigDecimal[] v) {
		this.value = (BigDecimal[]) v.clone();
	}

	/**
	 * 逐个加上v中的值.
	 */
	public void upValue(BigDecimal[] v) {
		for (int i = 0; i < value.length; i++) {
			value[i] = value[i].add(v[i]);
		}
	}

	public BigDecimal[] getValue() {
		return value;
	}
}
