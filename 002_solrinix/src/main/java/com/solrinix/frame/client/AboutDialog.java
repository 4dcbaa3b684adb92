/*
 * Modal dialog showing the UIManager string system.about, centred inside HTML and placed relative
 * to the owning frame; any key event closes it.
 */
package com.solrinix.frame.client;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/*
 * “关于”窗口类（用于显示一个关于的消息窗口）
 */
class AboutDialog extends JDialog
{
	//销毁KEY事件

	protected void processKeyEvent(KeyEvent e)
	{
		// Every key event disposes the dialog, whether pressed, typed or released, and none is
		// passed to the superclass.
		dispose();
	}

	//”关于“窗口构造器

	AboutDialog(Frame frame, String title)
	{

		super(frame, title, true);
		JLabel msg = new JLabel("<HTML>"
                            +
                            "<P align=\"center\">"
                            +
                            UIManager.getString("system.about")
                            +
                            "</P>"
                            +
                            "</HTML>");
		msg.setBorder(new EmptyBorder(20, 20, 20, 20));
		getContentPane().add(msg);
		pack();
		setLocationRelativeTo(frame);
		setResizable(false);
	}
}
