/*
 * Builds MainPlatform on the EDT after PaneServer logs a user in, which sets the static
 * MainPlatform.user and rights that the constructor reads. The first test selects every leaf of
 * the module tree and records which pane class and module code each one opens. The second checks
 * that the tree is rebuilt from the rights of whoever logged in last, not from an earlier user's.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.solrinix.client.SecureAccesser;

/**
 * The main window builds its module tree from ZC_MODULE_CONF and the user's rights; a click on a
 * leaf opens its pane (LX 1 a pane class, LX 2 a report) with the module's code for the rights.
 */
public class ModuleTreeTest {

	@Test(timeout = 30000)
	public void everyPaneOfTheTreeOpensWithItsModule() throws Exception {
		PaneServer.start();
		final MainPlatform mp = PaneServer.onEdt(new Callable<MainPlatform>() {
			public MainPlatform call() {
				return new MainPlatform(MainPlatform.user, -1, -1, "test");
			}
		});
		final JTree tree = PaneServer.find(mp.getContentPane(), JTree.class, null);
		// A TreeMap sorts by leaf title, so the expected string does not depend on tree order.
		final Map opened = new TreeMap();
		PaneServer.onEdt(new Runnable() {
			public void run() {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
					if (node.isLeaf()) {
						// Selecting a leaf opens its pane, and the desktop's selected internal
						// frame is the one just opened.
						tree.setSelectionPath(new TreePath(node.getPath()));
						MainPaneRoot pane = ((ZCInternelFrame) mp.desktop.getSelectedFrame()).tp;
						opened.put(node.toString(), pane.getClass().getSimpleName() + " " + pane.getModuleID());
					}
				}
				// Disposing in the same EDT task keeps the window from outliving the loop.
				mp.dispose();
			}
		});
		assertEquals("{可选项=XzsrxPane 0106, 操作次数统计=ReportRootPane 0202, 用户模块权限=ModuleUserPane 0105, "
				+ "用户清单=ReportRootPane 0201, 用户管理=UserPane 0102, 用户组模块权限=ModuleUserGroupPane 0104, "
				+ "用户组管理=UserGroupPane 0101, 系统日志=SysLogPane 0103}", opened.toString());
	}

	@Test(timeout = 30000)
	public void theNextUserGetsTheTreeOfHisOwnRights() throws Exception {
		PaneServer.start();
		// Only a user row is inserted for wangwu, with no module rights added here.
		SecureAccesser.commitRequest(999999, 13, "INSERT INTO ZC_YHXX (YHM, XM, MM, SFKY) VALUES ('wangwu', '王五', 'admin', 1)");
		Callable<MainPlatform> platform = new Callable<MainPlatform>() {
			public MainPlatform call() {
				return new MainPlatform(MainPlatform.user, -1, -1, "test");
			}
		};
		// wangwu's platform is built and disposed first so that any state it left behind would
		// show up in admin's tree.
		PaneServer.login("wangwu", "admin");
		PaneServer.onEdt(platform).dispose();
		PaneServer.login("admin", "admin");
		MainPlatform mp = PaneServer.onEdt(platform);
		mp.dispose();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mp.getTree().getModel().getRoot();
		// Eight is the number of leaves that admin's tree lists in the first test.
		assertEquals(8, root.getLeafCount());
	}
}
