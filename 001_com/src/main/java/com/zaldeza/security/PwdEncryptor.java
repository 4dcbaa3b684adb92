/*
 * Encrypts a password with LoginGUI.encyptPassword and turns the bytes into a String in the
 * platform default charset; a null result stays null.
 */
package com.zaldeza.security;

import com.solrinix.frame.client.LoginGUI;

/**
 * 登录密码的加密，结果与用户维护(UserPane)保存的密码相同
 */
public final class PwdEncryptor {
	private PwdEncryptor() {
	}

	/**
	 * @return 加密后的密码(String)，raw为null时为null
	 */
	public static Object encyptBySubClass(char[] raw) {
		byte[] encrypted = LoginGUI.encyptPassword(raw);
		return encrypted == null ? null : new String(encrypted);
	}
}
