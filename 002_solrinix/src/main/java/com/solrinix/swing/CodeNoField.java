/*
 * Text field for code numbers that, on losing focus, replaces its text with
 * ZCToolKits.formatString applied to the trimmed text and the configured length. On gaining focus
 * it selects all, so typing replaces the old code.
 */
package com.solrinix.swing;

import com.solrinix.util.ZCToolKits;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * 编号输入框
 *
 * 失去焦点时按指定长度格式化编号，获得焦点时全选文本
 */
public class CodeNoField extends JTextField {
	int formatLength = 0;

	/**
	 * @param formatLength
	 *            格式化输出的文本长度
	 */
	public CodeNoField(int formatLength) {
		// Defaults to 10 visible columns.
		this(10, formatLength);
	}

	/**
	 * @param columns
	 *            文本框的列数
	 * @param formatLength
	 *            格式化输出的文本长度
	 */
	public CodeNoField(int columns, int formatLength) {
		super(columns);
		this.formatLength = formatLength;
		jbInit();
	}

	private void jbInit() {
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Runs on every focus loss, even when the field is empty or unchanged.
				setText(ZCToolKits.formatString(getText()
						.trim(), formatLength));
			}

			@Override
			public void focusGained(FocusEvent e) {
				selectAll();
			}
		});
	}
}
