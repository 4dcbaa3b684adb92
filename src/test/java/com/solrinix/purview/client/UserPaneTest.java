package com.solrinix.purview.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.PaneServer;
import com.solrinix.swing.SelectPane;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Users and groups through their panes and the server: a group with a right, a user with two
 * groups and a right of its own, changed and deleted; the commands a user lacks the right to are
 * not shown.
 */
public class UserPaneTest {

	/** Moves the module from the left tree of the chooser to the right one and ticks the right there. */
	static void giveRight(final ChooseModulePane chooser, final String mkbm, final String right) throws Exception {
		PaneServer.onEdt(new Runnable() {
			public void run() {
				select(chooser.lPane, mkbm);
				chooser.addbtn.doClick(0);
				select(chooser.rPane, mkbm);
				PaneServer.find(chooser.rPane, AbstractButton.class, right).doClick(0);
			}
		});
	}

	static void select(ModuleInfoPane pane, String mkbm) {
		PaneServer.find(pane, JTree.class, null).setSelectionPath(new TreePath(pane.findUserObject(mkbm).getPath()));
	}

	/** Types the texts into the editable text fields of the container, in their order. */
	static void type(final Container c, final String... texts) throws Exception {
		PaneServer.onEdt(new Runnable() {
			public void run() {
				for (int i = 0, n = 0; i < texts.length; n++) {
					JTextField field = (JTextField) all(c, JTextField.class)[n];
					if (field.isEditable()) field.setText(texts[i++]);
				}
			}
		});
	}

	/** All the components of the type in the container, in the order of the tree. */
	static Object[] all(Container c, Class type) {
		List list = new ArrayList();
		collect(c, type, list);
		return list.toArray();
	}

