/*
 * Re-decodes a string's platform-default bytes as ISO-8859-1 when asked; the static initializer
 * only calls an empty loader.
 */
package com.solrinix.util;

import java.io.UnsupportedEncodingException;

public class StringEncoder
{
    private static final String CHINESE_ENCODER = "8859_1";

    public static String getGB2312(String source, boolean convert)
    {
        try
        {
            if (source != null && convert)
                return new String(source.getBytes(), CHINESE_ENCODER);
            else
                return source;
        }
        catch (UnsupportedEncodingException ex)
        {
            // When the charset is missing, this error text is returned in place of the value.
            return "cannot find character encoding 8859_1";
        }
    }

    private static void loadEncodes()
    {

    }

    static
    {
        loadEncodes();
    }
}
