package com.solrinix.frame.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.purview.util.PurviewManager;
import com.solrinix.servlet.LoopbackServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper of the module panes: the servlets in Jetty on loopback (LoopbackServer), behind the
 * licence check. A user logs in through SecureAccesser as the client does; the panes run on the EDT.
 */
public class PaneServer {

	private static final Set seen = new HashSet();

	/** Starts the server once (LoopbackServer) and logs admin in. */
	public static synchronized void start() throws Exception {
		SecureAccesser.setRootServlet(LoopbackServer.start() + "ZCAppServlet");
		login("admin", "admin");
	}

	/** Logs the user in as the login panel does and gives the panes the user's rights, as MainPlatform does. */
	public static UserInfoData login(String user, String password) {
		SecureAccesser.setUser(user);
		UserInfoData ui = new UserInfoData();
		ui.setYhm(user);
		ui.put("mm", LoginGUI.encyptPassword(password.toCharArray()));
		ObjectFromServlet ofs = SecureAccesser.login(-1, ui);
		assertTrue(String.valueOf(ofs.getReturnedValue()), ofs.isSuccess());
		Object ret = ofs.getReturnedValue();
		UserInfoData uid = (UserInfoData) (ret instanceof Vector ? ((Vector) ret).get(0) : ret);
		MainPlatform.user = uid;
		MainPlatform.pm = new PurviewManager(uid);
		return uid;
	}

	/** Rows of a query through the server. */
	public static Vector rows(String sql) {
		ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 3, sql);
		assertTrue(String.valueOf(ofs.getReturnedValue()), ofs.isSuccess());
		return (Vector) ofs.getReturnedValue();
	}

	/** Shows the component in a frame that becomes the root frame of the dialogs. */
	public static JFrame show(final JComponent c) throws Exception {
		return onEdt(new Callable<JFrame>() {
			public JFrame call() {
				JFrame f = new JFrame();
				f.setContentPane(c);
				f.pack();
				f.setVisible(true);
				JOptionPane.setRootFrame(f);
				return f;
			}
		});
	}

	public static <T> T onEdt(final Callable<T> c) throws Exception {
		final Object[] ret = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					ret[0] = c.call();
				} catch (Throwable ex) {
					ret[1] = ex;
				}
			}
		});
		if (ret[1] instanceof Exception) throw (Exception) ret[1];
		if (ret[1] != null) throw (Error) ret[1];
		return (T) ret[0];
	}

	public static void onEdt(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs r on the EDT without waiting: for a command that opens a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Waits for the next dialog that shows (a command's dialog, a message, a question), or shows again. */
	public static JDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			JDialog d = onEdt(new Callable<JDialog>() {
				public JDialog call() {
					Window[] all = Window.getWindows();
					for (int i = all.length - 1; i >= 0; i--) {
						if (all[i] instanceof JDialog && all[i].isShowing() && seen.add(all[i])) {
							all[i].addComponentListener(new ComponentAdapter() {
								public void componentHidden(ComponentEvent e) {
									seen.remove(e.getComponent());
									e.getComponent().removeComponentListener(this);
								}
							});
							return (JDialog) all[i];
						}
					}
					return null;
				}
			});
			if (d != null) return d;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/** The text of an option pane (message or question) shown in the dialog. */
	public static String message(JDialog d) {
		JOptionPane p = find(d, JOptionPane.class, null);
		return p == null ? null : String.valueOf(p.getMessage());
	}

	/**
	 * Clicks the button with this text in the container, on the EDT, and waits for the click to end.
	 * A ZCButton drops a click within 300 ms of its last one, so each click waits that long first.
	 */
	public static void click(final Container c, final String text) throws Exception {
		final AbstractButton b = find(c, AbstractButton.class, text);
		assertNotNull(text, b);
		Thread.sleep(300);
		onEdt(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
	}

	/** Clicks the button with this text in the container later: for a button that opens a modal dialog. */
	public static void clickLater(final Container c, final String text) throws Exception {
		final AbstractButton b = find(c, AbstractButton.class, text);
		assertNotNull(text, b);
		Thread.sleep(300);
		later(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
	}

	/** Answers the next message or question dialog with the value (JOptionPane.YES_OPTION, ...); returns its text. */
	public static String answer(final int value) throws Exception {
		final JOptionPane p = find(dialog(), JOptionPane.class, null);
		later(new Runnable() {
			public void run() {
				p.setValue(Integer.valueOf(value));
			}
		});
		return String.valueOf(p.getMessage());
	}

	/** Presses the save button of an EditPaneRoot dialog, which saves only once it has the focus. */
	public static void save(JDialog d) throws Exception {
		final AbstractButton save = find(d, AbstractButton.class, "确认(W)");
		for (int i = 0; i < 100 && !save.hasFocus(); i++) {
			onEdt(new Runnable() {
				public void run() {
					save.requestFocus();
				}
			});
			Thread.sleep(50);
		}
		clickLater(d, "确认(W)");
	}

	/** Waits until the dialog is closed. */
	public static void closed(JDialog d) throws Exception {
		for (int i = 0; i < 200 && d.isShowing(); i++) Thread.sleep(50);
		assertTrue("dialog still open: " + d.getTitle(), !d.isShowing());
	}

	/** The first component of the type (and, for buttons, with the text) in the container. */
	public static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c instanceof JDialog ? ((JDialog) c).getContentPane().getComponents()
				: c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return (T) child;
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
