/*
 * Describes a keyboard shortcut as a key code plus Alt, Ctrl and Shift flags, built from explicit
 * values or from a key event that passes isValideHotKey. getKeyStroke turns it into a Swing
 * KeyStroke, while getHotKeyName gives the display text (modifiers always in the order Alt, Ctrl,
 * Shift, e.g. "Alt+Ctrl+S") that toString, equals and hashCode all rely on, so two hot keys are
 * equal exactly when their names match.
 */
package com.solrinix.frame.data;

import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.KeyStroke;

/**
 * 快捷键类
 */
public class HotKey implements Serializable {
	private int keyCode = KeyEvent.VK_0;
	private boolean alt = false;
	private boolean ctrl = false;
	private boolean shift = false;

	/**
	 * 构造函数
	 */
	public HotKey() {
		// The no-argument hot key is Ctrl+Z.
		this(KeyEvent.VK_Z, false, true, false);
	}

	/**
	 * 构造函数
	 */
	public HotKey(int c, boolean isAlt, boolean isCtrl, boolean isShift) {
		keyCode = c;
		alt = isAlt;
		ctrl = isCtrl;
		shift = isShift;
	}

	/**
	 * 构造函数
	 */
	public HotKey(KeyEvent e) {
		// An event that fails the check leaves the field defaults, key code VK_0 with no
		// modifiers, not the Ctrl+Z of the no-argument constructor.
		if (isValideHotKey(e)) {
			keyCode = e.getKeyCode();
			alt = e.isAltDown();
			ctrl = e.isControlDown();
			shift = e.isShiftDown();
		}
	}

	/**
	 * 返回keyCode参数值
	 */
	public int getKeyCode() {
		return keyCode;
	}

	/**
	 * 返回alt参数值
	 */
	public boolean isAltDown() {
		return alt;
	}

	/**
	 * 返回ctrl参数值
	 */
	public boolean isControlDown() {
		return ctrl;
	}

	/**
	 * 返回shift参数值
	 */
	public boolean isShiftDown() {
		return shift;
	}

	/**
	 * 返回快捷键名称
	 */
	public String getHotKeyName() {
		String all = "";
		if (isAltDown()) {
			all = String.valueOf(String.valueOf(all)).concat("Alt+");
		}
		if (isControlDown()) {
			all = String.valueOf(String.valueOf(all)).concat("Ctrl+");
		}
		if (isShiftDown()) {
			all = String.valueOf(String.valueOf(all)).concat("Shift+");
		}
		all = String.valueOf(String.valueOf(all)).concat(String
				.valueOf(String.valueOf(KeyEvent.getKeyText(keyCode))));
		return all;
	}

	/**
	 * 返回是否合法快捷键
	 */
	public static boolean isValideHotKey(KeyEvent e) {
		int key = e.getKeyCode();
		// Only letters A to Z (VK_A is 65, VK_Z is 90) pass, and only with Ctrl held, or with Alt
		// and Shift held together; Alt+S alone fails, Alt+Shift+S passes.
		return key >= 65 && key <= 90
				&& (e.isAltDown() && e.isShiftDown() || e.isControlDown());
	}

	/**
	 * 获取快捷键修饰符
	 */
	protected int getKeyModifiers() {
		int mod = 0;
		// Adds the InputEvent masks ALT 8, CTRL 2 and SHIFT 1, so Ctrl+Shift gives 3 and Alt+Ctrl
		// gives 10.
		mod += isAltDown() ? 8 : 0;
		mod += isControlDown() ? 2 : 0;
		mod += isShiftDown() ? 1 : 0;
		return mod;
	}

	/**
	 * 获取快捷键
	 */
	public KeyStroke getKeyStroke() {
		return KeyStroke.getKeyStroke(getKeyCode(), getKeyModifiers());
	}

	/**
	 * 转换为字符串
	 */
	public String toString() {
		return getHotKeyName();
	}

	/**
	 * 判断两对象是否相等
	 */
	public boolean equals(Object o) {
		return o instanceof HotKey && getHotKeyName().equals(o.toString());
	}

	/**
	 * 获取HASH值
	 */
	public int hashCode() {
		return getHotKeyName().hashCode();
	}
}
