/*
 * Menu action that changes the current user's password in a modal dialog. PwdPane asks for the old
 * password, the new one and its repeat. On save it checks that the two new entries match, then
 * sends the old and new passwords, both encrypted as at login, to the server under the given
 * catalog and operation. A negative constructor argument selects the framework defaults.
 */
package com.solrinix.frame.client;

import com.solrinix.app.data.AppConstant;
import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.data.FrameConstant;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCAction;
import com.solrinix.swing.ZCFixPanel;
import com.zaldeza.security.PwdEncryptor;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * 修改当前用户的密码。sysCons、changePwd为负数时由框架(999999/6)修改
 */
public class ChangePwdAction extends ZCAction {
	private int catalog, opr;

	public ChangePwdAction(int sysCons, int changePwd) {
		super("修改密码(P)");
		// For example, ChangePwdAction(-1, -1) sends to AppConstant.YEWU_FRAME with
		// FrameConstant.CHANGE_PASS.
		catalog = sysCons < 0 ? AppConstant.YEWU_FRAME : sysCons;
		opr = changePwd < 0 ? FrameConstant.CHANGE_PASS : changePwd;
	}

	public void actionPerformed(ActionEvent e) {
		EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "修改密码", true, new PwdPane());
	}

	/**
	 * 输入旧密码、新密码和密码验证
	 */
	class PwdPane extends EditPaneRoot {
		ResourceBundle res = ResourceBundle.getBundle("com.solrinix.frame.client.Res");
		JPasswordField txtOld = new JPasswordField(15), txtNew = new JPasswordField(15),
				txtCheck = new JPasswordField(15);

		protected JPanel jbInit(AbstractButton cmdSave) {
			ZCFixPanel fp = new ZCFixPanel();
			JPasswordField[] fields = {txtOld, txtNew, txtCheck};
			String[] keys = {"oldPass", "newPass", "checkPass"};
			for (int i = 0; i < fields.length; i++) {
				fp.newLine();
				fp.addComToModel(new JLabel(res.getString(keys[i])));
				fp.addComToModel(fields[i], true);
			}
			new TextFieldGroup(new JComponent[] {txtOld, txtNew, txtCheck}, cmdSave);
			return fp.getSubPane();
		}

		public boolean save(AbstractButton cmdSave) {
			// Arrays.equals compares the char arrays directly, so no String copy of either
			// password is made.
			if (!Arrays.equals(txtNew.getPassword(), txtCheck.getPassword())) {
				ZCFixPanel.showMessageDialog(this, res.getString("unpairPass"));
				txtNew.selectAll();
				txtNew.requestFocus();
				// Nothing is sent to the server after a mismatch, and the new password stays
				// selected for retyping.
				return false;
			}
			ObjectFromServlet ofs = SecureAccesser.commitRequest(catalog, opr, getNewData());
			return SecureAccesser.isSuccess(ofs, this, true);
		}

		/**
		 * {旧密码, 新密码}，与登录时一样加密
		 */
		protected Object getNewData() {
			return new Object[] {PwdEncryptor.encyptBySubClass(txtOld.getPassword()),
					PwdEncryptor.encyptBySubClass(txtNew.getPassword())};
		}
	}
}
