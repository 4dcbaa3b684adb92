/*
 * Checks that RMB.convertToRMB turns a decimal amount string into capital money characters ending
 * in 整, reads zeros inside and between groups, and gives null for an amount that is too long.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RMBTest
{
	@Test
	public void convertsAmountsToCapitalMoney()
	{
		assertEquals("壹元整", RMB.convertToRMB("1"));
		assertEquals("壹拾贰元伍角整", RMB.convertToRMB("12.5"));
		assertEquals("壹亿贰仟叁佰肆拾伍万陆仟柒佰捌拾玖元整", RMB.convertToRMB("123456789"));
		assertEquals("伍分整", RMB.convertToRMB("0.05"));
		// An integer part of only zeros still names the unit, giving 零元.
		assertEquals("零元整", RMB.convertToRMB("000"));
		// A thirteen-digit integer part gives null rather than text.
		assertNull(RMB.convertToRMB("1234567890123"));
	}

	@Test
	public void readsZerosInsideAndBetweenGroups()
	{
		assertEquals("壹仟零伍元整", RMB.convertToRMB("1005"));
		assertEquals("壹仟零伍拾元整", RMB.convertToRMB("1050"));
		assertEquals("壹万零壹佰元整", RMB.convertToRMB("10100"));
		assertEquals("壹佰零壹万零壹佰零壹元整", RMB.convertToRMB("1010101"));
		assertEquals("壹拾万零壹元整", RMB.convertToRMB("100001"));
		assertEquals("壹亿零壹仟元整", RMB.convertToRMB("100001000"));
		assertEquals("贰拾元零伍分整", RMB.convertToRMB("20.05"));
	}
}
