/*
 * A text field for dates in one SimpleDateFormat pattern: the pattern sets the field's width and
 * parses its text, and a mouse listener is attached when the field is built.
 */
package com.solrinix.swing;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 * <p>Description: 按指定格式(如yyyy-MM-dd)输入日期的文本框，双击弹出日历</p>
 */
public class ZCDateTextField extends JTextField {
	private final String datePattern;

	public ZCDateTextField(String datePattern) {
		// One column more than the pattern's length, so "yyyy-MM-dd" gives 11 columns.
		super(datePattern.length() + 1);
		this.datePattern = datePattern;
		addMouseListener(new DateFieldClickListener(this));
	}

	public String getDatePattern() {
		return datePattern;
	}

	/**
	 * @return 输入的日期；文本为空或不符合格式时为null
	 */
	public Date getDate() {
		String text = getText().trim();
		if (text.length() == 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(datePattern);
		format.setLenient(false);
		try {
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			// Strict parsing rejects values such as month 13. parse(String, ParsePosition) stops
			// quietly at the first character it cannot use, so the index check rejects trailing
			// text. Both failures reach the catch and give null.
			if (date == null || position.getIndex() != text.length()) {
				throw new ParseException(text, position.getIndex());
			}
			return date;
		} catch (ParseException ex) {
			return null;
		}
	}
}
