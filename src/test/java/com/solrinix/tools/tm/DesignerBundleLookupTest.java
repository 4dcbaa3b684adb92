/*
 * Checks which ResourceBundle class three ResourceLoader classes return for a given default
 * Locale, and that keys a bundle lacks are still found through a Pub bundle. Each test changes the
 * JVM-wide default locale, so saveLocale and restoreLocale keep that change from leaking into
 * other tests.
 */
package com.solrinix.tools.tm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DesignerBundleLookupTest
{
	private Locale saved;

	@Before
	public void saveLocale()
	{
		saved = Locale.getDefault();
	}

	@After
	public void restoreLocale()
	{
		Locale.setDefault(saved);
	}

	@Test
	public void missingLocaleFallsBackToBaseBundleAndItsPubParent()
	{
		// No French bundle is expected, so the lookup must fall back to the base Ticket class.
		Locale.setDefault(Locale.FRANCE);
		ResourceBundle rb = ResourceLoader.getBundle();
		assertSame(resource.Ticket.class, rb.getClass());
		assertEquals("Special Process", ResourceLoader.getString("lblProcessMethod"));
		// Only Pub supplies these to the base Ticket bundle (PaintHelper.toMoney reads them).
		assertEquals("元", rb.getString("yuan"));
		// Only the length of the char array is checked.
		assertEquals(10, ((char[]) rb.getObject("capitalMoney")).length);
		assertEquals("OK", rb.getString("cmdSureText"));
	}

	@Test
	public void chineseReportBundleTakesSharedTextsFromPubZhCN()
	{
		Locale.setDefault(Locale.CHINA);
		ResourceBundle rb = com.solrinix.tools.sreport.ResourceLoader.getBundle();
		assertSame(resource.Report_zh_CN.class, rb.getClass());
		assertEquals("确定", rb.getString("cmdSureText"));
		assertEquals("纵向", rb.getString("portrait"));
	}

	@Test
	public void designerPartsReadPubDirectly()
	{
		Locale.setDefault(Locale.FRANCE);
		ResourceBundle rb = com.solrinix.ResourceLoader.getBundle();
		assertSame(resource.Pub.class, rb.getClass());
		assertEquals(4, rb.getStringArray("fontStyles").length);
		// MessageFormat fills the pattern's placeholders with "mm", 5 and 10 in that order.
		assertEquals("Grid: 5 x 10 mm",
				java.text.MessageFormat.format(rb.getString("gridString"), "mm", 5, 10));
	}
}
