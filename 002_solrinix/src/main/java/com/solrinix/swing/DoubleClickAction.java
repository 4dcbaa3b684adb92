/*
 * Callback invoked on a double click, receiving an int index.
 */
package com.solrinix.swing;

/**
 * 双击后触发的事件
 */
public interface DoubleClickAction {

    public void fireAction(int index);
}
