package com.solrinix.purview.client;

import static org.junit.Assert.assertEquals;

import com.solrinix.frame.client.MainPaneRoot;
import com.solrinix.frame.client.PaneServer;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The rights of a module by group (ModuleUserGroupPane) and by user (ModuleUserPane): choosing a
 * module lists who has it with one column a right; adding, ticking and deleting go to the server.
 */
public class ModuleRightsPaneTest {

	/** Shows the pane, chooses the module in its tree and returns the rows of its table. */
	static Vector open(final MainPaneRoot pane, final String mkbm) throws Exception {
		PaneServer.show(pane);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				UserPaneTest.select(PaneServer.find(pane, ModuleInfoPane.class, null), mkbm);
			}
		});
		return ((javax.swing.table.DefaultTableModel) pane.getMainTable().getModel()).getDataVector();
	}

	static void tick(final JTable table, final int row, final int col, final boolean on) throws Exception {
		PaneServer.onEdt(new Runnable() {
			public void run() {
				table.setValueAt(Boolean.valueOf(on), row, col);
			}
		});
	}

	@Test(timeout = 120000)
	public void givesAGroupARightOnAModuleAndTakesItAway() throws Exception {
		PaneServer.start();
		ModuleUserGroupPane pane = new ModuleUserGroupPane();
		pane.setModuleID("0104");
		// all, then the groups with their rights (0103: 使用 增加 查询 打印 查看历史日志)
		assertEquals("[[所有, , 0, null, null, null, null], [01, 系统管理员, 179, null, null, null, null]]", open(pane, "0103").toString());
		PaneServer.clickLater(pane, "增加(A)");
		final JDialog d = PaneServer.dialog();
		final JTable groups = PaneServer.find(d, JTable.class, null);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				groups.changeSelection(0, 0, false, false);
			}
		});
		PaneServer.save(d);
		PaneServer.closed(d);
		tick(pane.getMainTable(), 2, 3, true);
		assertEquals("[02, 普通用户, 3, null, null, null, null]", open(pane, "0103").get(2).toString());
		assertEquals(Boolean.TRUE, pane.getMainTable().getValueAt(2, 3));
		assertEquals("[[3]]", PaneServer.rows("SELECT QX FROM ZC_YHZMKQX WHERE MKBM = '0103' AND YHZBM = '02'").toString());

		final JTable table = pane.getMainTable();
		PaneServer.onEdt(new Runnable() {
			public void run() {
				table.changeSelection(2, 0, false, false);
			}
		});
		PaneServer.clickLater(pane, "删除(D)");
		PaneServer.answer(JOptionPane.YES_OPTION);
		for (int i = 0; i < 100 && pane.getMainTable().getRowCount() > 2; i++) Thread.sleep(50);
		assertEquals("[]", PaneServer.rows("SELECT QX FROM ZC_YHZMKQX WHERE MKBM = '0103' AND YHZBM = '02'").toString());
	}

	@Test(timeout = 120000)
	public void takesARightFromAUserAndGivesItBack() throws Exception {
		PaneServer.start();
		ModuleUserPane pane = new ModuleUserPane();
		pane.setModuleID("0105");
		// 0201: 使用 查询 打印
		assertEquals("[[所有, , 0, null, null], [admin, 系统管理员, 49, null, null]]", open(pane, "0201").toString());
		tick(pane.getMainTable(), 1, 4, false);
		assertEquals("[[17]]", PaneServer.rows("SELECT QX FROM ZC_YHMKQX WHERE MKBM = '0201' AND YHM = 'admin'").toString());
		tick(pane.getMainTable(), 1, 4, true);
		assertEquals("[[49]]", PaneServer.rows("SELECT QX FROM ZC_YHMKQX WHERE MKBM = '0201' AND YHM = 'admin'").toString());
	}
}
