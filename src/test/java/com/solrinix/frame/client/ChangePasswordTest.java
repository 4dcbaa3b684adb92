/*
 * Checks the password pane of ChangePwdAction against the loopback servlet. Mismatched new
 * passwords and a wrong old one are each refused with a message, the right old one saves, and
 * afterwards login accepts only the new password. change shows the pane in a dialog, runs save off
 * the EDT so the test thread can find and close the message it shows, and then collects save's
 * result.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.servlet.LoopbackServer;
import com.solrinix.swing.ZCFixPanel;
import com.zaldeza.security.PwdEncryptor;

import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * 文件/修改密码 changes the password of the user logged in (999999/6), encrypted as the login sends it.
 */
public class ChangePasswordTest {
	private static boolean login(String password) throws Exception {
		SecureAccesser.setUser("admin");
		// LoopbackServer.start returns the server's root URL, and the servlet name is appended to
		// it.
		SecureAccesser.setRootServlet(LoopbackServer.start() + "ZCAppServlet");
		UserInfoData ui = new UserInfoData();
		ui.setYhm("admin");
		ui.put("mm", PwdEncryptor.encyptBySubClass(password.toCharArray()));
		// A refused login comes back as an unsuccessful answer rather than an exception, which the
		// checks after the change rely on.
		return SecureAccesser.login(-1, ui).isSuccess();
	}

	/** Types the passwords into the action's pane and presses 确认; returns the message it shows. */
	private static String change(final String old, final String nw, final String check, boolean saved) throws Exception {
		// PwdPane is an inner class, so it needs an enclosing ChangePwdAction instance.
		final ChangePwdAction.PwdPane pane = new ChangePwdAction(-1, -1).new PwdPane();
		final JDialog[] dialog = new JDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Fields are filled on the EDT in the same task that shows the dialog, so the pane
				// is built before any text is set.
				dialog[0] = ZCFixPanel.showWithDialog(null, "修改密码", false, pane);
				pane.txtOld.setText(old);
				pane.txtNew.setText(nw);
				pane.txtCheck.setText(check);
			}
		});
		FutureTask<Boolean> save = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() {
				return pane.save(null);
			}
		});
		new Thread(save).start();
		JOptionPane message;
		while ((message = ClientLoginTest.shownMessage()) == null)
			Thread.sleep(100);
		SwingUtilities.getWindowAncestor(message).dispose();
		// get blocks until save has finished on its thread, so this compares its final answer.
		assertEquals(saved, save.get());
		dialog[0].dispose();
		return (String) message.getMessage();
	}

	@Test(timeout = 60000)
	public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
		assertTrue(login("admin"));
		assertEquals(ResourceBundle.getBundle("com.solrinix.frame.client.Res").getString("unpairPass"),
				change("admin", "secret", "secreT", false));
		assertEquals("原密码错误", change("wrong", "secret", "secret", false));
		assertEquals("操作成功！", change("admin", "secret", "secret", true));
		// Logging in again reads the stored password, so this proves the change reached the
		// server.
		assertFalse(login("admin"));
		assertTrue(login("secret"));
		// the seeded password again for the other tests
		assertEquals("操作成功！", change("secret", "admin", "admin", true));
	}
}
