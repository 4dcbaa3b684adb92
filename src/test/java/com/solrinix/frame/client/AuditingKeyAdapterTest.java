package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;

import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.client.UserPane;

import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * F3 on a module's table opens the audit dialog: the row whose key columns match the input is
 * selected and its status is changed by an update on the server; no match gives a message.
 */
public class AuditingKeyAdapterTest {

	static void find(final JDialog d, final String key) throws Exception {
		final JTextField field = PaneServer.find(d, JTextField.class, null);
		// the dialog clears its input after each search
		for (int i = 0; i < 100 && field.getText().length() > 0; i++) Thread.sleep(50);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				field.setText(key);
			}
		});
		PaneServer.save(d);
	}

	@Test(timeout = 120000)
	public void marksTheRowFoundByItsKey() throws Exception {
		PaneServer.start();
		SecureAccesser.commitRequest(999999, 13, "INSERT INTO ZC_YHXX (YHM, XM, MM, SFKY) VALUES ('wangwu', '王五', '', 1)");
		final UserPane pane = new UserPane("0102");
		new AuditingKeyAdapter(pane, "ZC_YHXX", new String[] {"YHM"}, "SFKY", "0");
		PaneServer.show(pane);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				pane.loadData(null);
				pane.getMainTable().dispatchEvent(new KeyEvent(pane.getMainTable(), KeyEvent.KEY_RELEASED,
						System.currentTimeMillis(), 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED));
			}
		});
		JDialog d = PaneServer.dialog();
		find(d, "nobody");
		assertEquals("没有与输入的数据相配的行", PaneServer.answer(JOptionPane.OK_OPTION));
		find(d, "wangwu");
		for (int i = 0; i < 100 && PaneServer.rows("SELECT YHM FROM ZC_YHXX WHERE SFKY = 0").isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("[[wangwu]]", PaneServer.rows("SELECT YHM FROM ZC_YHXX WHERE SFKY = 0").toString());
		assertEquals("wangwu", pane.getValueAtSelected("YHM"));
		assertEquals("0", pane.getValueAtSelected("SFKY"));
	}
}
