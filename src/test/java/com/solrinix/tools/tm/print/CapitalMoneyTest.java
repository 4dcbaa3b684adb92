package com.solrinix.tools.tm.print;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Text items with processing 2 print the amount in capital money (PaintHelper.toMoney).
 */
public class CapitalMoneyTest {

	@Test
	public void amountsInCapitalMoney() {
		assertEquals("零元整", PaintHelper.toMoney("0"));
		assertEquals("壹仟贰佰叁拾肆元伍角陆分", PaintHelper.toMoney("1234.56"));
		assertEquals("壹拾万元整", PaintHelper.toMoney("100000"));
		assertEquals("壹亿零伍元整", PaintHelper.toMoney("100000005"));
		assertEquals("-伍元叁角整", PaintHelper.toMoney("-5.3"));
	}
}
