package com.solrinix.tools.tm;

import java.util.ResourceBundle;

/**
 * Texts of the ticket designer: the bundle "Ticket", loaded as the report designer loads
 * "Report".
 */
public class ResourceLoader
{

	private ResourceLoader()
	{
	}

	public static ResourceBundle getBundle()
	{
		return com.solrinix.tools.sreport.ResourceLoader.getBundle("Ticket");
	}

	public static String getString(String key)
	{
		return getBundle().getString(key);
	}
}
