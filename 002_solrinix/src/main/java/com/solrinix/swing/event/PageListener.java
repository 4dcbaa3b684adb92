/*
 * Callback for page changes: receives the requested page index and returns an int.
 */
package com.solrinix.swing.event;

/**
 * 分页事件接口
 */
public interface PageListener {
	public int pageTo(int pageIndex);
}
