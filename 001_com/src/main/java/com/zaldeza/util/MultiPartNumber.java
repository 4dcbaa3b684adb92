/*
 * Splits a string into its numbers and the text around them, so that quantities such as "3箱5件" can
 * be summed part by part. The constructor fills the text and number lists. add builds a new value
 * from the summed numbers and this value's texts, and toString joins them again.
 */
package com.zaldeza.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 由几段数字和其间的文字组成的数，如"3箱5件"、"1/2"。两个数各段依次相加，文字取前一个的。
 */
public class MultiPartNumber {
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

	/** 数字段之间(及首尾)的文字，比数字段多一个 */
	private final List texts = new ArrayList();
	private final List parts = new ArrayList();

	/**
	 * @throws NumberFormatException 其中没有数字时
	 */
	public MultiPartNumber(String value) {
		Matcher m = NUMBER.matcher(value);
		int start = 0;
		// Example: "3箱5件" gives texts "", "箱", "件" and parts 3, 5. A leading '+' or an exponent
		// doesn't count as part of a number.
		while (m.find()) {
			texts.add(value.substring(start, m.start()));
			parts.add(new BigDecimal(m.group()));
			start = m.end();
		}
		if (parts.isEmpty())
			throw new NumberFormatException(value);
		texts.add(value.substring(start));
	}

	private MultiPartNumber(List texts, List parts) {
		this.texts.addAll(texts);
		this.parts.addAll(parts);
	}

	/**
	 * @throws NumberFormatException 两数段数不同时
	 */
	public MultiPartNumber add(MultiPartNumber other) {
		if (other.parts.size() != parts.size())
			throw new NumberFormatException(this + " + " + other);
		List sum = new ArrayList(parts.size());
		for (int i = 0; i < parts.size(); i++) {
			sum.add(((BigDecimal) parts.get(i)).add((BigDecimal) other.parts.get(i)));
		}
		return new MultiPartNumber(texts, sum);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer((String) texts.get(0));
		for (int i = 0; i < parts.size(); i++) {
			// toPlainString keeps the digits out of exponent notation.
			buf.append(((BigDecimal) parts.get(i)).toPlainString()).append(texts.get(i + 1));
		}
		return buf.toString();
	}
}
