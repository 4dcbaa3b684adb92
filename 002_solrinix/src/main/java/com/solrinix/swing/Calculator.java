/*
 * Evaluates an arithmetic pattern over the texts of several input fields and writes the number
 * into a result field. Each operand field gets either a focus listener or a document listener,
 * chosen by the listen type. The listener calls calculate, which collects the operand texts and
 * substitutes them for the %n markers in the pattern. It then evaluates the expression and writes
 * the value back. The operand array, result field and pattern are set once in the constructor and
 * shared by every later recalculation.
 */
package com.solrinix.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 计算器，接受若干要手工输入的TextField,1个结果TextField,
 * 需要给出计算公式的模式. 模式字符串包括 +,-,*,/,数字,括号,% . %后跟操作数的序号,
 * 例如：%0*%1/2,模式字符串不能太复杂. 没有文本输入时不进行运算。
 *
 * 【特别说明：pattern的数字从0开始】
 */
public class Calculator implements FocusListener, DocumentListener {

	private JTextField[] oprs;
	private JTextField result;
	private String pattern;
	/**
	 * Only FOCUS and ACTION attach listeners; any other listenType leaves the operands unwatched,
	 * so calculate must then be called by hand.
	 */
	public static final int FOCUS = 0; // 监听器类型
	public static final int ACTION = 1;// 监听器类型

	public Calculator(JTextField[] operands, JTextField result, String pattern) {
		// The default of ACTION recalculates on every insert or removal in any operand, so a
		// partly typed number is also evaluated.
		this(operands, result, pattern, ACTION);
	}

	public Calculator(JTextField[] operands, JTextField result, String pattern,
			int listenType) {
		oprs = operands;
		this.result = result;
		for (int i = 0; i < oprs.length; i++) {
			if (listenType == Calculator.FOCUS) {
				oprs[i].addFocusListener(this);
			}
			if (listenType == Calculator.ACTION) {
				oprs[i].getDocument().addDocumentListener(this);
			}
		}
		this.pattern = pattern;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		calculate();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		calculate();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		calculate();
	}

	/**
	 * Shortcut for the product of two fields, using pattern "%0*%1".
	 */
	public Calculator(JTextField opr1, JTextField opr2, JTextField result) {
		this(new JTextField[] { opr1, opr2 }, result, "%0*%1");
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {// 输入完毕,事件结束

		try {
			calculate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void calculate() {// 计算主方法

		// The early return below happens on the first empty operand, before the pattern is
		// touched, so the result field keeps its previous text until every operand has input.
		double value = 0.0;
		String[] operators = null;

		operators = new String[oprs.length];

		for (int i = 0; i < operators.length; i++) {
			String txt = oprs[i].getText();
			if (txt.length() == 0) {
				return;
			}
			operators[i] = txt;
		}

		try {
			// Parse or evaluation failures are printed and swallowed, leaving the result field
			// unchanged.
			String expression = calParseExpression(operators, pattern);
			System.out.println(expression);
			value = Expression.calculate(expression);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// For an integer result field the cast truncates toward zero, so 7.9 is written as "7" and
		// -7.9 as "-7". Other fields get Java's double text, such as "6.0".
		if (result instanceof ZCIntTextField) {
			result.setText((int) value + "");
		} else {
			result.setText(value + "");
		}
	}

	/**
	 * Each round replaces the next %n marker with the text of operand n; inserted operand text is
	 * not scanned again.
	 * For example, "%2*((%3+1) *%4)" with operands 3, 8 and 9 at those indexes becomes "3*((8+1)
	 * *9)". A '%' not followed by digits makes parseInt throw, and an index past the operand count
	 * throws as well.
	 */
	private String calParseExpression(String[] operators, String pattern)
			throws Exception {
		String s = pattern;
		int from = 0;
		// Worked case: pattern "%0*%1" with operands "3.0" and "2" gives s = "3.0*%1" and from = 3
		// after the first round. The second round then gives "3.0*2", after which no '%' remains
		// at or after from.
		while (s.indexOf("%", from) != -1) {
			int index = s.indexOf("%", from);
			String number = "";
			int oNumber;
			int i = index + 1;
			while (i < s.length() && isNumber(s.charAt(i))) {
				number = number + s.charAt(i);
				i++;
			}

			oNumber = Integer.parseInt(number);

			s = s.substring(0, index) + operators[oNumber] + s.substring(i);
			from = index + operators[oNumber].length();
		}
		return s;
	}

	/**
	 * Accepts only the ASCII digits '0' to '9', which is how the index after '%' is delimited.
	 */
	private boolean isNumber(char c) {
		switch (c) {
		case '0':
			return true;
		case '1':
			return true;
		case '2':
			return true;
		case '3':
			return true;
		case '4':
			return true;
		case '5':
			return true;
		case '6':
			return true;
		case '7':
			return true;
		case '8':
			return true;
		case '9':
			return true;
		}
		return false;
	}

	/**
	 * Demo with nine operand fields. The second run uses operands 2, 3 and 4 ("3", "8", "9") and
	 * writes into an integer field, so the printed result has no fractional part.
	 */
	public static void main(String[] args) {
		JTextField t1 = new JTextField("3.0");
		JTextField t2 = new JTextField("2");
		JTextField t3 = new JTextField("3");
		JTextField t4 = new JTextField("8");
		JTextField t5 = new JTextField("9");
		JTextField t6 = new JTextField("2");
		JTextField t7 = new JTextField("24");
		JTextField t8 = new JTextField("1.5");
		JTextField t9 = new JTextField("1.5");
		JTextField[] jt = { t1, t2, t3, t4, t5, t6, t7, t8, t9 };
		JTextField result = new JTextField();

		String pattern = "(%1*(%0+ %2 )*2 +%8*%4*2) / %5-%6/(%7+%3)";

		Calculator c = new Calculator(jt, result, pattern);
		c.calculate();
		System.out.println(result.getText());

		String pattern2 = "%2*((%3+1) *%4)";
		JTextField result2 = new ZCIntTextField();
		Calculator c2 = new Calculator(jt, result2, pattern2);
		c2.calculate();
		System.out.println(result2.getText());

	}
}
