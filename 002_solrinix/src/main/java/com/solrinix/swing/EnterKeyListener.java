/*
 * Key listener that moves focus onward when plain Enter is pressed.
 */
package com.solrinix.swing;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 按回车键（无修饰键）时将焦点移到下一个组件。
 */
public final class EnterKeyListener extends KeyAdapter {
	/**
	 * Holds no state, so this one instance can be added to any number of components.
	 */
	public static final KeyAdapter SINGLETON = new EnterKeyListener();

	private EnterKeyListener() {
	}

	/** Overrides KeyAdapter.keyPressed. Invokes transferFocus on RETURN without modifiers. */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) {
			((Component) e.getSource()).transferFocus();
		}
	}
}