	static void collect(Container c, Class type, List list) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) list.add(child);
			if (child instanceof Container) collect((Container) child, type, list);
		}
	}

	@Test(timeout = 120000)
	public void addsAGroupAndAUserWithTwoGroupsChangesAndDeletesIt() throws Exception {
		PaneServer.start();
		final UserGroupPane groups = new UserGroupPane("0101");
		PaneServer.show(groups);
		PaneServer.clickLater(groups, "增加(A)");
		JDialog d = PaneServer.dialog();
		type(d, "03", "仓库");
		giveRight(PaneServer.find(d, ChooseModulePane.class, null), "0102", "增加");
		PaneServer.save(d);
		PaneServer.closed(d);
		assertEquals("[[03, 仓库]]", PaneServer.rows("SELECT YHZBM, YHZMC FROM ZC_YHZ WHERE YHZBM = '03'").toString());
		assertEquals("[[01, 0], [0102, 2]]", PaneServer.rows("SELECT MKBM, QX FROM ZC_YHZMKQX WHERE YHZBM = '03' ORDER BY MKBM").toString());

		final UserPane users = new UserPane("0102");
		PaneServer.show(users);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				users.loadData(null);
			}
		});
		PaneServer.clickLater(users, "增加(A)");
		d = PaneServer.dialog();
		// a user without a name can't be saved
		assertFalse(PaneServer.find(d, AbstractButton.class, "确认(W)").isEnabled());
		type(d, "lisi", "李四");
		final Object[] pwds = all(d, JPasswordField.class);
		final JList source = PaneServer.find(PaneServer.find(d, SelectPane.class, null), JList.class, null);
		final SelectPane select = PaneServer.find(d, SelectPane.class, null);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				((JPasswordField) pwds[0]).setText("pw");
				((JPasswordField) pwds[1]).setText("pw");
				source.setSelectedIndices(new int[] {1, 2});
				PaneServer.find(select, AbstractButton.class, ">").doClick(0);
			}
		});
		giveRight(PaneServer.find(d, ChooseModulePane.class, null), "0103", "使用");
		PaneServer.save(d);
		PaneServer.closed(d);
		assertEquals("[[李四, 1]]", PaneServer.rows("SELECT XM, SFKY FROM ZC_YHXX WHERE YHM = 'lisi'").toString());
		assertEquals("[[02], [03]]", PaneServer.rows("SELECT YHZBM FROM ZC_YHYHZXX WHERE YHM = 'lisi' ORDER BY YHZBM").toString());
		assertEquals("[[01, 0], [0102, 2], [0103, 1]]",
				PaneServer.rows("SELECT MKBM, QX FROM ZC_YHMKQX WHERE YHM = 'lisi' ORDER BY MKBM").toString());

		// the detail shows the groups of the selected user
		PaneServer.onEdt(new Runnable() {
			public void run() {
				users.getMainTable().changeSelection(users.getRowCount() - 1, 0, false, false);
			}
		});
		assertEquals(2, users.getMx().getRowCount());

		// lisi may add users (group 03) but not delete them
		PaneServer.login("lisi", "pw");
		UserPane lisis = new UserPane("0102");
		PaneServer.show(lisis);
		assertNotNull(PaneServer.find(lisis, AbstractButton.class, "增加(A)"));
		assertNull(PaneServer.find(lisis, AbstractButton.class, "删除(D)"));
		assertNull(PaneServer.find(lisis, AbstractButton.class, "修改(M)"));
		PaneServer.login("admin", "admin");

		PaneServer.clickLater(users, "修改(M)");
		d = PaneServer.dialog();
		// only the group lisi is not in (01) is offered
		assertEquals(1, PaneServer.find(PaneServer.find(d, SelectPane.class, null), JList.class, null).getModel().getSize());
		type(d, "李四四");
		// 确认 pressed from the keyboard, as the default button does, while the name field has the focus
		final JTextField name = (JTextField) all(d, JTextField.class)[1];
		final AbstractButton ok = PaneServer.find(d, AbstractButton.class, "确认(W)");
		PaneServer.onEdt(new Runnable() {
			public void run() {
				name.requestFocus();
			}
		});
		while (!name.hasFocus())
			Thread.sleep(50);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				ok.doClick(0);
			}
		});
		PaneServer.closed(d);
		assertEquals("[[李四四]]", PaneServer.rows("SELECT XM FROM ZC_YHXX WHERE YHM = 'lisi'").toString());
		// after a change, the add dialog opens with no password
		PaneServer.clickLater(users, "增加(A)");
		d = PaneServer.dialog();
		for (Object pwd : all(d, JPasswordField.class)) assertEquals(0, ((JPasswordField) pwd).getPassword().length);
		PaneServer.clickLater(d, "关闭(C)");
		PaneServer.closed(d);
		// the groups and rights stay
		assertEquals("[[02], [03]]", PaneServer.rows("SELECT YHZBM FROM ZC_YHYHZXX WHERE YHM = 'lisi' ORDER BY YHZBM").toString());
		assertEquals("[[01, 0], [0102, 2], [0103, 1]]",
				PaneServer.rows("SELECT MKBM, QX FROM ZC_YHMKQX WHERE YHM = 'lisi' ORDER BY MKBM").toString());

		PaneServer.clickLater(users, "删除(D)");
		PaneServer.answer(JOptionPane.YES_OPTION);
		for (int i = 0; i < 100 && PaneServer.rows("SELECT YHM FROM ZC_YHXX WHERE YHM = 'lisi'").size() > 0; i++)
			Thread.sleep(50);
		assertTrue(PaneServer.rows("SELECT YHM FROM ZC_YHXX WHERE YHM = 'lisi'").isEmpty());

		// refresh runs the last query again
		SecureAccesser.commitRequest(999999, 13, "INSERT INTO ZC_YHXX (YHM, XM, MM, SFKY) VALUES ('zhaoliu', '', '', 1)");
		PaneServer.onEdt(new Runnable() {
			public void run() {
				users.loadData(null);
			}
		});
		assertEquals("zhaoliu", users.getValueAt(users.getRowCount() - 1, "YHM"));
	}
}
