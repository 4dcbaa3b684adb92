/*
 * Menu action that resets the client caches kept by SysPropertyImpl and SysIdImpl; later reads
 * then load them from the server again.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCAction;
import com.solrinix.util.SysIdImpl;
import com.solrinix.util.SysPropertyImpl;

import java.awt.event.ActionEvent;

/**
 * 清除客户端缓存的属性和系统常量，之后从服务器重新取得
 */
public class ClearCacheA extends ZCAction {
	public ClearCacheA() {
		super("清除缓存(L)");
	}

	public void actionPerformed(ActionEvent e) {
		SysPropertyImpl.reset();
		SysIdImpl.reset();
	}
}
