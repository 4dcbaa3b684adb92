/*
 * Closes the window that holds the source of the action just as its close button would, by
 * dispatching a WINDOW_CLOSING event to it so the window's own close handling runs; a menu source
 * is first traced back through its popup invoker.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCAction;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * 关闭命令所在的窗口，如同点击窗口的关闭按钮
 */
public class CloseAction extends ZCAction {
	public CloseAction() {
		super("关闭(C)");
	}

	public void actionPerformed(ActionEvent e) {
		Component c = (Component) e.getSource();
		// 菜单项经弹出菜单找到菜单条
		while (c instanceof JMenuItem || c instanceof JPopupMenu)
			c = (c instanceof JPopupMenu) ? ((JPopupMenu) c).getInvoker() : c.getParent();
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
		if (w != null)
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
	}
}
