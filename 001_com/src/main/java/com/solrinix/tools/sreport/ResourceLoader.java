/*
 * Loads resource bundles as classes named "resource.<base>" and caches one instance per base name;
 * getBundle() and getString use the base "Report". The class lookup tries the full default locale,
 * then its language, then no suffix: for en_US that is resource.Report_en_US, then
 * resource.Report_en, then resource.Report.
 */
package com.solrinix.tools.sreport;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class ResourceLoader
{

	private ResourceLoader()
	{
	}

	public static ResourceBundle getBundle()
	{
		return getBundle("Report");
	}

	public static String getString(String key)
	{
		// ResourceBundle.getString throws MissingResourceException for an unknown key.
		return getBundle().getString(key);
	}

	public static ResourceBundle getBundle(String baseName)
	{
		String cacheKey = "resource." + baseName;
		// Only bundles that were created successfully are cached, and the cache key ignores
		// locale, so a later change of default locale keeps the first bundle.
		ResourceBundle bundle = (ResourceBundle) bundleCache.get(cacheKey);
		if (bundle != null)
		{
			return bundle;
		}
		Class bundleClass = null;
		Locale locale = Locale.getDefault();
		try
		{
			bundleClass = Class.forName(cacheKey + "_" + locale.toString());
		} catch (Exception e)
		{
			try
			{
				bundleClass = Class.forName(cacheKey + "_" + locale.getLanguage());
			} catch (Exception e1)
			{
				try
				{
					bundleClass = Class.forName(cacheKey);
				} catch (Exception exception)
				{
				}
			}
		}
		if (bundleClass == null)
		{
			throw new RuntimeException("can't not find resource " + cacheKey);
		}
		try
		{
			bundle = (ResourceBundle) bundleClass.newInstance();
			bundleCache.put(cacheKey, bundle);
		} catch (Exception e)
		{
			throw new RuntimeException(e.toString());
		}
		return bundle;
	}
	private static Map bundleCache = new HashMap(3);
}
