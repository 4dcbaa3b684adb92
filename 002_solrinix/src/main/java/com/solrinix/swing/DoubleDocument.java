/*
 * Text document that accepts only input forming a decimal number within a range and with at most
 * scale decimal places. insertString builds the text that would result and checks it with parse
 * and the scale rule. It inserts only if both checks pass; otherwise it beeps and leaves the text
 * unchanged.
 */
package com.solrinix.swing;

import com.solrinix.util.ZCToolKits;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DoubleDocument extends PlainDocument {
	private double min = Double.NEGATIVE_INFINITY; // 最小值

	private double max = Double.MAX_VALUE; // 最大值

	/**
	 * The default of Integer.MAX_VALUE leaves the number of decimal places unlimited.
	 */
	private int scale = Integer.MAX_VALUE; // 数据精度最大为Integer.MAX_VALUE(2的31次方-1)

	public DoubleDocument(int scale) {
		this(Double.NEGATIVE_INFINITY, Double.MAX_VALUE, scale);
	}

	public DoubleDocument(double minValue, double maxValue, int scale) {
		setMin(minValue);
		setScale(scale);
		setMax(maxValue);
	}

	public DoubleDocument(double minValue, int scale) {

		this(minValue, Double.MAX_VALUE, scale);
	}

	public DoubleDocument() {
	}

	public void insertString(int offs, String str, AttributeSet attr)
			throws BadLocationException {
		if (str == null)
			return;
		str = str.trim();
		if (str.length() < 1)
			return;

		int currLen = getLength();
		String proposedResult;
		if (currLen == 0)
			proposedResult = str;
		else {
			StringBuffer currentBuffer = new StringBuffer(super.getText(0,
					currLen));
			currentBuffer = currentBuffer.insert(offs, str);
			proposedResult = currentBuffer.toString();
		}
		try {
			// Each f or d is blanked and the ends are trimmed, so typing 2.5f stores 2.5. The
			// checks below still run on proposedResult, which Double.parseDouble accepts with such
			// a suffix.
			str = str.toLowerCase().replace('f', ' ').trim().replace('d', ' ')
					.trim();
			parse(proposedResult); // 避免多个点号.加入的情况
			int dot = proposedResult.indexOf(".");
			// With scale 2 and text 3.1, typing 4 gives 3.14 and passes, while a further digit
			// gives three decimals and is refused. A longer value pasted into an empty field is
			// instead rounded to scale. Scale 0 applies this handling to any dot.
			if (dot != -1
					&& (proposedResult.substring(dot + 1).length() > scale || scale == 0)) {
				// 小数位数超出精度：已有内容时拒绝输入，否则按精度处理后再加入
				if (currLen != 0)
					throw new Exception();
				else
					str = ZCToolKits.getScaledValue(Double
							.parseDouble(str), scale, true);
			}
			super.insertString(offs, str, attr);
		} catch (Exception ex) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	private void parse(String proposedResult)
			throws java.lang.NumberFormatException {
		// A lone minus sign (only when min is below zero) or a lone dot (only when scale is above
		// zero) is let through, so a number can be typed from its first character.
		int length = proposedResult.length();
		// 当最小值小于0时支持负数
		boolean litterZero = min < 0;
		// 只有"-"(负号)和"."(小数点)不能转换为数字
		if (length == 1
				&& ((proposedResult.startsWith("-") && litterZero) || (scale > 0 && proposedResult
						.startsWith(".")))) {

			return;
		}
		// 其他情况转换为DOUBLE
		double value = Double.parseDouble(proposedResult);
		// When min is zero or more, only negative values are refused; min itself is enforced only
		// when it is below zero.
		if (value > max || (litterZero && value < min)
				|| (!litterZero && value < 0)) {
			throw new java.lang.NumberFormatException();
		}
	}

	public void setMax(double maxValue) {
		max = maxValue;
	}

	public double getMax() {
		return max;
	}

	public void setMin(double minValue) {
		min = minValue;
	}

	public double getMin() {
		return min;
	}

	public void setScale(int newScale) {
		if (newScale < 0)
			throw new IllegalArgumentException();
		scale = newScale;
	}

	public int getScale() {
		return scale;
	}
}
