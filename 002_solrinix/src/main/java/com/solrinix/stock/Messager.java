/*
 * Interface for writing multi-line messages to the user interface and for handling an exit
 * request.
 */
package com.solrinix.stock;

/**
 * 提示信息到界面的显示。
 *
 */
public interface Messager {
	/**
	 * 输出指定的信息，允许多行。
	 */
    public void write(String[] message);
    public void exit();
}
