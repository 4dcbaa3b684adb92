package com.solrinix;

import java.util.ResourceBundle;

/**
 * Texts shared by both designers: the bundle "Pub", the parent of "Report" and "Ticket".
 */
public class ResourceLoader
{

	private ResourceLoader()
	{
	}

	public static ResourceBundle getBundle()
	{
		return com.solrinix.tools.sreport.ResourceLoader.getBundle("Pub");
	}
}
