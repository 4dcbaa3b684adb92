/*
 * Checks that Calculator fills the result field from a pattern of %n markers over operand fields
 * and recalculates on edits, and how Expression.calculate tells minus as an operator from minus as
 * a sign.
 */
package com.solrinix.swing;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class CalculatorTest {

	@Test
	public void fillsTheResultFromThePattern() {
		String[] values = { "3.0", "2", "3", "8", "9", "2", "24", "1.5", "1.5" };
		JTextField[] operands = new JTextField[values.length];
		for (int i = 0; i < values.length; i++)
			operands[i] = new JTextField(values[i]);
		JTextField result = new JTextField();
		new Calculator(operands, result, "(%1*(%0+ %2 )*2 +%8*%4*2) / %5-%6/(%7+%3)");
		// each edit recalculates: (2*(3+3)*2 + 1.5*9*2) / 2 - 24/(1.5+8)
		operands[0].setText("3");
		// 2*(3+3)*2 = 24 and 1.5*9*2 = 27, so 51/2 = 25.5, minus 24/9.5; the delta absorbs double
		// rounding.
		assertEquals(51 / 2.0 - 24 / 9.5, Double.parseDouble(result.getText()), 1e-9);
	}

	@Test
	public void replacesOnlyTheMarkerRead() {
		JTextField[] operands = new JTextField[11];
		for (int i = 0; i < operands.length; i++)
			operands[i] = new JTextField(i == 1 ? "7" : "3");
		JTextField result = new JTextField();
		// With eleven operands, %10 must read as operand 10 (3), not %1 followed by "0", giving 7
		// - 3 = 4, written as a double.
		new Calculator(operands, result, "%1-%10").calculate();
		assertEquals("4.0", result.getText());
	}

	@Test
	public void tellsSubtractionFromANegativeNumber() throws Exception {
		assertEquals(-22, Expression.calculate("2-24"), 0);
		assertEquals(6, Expression.calculate("8 - 3+1"), 0);
		assertEquals(7, Expression.calculate("10-(4-1)"), 0);
		assertEquals(0, Expression.calculate("(1+2)-3"), 0);
		// A minus straight after an operator or an opening parenthesis is a sign.
		assertEquals(-6, Expression.calculate("2*-3"), 0);
		assertEquals(-3, Expression.calculate("(1+2)*(-1)"), 0);
		assertEquals(2, Expression.calculate("-3+5"), 0);
	}
}
