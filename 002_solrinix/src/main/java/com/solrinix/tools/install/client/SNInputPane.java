/*
 * Serial number card: the listener binds its single field to the next button, copies the entered
 * code into the shared Regist with setData, and then calls verify, which asks the server whether
 * the record is valid.
 */
package com.solrinix.tools.install.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.swing.LimitedField;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.install.data.Regist;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SNInputPane extends CardRootPane {
	private LimitedField txtSN = new LimitedField(20, 100);
	private Regist data = new Regist();

	public SNInputPane() {
		super("请输入您获得的注册码.", "4.gif");
	}

	public void bind(JButton but) {
		new TextFieldGroup(txtSN, but);
	}

	protected Component addContent() {
		ZCFixPanel pane = new ZCFixPanel();
		pane.addComToModel(new JLabel("注册码:"), 1, true);
		pane.addComToModel(txtSN, 1, true);
		return pane;
	}

	public void setData(Regist data) {
		this.data = data;
		// The text is stored untrimmed, unlike the fields of the input card.
		this.data.setSN(txtSN.getText());
	}

	public Regist getData() {
		return data;
	}

	/**
	 * 验证注册码的合法性
	 */
	protected boolean verify(Regist info) {
		ObjectFromServlet ofs = SecureAccesser.commitRequest(0, 0, new Object[] {
				new Integer(0), info });
		// Any unsuccessful reply counts as a failed check, so the listener then moves to the
		// failure card.
		if (SecureAccesser.isSuccess(ofs, this)) {
			return ((Boolean) ofs.getReturnedValue()).booleanValue();
		}
		return false;
	}
}
