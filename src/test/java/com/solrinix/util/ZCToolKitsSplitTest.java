/*
 * Checks two splitting helpers of ZCToolKits by example: getSplitedPartByBrackets picks the closed
 * {...} parts out of a string, braces included, and getSplitedValue cuts one part's content at a
 * separator, trimming each piece.
 */
package com.solrinix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ZCToolKitsSplitTest
{
	@Test
	public void splitsComboDefinitionIntoBracketPartsAndValues()
	{
		// A combo definition is split first into its brace parts, then each part's inner text at
		// the comma; lists are compared, so order counts too.
		ArrayList parts = ZCToolKits.getSplitedPartByBrackets("{1, 是}{0,否 }");
		assertEquals(Arrays.asList("{1, 是}", "{0,否 }"), parts);
		assertEquals(Arrays.asList("1", "是"), new ArrayList(ZCToolKits.getSplitedValue("1, 是", ',')));
		assertEquals(Arrays.asList("0", "否"), new ArrayList(ZCToolKits.getSplitedValue("0,否 ", ',')));
	}

	@Test
	public void bracketsKeepOnlyTheInnermostClosedPart()
	{
		// Only the innermost closed pair survives: the pair around it and the trailing unclosed
		// '{' give no part.
		assertEquals(Arrays.asList("{STD_rq}"),
				ZCToolKits.getSplitedPartByBrackets("select * from t where {a {STD_rq} and b} c{"));
	}

	@Test
	public void emptyAndNullInputsGiveNoParts()
	{
		// Empty and null input both yield an empty list, not an exception, for either helper.
		assertTrue(ZCToolKits.getSplitedPartByBrackets("").isEmpty());
		assertTrue(ZCToolKits.getSplitedPartByBrackets(null).isEmpty());
		assertTrue(ZCToolKits.getSplitedValue("", ',').isEmpty());
		assertTrue(ZCToolKits.getSplitedValue(null, ',').isEmpty());
		// Empty pieces between separators are kept.
		assertEquals(Arrays.asList("a", "", ""), new ArrayList(ZCToolKits.getSplitedValue("a,,", ',')));
	}
}
