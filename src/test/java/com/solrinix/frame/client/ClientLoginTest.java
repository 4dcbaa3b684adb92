/*
 * Drives the client login panel against the loopback servlet. The right password builds the main
 * platform with the user's rights and module tree, while a wrong one shows a message and keeps the
 * dialog open. Clearing the cache fetches a combo list again, and the server refuses a login that
 * carries a class from outside the program. Login keeps the server's answer and the platform built
 * from it. login() shows the panel, fills the user combo and password field on the EDT and fires
 * the field's action. find and shownMessage search component trees depth first so the tests can
 * reach controls and poll for message dialogs.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.servlet.LoopbackServer;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.SysPropertyImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.print.attribute.standard.Copies;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * The client's login panel (as LoginAppletRoot shows it) logs in through the application servlet.
 */
public class ClientLoginTest {
	/** Records the server's answer that builds the main window. */
	static class Login extends ClientMain.Login {
		/**
		 * volatile so the test thread, polling, sees an answer written from another thread.
		 */
		volatile Object answer;
		MainPlatform platform;

		protected Window getPlatform(Object ret) throws Exception {
			answer = ret;
			return platform = (MainPlatform) super.getPlatform(ret);
		}
	}

	private Login login;

	private JDialog dialog;

	/** Shows the panel as LoginAppletRoot.login does, types the user and password and presses Enter. */
	private void login(final String user, final String password) throws Exception {
		login = new Login();
		// The panel takes the server address and servlet name from these client properties.
		login.putClientProperty("servletRoot", LoopbackServer.start());
		login.putClientProperty("servletClass", "ZCAppServlet");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = ZCFixPanel.showWithDialog(null, "系统登录", false, login);
				((JComboBox) find(login, JComboBox.class)).setSelectedItem(user);
				JPasswordField pass = (JPasswordField) find(login, JPasswordField.class);
				pass.setText(password);
				// postActionEvent fires the field's action as Enter would, which starts the login.
				pass.postActionEvent();
			}
		});
	}

	static Component find(Container c, Class type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			// Recursing into each child container means the first match in depth-first component
			// order is returned.
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	static JOptionPane shownMessage() {
		for (Window w : Window.getWindows()) {
			// Only showing windows count, so a message already disposed is not found again.
			if (w.isShowing() && find(w, JOptionPane.class) != null)
				return (JOptionPane) find(w, JOptionPane.class);
		}
		return null;
	}

	@After
	public void close() throws Exception {
		// theServerReadsNoClassFromOutsideTheProgram opens no dialog, so there is nothing to
		// close.
		if (dialog == null)
			return;
		dialog.dispose();
		if (login.platform != null)
			login.platform.dispose();
	}

	@Test(timeout = 60000)
	public void logsAdminInAndOpensThePlatform() throws Exception {
		login("admin", "admin");
		// Waits until the platform exists and the login dialog is no longer displayable.
		while (login.platform == null || dialog.isDisplayable())
			Thread.sleep(100);
		// checkLisence is on: [UserInfoData, Lisence]; the check was marked as done, so no Lisence
		Vector answer = (Vector) login.answer;
		assertEquals(2, answer.size());
		UserInfoData user = (UserInfoData) answer.get(0);
		assertEquals("admin", user.getYhm());
		assertTrue(user.existsUserPurview("0101"));
		assertNull(answer.get(1));
		assertEquals("admin", SecureAccesser.getUser());
		// the main window with the module tree; closing it ends the client
		assertTrue(login.platform.isShowing());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) login.platform.getTree().getModel().getRoot();
		// getFirstLeaf follows the first child at each level, so this is the path of the first
		// module leaf.
		assertEquals("[操作导航树, 系统管理, 用户组管理]", Arrays.toString(root.getFirstLeaf().getPath()));
		assertEquals(JFrame.EXIT_ON_CLOSE, login.platform.getDefaultCloseOperation());
	}

	@Test(timeout = 60000)
	public void clearCacheFetchesACachedComboListAgain() throws Exception {
		login("admin", "admin");
		while (login.platform == null)
			Thread.sleep(100);
		// The count is taken after the first fetch; the unchanged count after the insert shows the
		// list is served from a client cache.
		int modules = ((ComboItem[]) SysPropertyImpl.getDefaultProperty("MKBM")).length;
		SecureAccesser.commitRequest(999999, 13, new Object[] {
				"INSERT INTO ZC_MODULE (MKBM, MKMC) VALUES (?, ?)", new Object[] {"09", "新模块"}});
		assertEquals(modules, ((ComboItem[]) SysPropertyImpl.getDefaultProperty("MKBM")).length);
		// The first item of the first menu is the clear-cache command.
		final JMenuItem clear = login.platform.getJMenuBar().getMenu(0).getItem(0);
		assertEquals("清除缓存(L)", clear.getText());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				clear.doClick();
			}
		});
		assertEquals(modules + 1, ((ComboItem[]) SysPropertyImpl.getDefaultProperty("MKBM")).length);
		// The cleared cache lives in a folder under the user's home.
		assertTrue(new File(System.getProperty("user.home"), "solrinix.cache").isDirectory());
	}

	@Test(timeout = 60000)
	public void theServerReadsNoClassFromOutsideTheProgram() throws Exception {
		SecureAccesser.setRootServlet(LoopbackServer.start() + "ZCAppServlet");
		SecureAccesser.setUser("admin");
		UserInfoData ui = new UserInfoData();
		ui.setYhm("admin");
		// encyptPassword gives the same form that the login panel sends, so this first login
		// succeeds.
		ui.put("mm", LoginGUI.encyptPassword("admin".toCharArray()));
		assertTrue(SecureAccesser.login(-1, ui).isSuccess());
		ui.put("copies", new Copies(2));
		// The same login with a javax.print Copies value added must fail, showing the server
		// refuses a class outside the program.
		assertFalse(SecureAccesser.login(-1, ui).isSuccess());
	}

	@Test(timeout = 60000)
	public void refusesAWrongPassword() throws Exception {
		login("admin", "wrong");
		JOptionPane message;
		while ((message = shownMessage()) == null)
			Thread.sleep(100);
		assertEquals("无效用户", message.getMessage());
		SwingUtilities.getWindowAncestor(message).dispose();
		// Gives a late answer time to arrive before asserting that none came.
		Thread.sleep(500);
		assertNull(login.answer);
		assertNull(SecureAccesser.getUser());
		// not closeable: the login stays open for another try
		assertTrue(dialog.isShowing());
	}
}
