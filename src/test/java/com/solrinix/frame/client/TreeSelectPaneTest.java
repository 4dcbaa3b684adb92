/*
 * Exercises TreeSelectPane over a MainPaneRoot of user rows. Its tree comes from a query giving a
 * condition and a group name per group. The observer stores the SELECTEDROW entry of the map it
 * receives. After a tree row is chosen and a double click reaches the users table, the test
 * expects the admin row and a dialog that is no longer displayable.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;

import com.solrinix.swing.ZCFixPanel;

import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

/**
 * The tree picker: its tree comes from a query of (condition, name) pairs; choosing a node lists
 * the matching rows and a double click hands the row to the observer and closes the window.
 */
public class TreeSelectPaneTest {

	@Test(timeout = 120000)
	public void picksARowUnderATreeNode() throws Exception {
		PaneServer.start();
		final MainPaneRoot users = new MainPaneRoot(new Object[] {"YHM", "XM"}, "ZC_YHXX", new boolean[7]);
		// A one-element array lets the anonymous observer hand its result back to the test.
		final Object[] picked = new Object[1];
		// CONCAT builds each condition as YHM IN (SELECT YHM FROM ZC_YHYHZXX WHERE YHZBM =
		// 'code'); the doubled quotes give one quote each in SQL.
		final TreeSelectPane pane = new TreeSelectPane(users, new Object[] {"YHM", "XM"},
				"SELECT CONCAT('YHM IN (SELECT YHM FROM ZC_YHYHZXX WHERE YHZBM = ''', YHZBM, ''')'), YHZMC FROM ZC_YHZ ORDER BY YHZBM",
				"1=1", new Observer() {
					public void update(Observable o, Object arg) {
						picked[0] = ((Map) arg).get(TreeSelectPane.SELECTEDROW);
					}
				});
		final JDialog d = PaneServer.onEdt(new java.util.concurrent.Callable<JDialog>() {
			public JDialog call() {
				return ZCFixPanel.showWithDialog(null, "选择", false, pane);
			}
		});
		PaneServer.onEdt(new Runnable() {
			public void run() {
				JTree tree = PaneServer.find(pane, JTree.class, null);
				// Choosing tree row 1 fills the users table that the click below hits.
				tree.setSelectionRow(1);
				JTable table = users.getMainTable();
				table.changeSelection(0, 0, false, false);
				// A MOUSE_CLICKED with click count 2 on the selected first row stands for a double
				// click.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals("[admin, 系统管理员]", String.valueOf(picked[0]));
		// isDisplayable false shows the dialog was disposed after the pick.
		assertEquals(false, d.isDisplayable());
	}
}
