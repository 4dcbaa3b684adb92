/*
 * Loads class-based resource bundles for the default locale, and image icons from the classpath.
 * getBundle maps a name to a locale-specific class, falls back to the plain name, instantiates it
 * and caches it in a static map; getString reads keys from the default bundle.
 */
package com.solrinix.util;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ResourceLoader {
    /**
     * Keyed by the name without the locale suffix, so the bundle loaded first is kept even if the
     * default locale later changes.
     */
    private static HashMap bundleCache = new HashMap(3);
    public static final String DEFAULT_BUNDLE = "BasePub";
    static Class resourceLoaderClass;


    private ResourceLoader() {
    }

    public static ResourceBundle getBundle() {
        return getBundle(DEFAULT_BUNDLE);
    }

    public static String getString(String key) {
        return getBundle().getString(key);

    }

    /**
     * Names without a dot get a fixed package prefix. Bundles are found with Class.forName, so
     * each must be a compiled ResourceBundle subclass that can be created through a no-arg
     * constructor; failing to find or create one throws RuntimeException. For example, locale
     * en_US tries name_en_US, then name.
     */
    public static ResourceBundle getBundle(String name) {
        if (name.indexOf('.') == -1) {
            name = new String(new char[]{'r', 'e', 's', 'o', 'u', 'r', 'c', 'e', '.'}).concat(name);

        }
        ResourceBundle ret = (ResourceBundle)bundleCache.get(name);

        if (ret != null) {
            return ret;

        }
        Class cl = null;
        Locale L = Locale.getDefault();
        String localeSuffix = L.toString();
        String className = name;

        if (localeSuffix.length() > 0) {
            className = String.valueOf(String.valueOf(className)).concat(String.valueOf(String.valueOf("_".concat(String.valueOf(String.valueOf(localeSuffix))))));
        } else if (L.getVariant().length() > 0) {
            className = String.valueOf(String.valueOf(className)).concat(String.valueOf(String.valueOf("___".concat(String.valueOf(String.valueOf(L.getVariant()))))));

        }
        try {
            cl = Class.forName(className);
        } catch (Exception ignored) {
            try {
                cl = Class.forName(name);
            } catch (Exception e) {
            }

        }
        if (cl == null) {
            throw new RuntimeException("Can't find resource ".concat(String.valueOf(String.valueOf(name))));

        }
        try {
            ret = (ResourceBundle)cl.newInstance();
            bundleCache.put(name, ret);
            return ret;
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());

        }
    }

    public static Icon createImageIcon(String imageFile) {
        return createImageIcon(null, imageFile);

    }

    /**
     * A null base resolves against this class, which is loaded once into resourceLoaderClass.
     * imageFile gets a fixed prefix and suffix, and a missing resource returns null instead of
     * throwing.
     */
    public static Icon createImageIcon(Class base, String imageFile) {
        boolean root = base == null;

        if (root) {
            base = resourceLoaderClass == null ? (resourceLoaderClass = loadClass("com.solrinix.util.ResourceLoader")) : resourceLoaderClass;
        }
        URL url = base.getResource(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(new String(new byte[]{47, 105, 109, 97, 103, 101, 115, 47})))).append(imageFile).append(new String(new byte[]{46, 103, 105, 102})))));

        return url != null ? new ImageIcon(url) : null;

    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, which needs no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());

        }
    }
}
