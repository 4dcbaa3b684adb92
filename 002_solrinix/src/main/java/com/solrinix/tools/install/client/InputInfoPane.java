/*
 * First data card: five length-limited fields for company, authorization number, maintainer, phone
 * and email, laid out one labeled row per field, with the authorization row carrying an extra hint
 * label. The listener calls bind when this card is entered and getData when leaving it for the
 * confirmation card.
 */
package com.solrinix.tools.install.client;

import com.solrinix.swing.LimitedField;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.install.data.Regist;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class InputInfoPane extends CardRootPane {
	LimitedField txtCompany = new LimitedField(20, 100);
	LimitedField txtAuthorization = new LimitedField(100);
	LimitedField txtAdmin = new LimitedField(100);
	LimitedField txtPhone = new LimitedField(20);
	LimitedField txtEmail = new LimitedField(100);

	public InputInfoPane(String product) {
		super("您购买的是:" + product + "，请填写如下信息：", "2.gif");
	}

	/**
	 * 绑定输入部件和按钮
	 * 
	 * @param but
	 */
	public void bind(JButton but) {
		// The group object is not kept; the five fields and the next button are handed to
		// TextFieldGroup when this card becomes current.
		new TextFieldGroup(new JComponent[] { txtCompany, txtAuthorization,
				txtAdmin, txtPhone, txtEmail }, but);
	}

	protected Component addContent() {
		ZCFixPanel pane = new ZCFixPanel();
		pane.addComToModel(new JLabel("公司名称:"), 1, true);
		pane.addComToModel(txtCompany, 1, true);
		pane.newLine();
		pane.addComToModel(new JLabel("授权号:"), 1, true);
		pane.addComToModel(txtAuthorization, 1, true);
		pane.addComToModel(new JLabel("(使用授权书中)"), 1, true);
		pane.newLine();
		pane.addComToModel(new JLabel("系统维护人:"), 1, true);
		pane.addComToModel(txtAdmin, 1, true);
		pane.newLine();
		pane.addComToModel(new JLabel("联系电话:"), 1, true);
		pane.addComToModel(txtPhone, 1, true);
		pane.newLine();
		pane.addComToModel(new JLabel("电子邮箱:"), 1, true);
		pane.addComToModel(txtEmail, 1, true);
		return pane;
	}

	protected Regist getData() {
		// A new Regist is built on each call from trimmed text, so "  Acme " becomes "Acme"; the
		// MAC, disk id and serial number are not set here and are added by later cards.
		Regist info = new Regist();
		info.setCompany(txtCompany.getText().trim());
		info.setAuthorization(txtAuthorization.getText().trim());
		info.setAdmin(txtAdmin.getText().trim());
		info.setPhone(txtPhone.getText().trim());
		info.setEmail(txtEmail.getText().trim());
		return info;
	}
}
