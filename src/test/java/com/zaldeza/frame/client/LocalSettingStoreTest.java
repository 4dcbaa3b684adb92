/*
 * Checks that LocalSetting writes a value to a per-system-and-user file under user.home and that a
 * separate instance on that file reads it back. Before each test user.home is pointed at a JUnit
 * temporary folder, and it is restored after.
 */
package com.zaldeza.frame.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalSettingStoreTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String savedHome;

	@Before
	public void pointHomeAtTempFolder()
	{
		// Kept so the @After step can restore it; without it, later tests in the same JVM would
		// keep using the temporary folder.
		savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@After
	public void restoreHome()
	{
		System.setProperty("user.home", savedHome);
	}

	@Test
	public void valueStoredForSystemAndUserIsReadBackByAFreshInstance()
	{
		// Writes through the shared per-system-and-user instance, whose file name is checked
		// below.
		LocalSetting.getInstanceForCurrentSystemAndUser().putValue("options.print.flow", Integer.valueOf(3), true);

		// No system name is set and SecureAccesser starts with the user "default".
		assertTrue(new File(home.getRoot(), "solrinix-default.conf").isFile());
		// A separate instance built on the same base name must still see the value.
		LocalSetting fresh = new LocalSetting("solrinix-default");
		assertEquals(Integer.valueOf(3), fresh.getValue("options.print.flow"));
		// The per-user lookup returns the Integer as it was stored.
		assertEquals(Integer.valueOf(3), LocalSetting.getInteger(true, "options.print.flow"));
		// The common settings are a different file.
		assertNull(LocalSetting.getInteger(false, "options.print.flow"));
	}
}
