/*
 * Keeps a process-wide map of settings that is read lazily from a serialized file in the user's
 * home directory and written back to it. The static accessors all go through one lazily created
 * instance. The first get or put loads the file with Java serialization, and a put rewrites the
 * whole map unless the caller passes false. A missing or unreadable file leaves the settings empty
 * instead of failing, and write errors are printed, not thrown.
 */
package com.solrinix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LocalSetting {
	private File fileStoreSetting;
	private Map settings;
	private static LocalSetting single;
	protected LocalSetting() {
		this("solrinix");
	}

	/**
	 * @param name 设置保存在 user.home 下的 name.conf 中
	 */
	protected LocalSetting(String name) {
		try {
			fileStoreSetting = new File(System.getProperty("user.home") + "/" + name + ".conf");
		} catch (Exception e) {
			// 无权读取 user.home 时不保存设置
		}
	}

	protected static LocalSetting getSingleInstance() {
		return single == null ? (single = new LocalSetting()) : single;
	}

	/**
	 * The getters cast without checking, so a value stored under another type throws
	 * ClassCastException.
	 */
	public static String getString(String key) {
		return (String)get(key);
	}

	public static Integer getInteger(String key) {
		return (Integer)get(key);
	}
	
	public static Boolean getBoolean(String key) {
		return (Boolean)get(key);
	}
	
	public static Object get(String key) {
		return getSingleInstance().getValue(key);
	}

	public static Object put(String key, Object obj, boolean flag) {
		return getSingleInstance().putValue(key, obj, flag);
	}

	public static Object put(String key, Object obj) {
		// 默认保存到文件
		return getSingleInstance().putValue(key, obj, true);
	}

	protected Object getValue(String key) {
		if (settings == null)
			loadSettings();
		// settings stays null after a failed load, so each get retries the file until a put
		// creates the map.
		return settings == null ? null : settings.get(key);
	}
	
	private void loadSettings() {
		ObjectInputStream input = null;
		FileInputStream fileInput = null;
		try {
			fileInput = new FileInputStream(fileStoreSetting);
			input = new ObjectInputStream(fileInput);
			settings = (Map)input.readObject();
		} catch (FileNotFoundException e) {
			// A missing file is the normal first-run case and is not reported.
			return;
		} catch (Throwable t) {
			System.err.println(getClass().getName() + "::" + t);
		} finally {
			try {if (input != null) input.close();} catch (IOException e) {}
			try {if (fileInput != null) fileInput.close();} catch (IOException e) {}
		}
	}

	protected Object putValue(String key, Object obj, boolean flag) {
		// A null obj removes the key instead of storing it; the previous value, or null, is
		// returned either way.
		if (obj != null && !(obj instanceof Serializable)) {
			System.out.println("NotSerializable::" + obj.getClass().getName());
			return null;
		}

		if (settings == null) {
			if (settings == null)
				loadSettings();
			if (settings == null)
				settings = new HashMap();
		}
		Object previous = (obj != null ? settings.put(key, obj) : settings.remove(key));
		// With flag false the change lives only in memory until a later put with flag true writes
		// the whole map, this change included.
		if (flag)
			storeIntoFile();
		return previous;
	}
	
	private void storeIntoFile() {
		ObjectOutputStream output = null;
		try {
			// The file is overwritten with the entire map on each store, not appended to.
			output = new ObjectOutputStream(new FileOutputStream(fileStoreSetting));
			output.writeObject(settings);
			output.flush();
		} catch (Throwable t) {
			// 不抛出异常
			System.err.println(getClass().getName() + "::" + t);
		} finally {
			try {if (output != null) output.close();} catch (IOException e) {}
		}
	}
}
