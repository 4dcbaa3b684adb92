package com.solrinix.swing;

/**
 * <p>Description: 输入是否有效的检查</p>
 * Not named isValid(): a component's isValid() tells AWT whether its layout is done, and a
 * container answering true there never lays out its children.
 */
public interface ValidChecker {
	/**
	 * @return 输入有效时为true
	 */
	public boolean isInputValid();

	/**
	 * @return 输入无效时的提示，有效时为null
	 */
	public String getMessage();
}
