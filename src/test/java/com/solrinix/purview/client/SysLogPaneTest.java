package com.solrinix.purview.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.frame.client.PaneServer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The system log that the servlet writes (autoLog on): today's entries, a query by user, the move
 * to the history and the history view.
 */
public class SysLogPaneTest {

	/** Queries the pane through its query dialog by user. */
	static void queryByUser(SysLogPane pane, final String user) throws Exception {
		PaneServer.clickLater(pane, "查询(Q)");
		final JDialog d = PaneServer.dialog();
		PaneServer.onEdt(new Runnable() {
			public void run() {
				AbstractButton check = PaneServer.find(d, AbstractButton.class, "操作用户");
				check.setSelected(true);
				((JTextField) check.getParent().getComponent(7)).setText(user);
			}
		});
		PaneServer.click(d, "确定(O)");
	}

	@Test(timeout = 120000)
	public void showsTodaysLogQueriesItByUserAndMovesItToTheHistory() throws Exception {
		PaneServer.start();
		final SysLogPane pane = new SysLogPane();
		pane.setModuleID("0103");
		PaneServer.show(pane);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				pane.loadData(null);
			}
		});
		// the login of admin, logged by the servlet
		assertEquals("admin", pane.getValueAt(pane.getRowCount() - 1, "yhm"));
		assertTrue(String.valueOf(pane.getValueAt(pane.getRowCount() - 1, "czxx")).contains("登陆地址=127.0.0.1"));

		queryByUser(pane, "nobody");
		assertEquals(0, pane.getRowCount());
		queryByUser(pane, "admin");
		assertTrue(pane.getRowCount() > 0);

		int logged = PaneServer.rows("SELECT xh FROM syslog").size();
		PaneServer.clickLater(pane, "转为历史日志(H)");
		PaneServer.answer(JOptionPane.YES_OPTION);
		assertEquals("转移成功!", PaneServer.answer(JOptionPane.OK_OPTION));
		assertEquals(logged, PaneServer.rows("SELECT xh FROM syslog_his").size());

		// admin has the right (128) to see the command
		assertTrue(PaneServer.find(pane, AbstractButton.class, "查看历史日志(H)").isVisible());
		PaneServer.clickLater(pane, "查看历史日志(H)");
		final JDialog history = PaneServer.dialog();
		final SysLogPane his = PaneServer.find(history, SysLogPane.class, null);
		PaneServer.clickLater(his, "查询(Q)");
		PaneServer.click(PaneServer.dialog(), "确定(O)");
		assertEquals(logged, his.getRowCount());
		PaneServer.onEdt(new Runnable() {
			public void run() {
				history.dispose();
			}
		});
	}
}
