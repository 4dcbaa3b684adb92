package com.solrinix.frame.client;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * 表格弹出菜单的命令所用：按弹出菜单的调用者(表格或表头)查找上级组件
 */
class ColoumnVisibleSetAction {
	/**
	 * @param c 上级组件的类
	 * @param source 事件源，可以是弹出菜单中的菜单项
	 * @return 调用者所在的c类上级组件，没有时为null
	 */
	static Component getAncestorOfClass(Class c, Component source) {
		return SwingUtilities.getAncestorOfClass(c, TableCopyAction.getRootInvoker(source));
		}
	}
