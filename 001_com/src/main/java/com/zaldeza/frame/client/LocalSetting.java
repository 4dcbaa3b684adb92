/*
 * Adds one settings instance per system and user to the shared settings store. Each instance is
 * built on demand and kept in a map keyed by the settings name, so repeated calls return the same
 * object. getInteger reads either from that instance or from the common settings.
 */
package com.zaldeza.frame.client;

import com.solrinix.client.SecureAccesser;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * 本地设置。静态方法读写公共设置(user.home/solrinix.conf)，
 * getInstanceForCurrentSystemAndUser()取得当前系统和用户各自的设置(user.home/solrinix-系统-用户.conf)。
 */
public class LocalSetting extends com.solrinix.util.LocalSetting {
	private static final Map instances = new HashMap();

	protected LocalSetting(String name) {
		super(name);
	}

	/**
	 * 系统取UIManager中的systemName，用户取SecureAccesser当前用户，没有的部分不进文件名
	 */
	public static synchronized LocalSetting getInstanceForCurrentSystemAndUser() {
		String sys = UIManager.getString("systemName");
		String user = SecureAccesser.getUser();
		// Example: system "ERP" and user "admin" give "solrinix-ERP-admin"; with neither set the
		// name is just "solrinix".
		String name = "solrinix" + (sys == null ? "" : "-" + sys) + (user == null ? "" : "-" + user);
		LocalSetting ls = (LocalSetting) instances.get(name);
		if (ls == null)
			instances.put(name, ls = new LocalSetting(name));
		return ls;
	}

	/**
	 * @param currentSystemAndUser true时读当前系统和用户的设置，否则读公共设置
	 */
	public static Integer getInteger(boolean currentSystemAndUser, String key) {
		// The stored value is cast to Integer, so a value of another type throws
		// ClassCastException.
		return (Integer) (currentSystemAndUser ? getInstanceForCurrentSystemAndUser().getValue(key) : get(key));
	}

	public Object getValue(String key) {
		return super.getValue(key);
	}

	public Object putValue(String key, Object obj, boolean flag) {
		return super.putValue(key, obj, flag);
	}
}
