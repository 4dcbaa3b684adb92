/*
 * Modal dialog holding a QueryPane above OK and Cancel buttons. OK hides the dialog and passes the
 * pane's filter to the listener in a new QueryEvent. Cancel only hides it.
 */
package com.solrinix.swing.query;

import com.solrinix.swing.ZCButton;
import com.solrinix.swing.ZCFixPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <p>Description: 检索对话框：显示QueryPane，确定时把QueryPane生成的条件交给监听器检索</p>
 * 对话框可以反复显示，保留上次输入的条件
 */
public class QueryDialog extends JDialog implements ActionListener {
	private final QueryPane qp;
	private final QueryListener listener;
	private final JButton cmdOk = new ZCButton("确定(O)"), cmdCancel = new ZCButton("取消(C)");

	/**
	 * @param owner 所在的组件，对话框属于它所在的窗口
	 */
	public QueryDialog(Component owner, String title, QueryPane qp, QueryListener l) {
		// getFrameForComponent returns the frame that contains owner, or Swing's shared frame when
		// there is none.
		super(JOptionPane.getFrameForComponent(owner), title, true);
		this.qp = qp;
		this.listener = l;
		getContentPane().add(qp, BorderLayout.CENTER);
		getContentPane().add(ZCFixPanel.getButtonPane(true, new Component[] {cmdOk, cmdCancel}), BorderLayout.SOUTH);
		cmdOk.addActionListener(this);
		cmdCancel.addActionListener(this);
		// Hiding instead of disposing keeps the pane and its input for the next showing.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		// Both buttons hide the dialog first, which lets the caller's blocked setVisible(true)
		// return once this handler finishes.
		setVisible(false);
		if (e.getSource() == cmdOk) {
			listener.query(new QueryEvent(qp.getFilter()));
		}
	}
}
