/*
 * Builds the application's main window: a navigation tree and an internal-frame desktop in a split
 * pane, with a toolbar above, a status bar below and a menu bar. The constructor stores the
 * logged-in user and a new PurviewManager in static fields, then calls jbInit, which builds the
 * status bar, desktop, tree and menus in that order. The tree comes from module rows fetched once
 * by SQL and cached in a static Vector. Top rows with no parent code become root folders, and
 * addReportNode links each row to its parent by BH/SJBH. Each child row becomes a folder, a panel
 * frame or a report frame according to its LX value. A 500 ms Swing timer rewrites the clock line
 * of the status bar.
 */
package com.solrinix.frame.client;

import com.solrinix.frame.data.ZCDnDTreeNode;
import com.solrinix.purview.client.PurviewTreeNode;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.purview.util.PurviewManager;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.StatusBar;
import com.solrinix.util.WindowManager;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class MainPlatform extends JFrame implements ActionListener, StandardSqlAnalysis {
	protected ZCDesktopPane desktop;
	protected StatusBar status;
	/**
	 * Clock timer, started in jbInit and stopped in removeNotify; each tick calls actionPerformed.
	 */
	Timer t;
	// 登陆者
	public static UserInfoData user;
	public static PurviewManager pm;

	/**
	 * Both values are passed unchanged to ChangePwdAction in the File menu.
	 */
	protected int sysCons = -1;// 用于标识进入的业务系统
	protected int changePwd = -1;
	protected JTree tree = null;

	public JDialog imChartFrame = null;

	/**
	 * Assigned only at the end of the constructor.
	 */
	protected static MainPlatform single;// 单例

	// 用户权限的数据
	protected static Vector userModuleData = null;
	protected JSplitPane splitPane;

	protected String systemName = null;// 系统名称

	// 缓存的本类Class对象，用于加载图标资源
	static Class mainPlatformClass;

	public void doExit() {
	}

	/**
	 * 返回系统主窗口实例
	 */
	public static MainPlatform getSingleInstance() {
		return single;
	}

	/**
	 * Both StandardSqlAnalysis methods return null here; subclasses can override them, because the
	 * constructor registers this frame with ReportRootPane.
	 */
	public ComboItem[] getStandardSqlType() {
		return null;
	}

	public String getStdQueryFilter(String sqlType) {
		return null;
	}

	public MainPlatform(UserInfoData doUser, int doSysCons, int doChangePwd) {
		this(doUser, doSysCons, doChangePwd, null);
	}

	public MainPlatform(UserInfoData doUser, int doSysCons, int doChangePwd,
			String systemName) {
		// 设置系统默认名
		super(UIManager.getString("systemName"));
		// The user and pm must be set before jbInit, because createStatusBar reads user and the
		// tree query reads pm.getUser().
		this.sysCons = doSysCons;
		this.changePwd = doChangePwd;
		this.user = doUser;
		this.systemName = systemName;
		// 创建权限管理器
		pm = new PurviewManager(user);
		// Clearing the static cache makes the tree query run again for this user instead of
		// reusing rows loaded for an earlier one.
		userModuleData = null;

		// 设置共享对象
		UIManager.put("sharedFrame", this);
		JOptionPane.setRootFrame(this);

		// A failure while building the UI is only printed, so construction still finishes and
		// single is still assigned.
		try {
			jbInit();
			this.setSize(com.solrinix.util.ZCToolKits
					.getSizeWithScreen(1.0, 0.9));
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// During jbInit, getSingleInstance therefore still returns the previous instance or null.
		single = this;
		ReportRootPane.setStandardSqlAnalysis(this);
	}

	public void actionPerformed(ActionEvent evt) {
		status.setBottomInfo("当前时间："
				+ String.valueOf(DateFormat.getTimeInstance().format(
						new java.util.Date())));
	}

	/**
	 * Order matters: the status bar must exist before the timer can fire, and desktop must exist
	 * before getSplitPane puts it into the split pane.
	 */
	protected void jbInit() {
		status = this.createStatusBar();
		t = new javax.swing.Timer(500, this);
		t.start();

		desktop = this.createDesktopPane();
		getContentPane().add(getSplitPane());
		getContentPane().add(status, BorderLayout.SOUTH);
		createMenu();
	}

	public ZCDnDTreeNode getTreeNodeByModelID(String modelID) {
		// Searches from the model root, so the tree must already have been built by jbInit.
		return visitAllNodes((TreeNode) tree.getModel().getRoot(), modelID);
	}

	/**
	 * Depth-first search that returns the first PurviewTreeNode whose module ID matches and whose
	 * user object is a ZCUserObject. A matching node with any other user object, or whose frame
	 * cannot be created, is skipped, and its children are still searched. Returns null when nothing
	 * matches.
	 */
	protected ZCDnDTreeNode visitAllNodes(TreeNode node, String modelID) {
		if (node instanceof PurviewTreeNode) {
			PurviewTreeNode prNode = (PurviewTreeNode) node;
			if (prNode.getModuleID().equals(modelID)) {
				if (prNode.getUserObject() instanceof ZCUserObject) {
					ZCUserObject userObject = (ZCUserObject) prNode
							.getUserObject();
					ZCInternelFrame frame = userObject.getInteralFrame();
					if (frame != null) {
						// The drag-and-drop node carries the module ID, the frame's class name,
						// its report ID and the tree node's text; NewNoticeClient uses that text
						// as the window title.
						return new ZCDnDTreeNode(modelID, frame.getClassName(),
								frame.getReportID(), prNode.toString());
					}
				}
			}
		}
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				ZCDnDTreeNode retValue = visitAllNodes(n, modelID);
				if (retValue != null) {
					return retValue;
				}
			}
		}

		return null;
	}

	public JDesktopPane getDesktopPane() {
		return desktop;
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Besides returning the split pane, this also adds the toolbar from HotKeyManager to the NORTH
	 * area of the content pane.
	 */
	protected JSplitPane getSplitPane() {
		// 加载左边的导航树
		tree = this.createNavigateTree();
		// 放在滚动面板里
		JScrollPane scp = new JScrollPane(tree);
		// 分割建立导航面板
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scp, desktop);
		splitPane.setDividerSize(8);
		splitPane.setAutoscrolls(true);
		splitPane.setOneTouchExpandable(true);
		JComponent northPane = this.getToolsBarPane(new HotKeyManager(this,
				tree, desktop, systemName).getToolBar());
		this.getContentPane().add(northPane, BorderLayout.NORTH);

		return splitPane;
	}

	/**
	 * Hook that returns the toolbar unchanged; a subclass can wrap it in another component.
	 */
	protected JComponent getToolsBarPane(JToolBar toolsBar) {
		return toolsBar;
	}

	protected ZCDesktopPane createDesktopPane() {
		return new ZCDesktopPane();
	}

	protected StatusBar createStatusBar() {
		StatusBar bar = new StatusBar(2);
		// The top line shows the user name from getYhm; the bottom line holds the clock text that
		// actionPerformed later replaces.
		bar.setTopInfo("操作用户："
				+ String.valueOf(MainPlatform.user.getYhm()));
		bar.setBottomInfo("当前时间："
				+ String.valueOf(DateFormat.getTimeInstance().format(
						new java.util.Date())));
		return bar;
	}

	public void removeNotify() {
		super.removeNotify();
		// Stops the clock once the frame's native resources are released.
		t.stop();
	}

	protected JTree createNavigateTree() {
		// +++++++++类目录树
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("操作导航树");
		// Each icon is loaded from the classpath under /images, through mainPlatformClass, which
		// is looked up on first use and then reused.
		ImageIcon colsedIcon = new ImageIcon(
				(mainPlatformClass == null ? (mainPlatformClass = classForName("com.solrinix.frame.client.MainPlatform"))
						: mainPlatformClass).getResource("/images/colseFolder.gif"));
		ImageIcon openIcon = new ImageIcon(
				(mainPlatformClass == null ? (mainPlatformClass = classForName("com.solrinix.frame.client.MainPlatform"))
						: mainPlatformClass).getResource("/images/openFolder.gif"));
		ImageIcon leafIcon = new ImageIcon(
				(mainPlatformClass == null ? (mainPlatformClass = classForName("com.solrinix.frame.client.MainPlatform"))
						: mainPlatformClass).getResource("/images/leafFolder.gif"));
		DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
		treeRenderer.setClosedIcon(colsedIcon);
		treeRenderer.setOpenIcon(openIcon);
		treeRenderer.setLeafIcon(leafIcon);
		createChildTree(root);
		JTree tree = new JTree(root);
		// Selection handling goes to a ZCTreeSelectionListener bound to the desktop pane.
		this.addTreeSelectionListener(tree);
		tree.setCellRenderer(treeRenderer);
		// 树展开或收缩时，按导航树的首选宽度调整分割条位置
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				splitPane.setDividerLocation(splitPane.getLeftComponent()
						.getPreferredSize().width);
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				splitPane.setDividerLocation(splitPane.getLeftComponent()
						.getPreferredSize().width);
			}
		});
		return tree;
	}

	/**
	 * Hook that subclasses can override to fill the tree in another way.
	 */
	protected void createChildTree(DefaultMutableTreeNode root) {
		createSystemNode(root);
	}

	/**
	 * Uses the title both as the node's user-object argument and as the frame title.
	 */
	protected MutableTreeNode addChild(MutableTreeNode parent, String moduleID,
			String title, String panelClass) {
		return addChild(parent, moduleID, title, title, panelClass);
	}

	protected MutableTreeNode addChild(MutableTreeNode parent, String moduleID,
			Object arg, String title, String panelClass) {
		// The frame's panel is created from panelClass; mkbm is set so the panel shows the command
		// buttons for this module code.
		ZCInternelFrame zcif = ZCToolKits.createInternalFrame(panelClass, title);
		// 面板按模块编码显示命令按钮
		zcif.mkbm = moduleID;
		MutableTreeNode node = MainPaneRoot.createPurviewTreeNode(moduleID,
				new ZCUserObject(arg, zcif));
		// When createPurviewTreeNode returns null, nothing is inserted, but the null is still
		// returned to the caller.
		if (node != null) {
			parent.insert(node, parent.getChildCount());
		}
		return node;
	}

	protected void addTreeSelectionListener(JTree tree) {
		tree.addTreeSelectionListener(new ZCTreeSelectionListener(desktop));
	}

	protected void createMenu() {
		JMenuBar mb = new JMenuBar();
		mb.add(createFileMenu(sysCons, changePwd));
		mb.add(WindowManager.createWindowMenu(desktop));
		mb.add(createHelpMenu());
		mb.setBorder(null);
		setJMenuBar(mb);
	}

	protected JMenu createFileMenu(int sysCons, int changePwd) {
		JMenu mn = new JMenu("文件(F)");
		mn.setMnemonic('F');
		JMenuItem item = mn.add(new JMenuItem(new ClearCacheA()));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		mn.add(new ShowCurrentWindow(desktop));
		mn.addSeparator();
		mn.add(new JMenuItem(new ChangePwdAction(sysCons, changePwd)));
		mn.addSeparator();
		mn.add(new JMenuItem(new CloseAction()));
		return mn;
	}

	protected JMenu createHelpMenu() {
		JMenu mn = new JMenu("帮助(H)");
		mn.setMnemonic('H');
		mn.add(new JMenuItem(new ShowAboutAction()));
		return mn;
	}

	/**
	 * 从服务取得用户可以操作的模块 返回一个Vector对象，其中Vector've 的元素为Vector对象：
	 * Vector's item(0):是ZC_MODULE_CONF的BH Vector's item(1):是ZC_MODULE_CONF的SJBH
	 * Vector's item(2):是ZC_MODULE_CONF的MC Vector's item(3):是ZC_MODULE_CONF的MKBM
	 * Vector's item(4):是ZC_MODULE_CONF的LX Vector's item(5):是ZC_MODULE_CONF的REPORTID
	 * Vector's item(6):是ZC_MODULE_CONF的PATH Vector's item(7):是ZC_MODULE_CONF的IMGPATH
	 */
	protected static Vector getUserModuleData() {
		if (userModuleData == null) {
			// The query keeps active rows (SFYX=1) that either have no module code or whose joined
			// user permission value QX has its lowest bit set, ordered by XH; the user name is
			// embedded as a quoted literal.
			StringBuffer sql = new StringBuffer("SELECT BH,SJBH,MC,A.MKBM,LX,REPORTID,PATH,IMGPATH FROM ");
			sql.append("ZC_MODULE_CONF A LEFT JOIN (SELECT MKBM, QX FROM ZC_YHMKQX WHERE YHM='");
			// 转义单引号，防止用户名破坏SQL语句
			String yhm = pm.getUser().getYhm();
			sql.append(yhm == null ? null : yhm.replace("'", "''")).append("' )B ON A.MKBM=B.MKBM ");
			sql.append(" WHERE A.SFYX=1 AND (A.MKBM IS NULL OR (A.MKBM IS NOT NULL AND 1&(CONVERT(INT,B.QX))>0 ))");
			sql.append(" ORDER BY XH ASC");
			userModuleData = com.solrinix.util.ZCToolKits.getSqlResult(sql
					.toString());
		}

		return userModuleData;
	}

	/**
	 * Top-level modules are the rows whose parent code SJBH is null or blank; they keep their
	 * query order.
	 */
	protected Vector getTopModule() {
		Vector value = getUserModuleData();
		Vector retVal = new Vector();
		Vector item = null;
		String sjbh = null;
		for (int i = 0; i < value.size(); i++) {
			item = (Vector) value.get(i);
			sjbh = (String) item.get(1);
			if (sjbh == null || sjbh.trim().length() == 0) {
				retVal.add(item);
			}
		}

		return retVal;

	}

	/**
	 * Scans the whole cache on every call and returns the rows whose SJBH equals bh exactly.
	 */
	protected Vector getAllChildModule(String bh) {
		Vector value = getUserModuleData();
		Vector retVal = new Vector();
		Vector item = null;
		String sjbh = null;
		for (int i = 0; i < value.size(); i++) {
			item = (Vector) value.get(i);
			sjbh = (String) item.get(1);
			if (sjbh != null && sjbh.trim().length() > 0) {
				if (sjbh.equals(bh)) {
					retVal.add(item);
				}
			}
		}

		return retVal;

	}

	protected void createSystemNode(DefaultMutableTreeNode root) {
		Vector retVal = this.getTopModule();
		for (int i = 0; i < retVal.size(); i++) {
			Vector item = (Vector) retVal.get(i);
			String bh = (String) item.get(0);
			String nodeTitle = (String) item.get(2);
			String mkbm = (String) item.get(3);
			String imgPath = (String) item.get(7);

			DefaultMutableTreeNode child = null;
			// Children are attached before the folder is added to root; when the node cannot be
			// created, its whole subtree is skipped.
			if ((child = MainPaneRoot.createPurviewTreeNode(mkbm,
					new ZCUserObject(nodeTitle, imgPath))) != null) {
				addReportNode(child, bh);
				root.add(child);
			}
		}
	}

	protected void addReportNode(DefaultMutableTreeNode parent, String bh) {
		// Guards the recursion: a folder row with a blank BH gets no children.
		if (parent == null || bh == null || bh.trim().length() == 0) {
			return;
		}

		Vector retVal = this.getAllChildModule(bh);
		for (int i = 0; i < retVal.size(); i++) {
			Vector item = (Vector) retVal.get(i);
			// Reads columns 2 to 7 in order (MC, MKBM, LX, REPORTID, PATH, IMGPATH); column 1 is
			// skipped because SJBH is already known to equal bh.
			int cnt = 2;
			String newbh = (String) item.get(0);
			String nodeTitle = (String) item.get(cnt++);
			String mkbm = (String) item.get(cnt++);
			String lx = (String) item.get(cnt++);
			String reportId = (String) item.get(cnt++);
			String classPath = (String) item.get(cnt++);
			String imgPath = (String) item.get(cnt++);
			// LX "0" makes a folder and recurses with the row's own BH. "1" creates a panel from
			// PATH, and "2" creates a report frame from REPORTID. Rows with any other LX add no
			// node.
			if ("0".equals(lx)) {
				DefaultMutableTreeNode child;
				if ((child = MainPaneRoot.createPurviewTreeNode(mkbm,
						new ZCUserObject(nodeTitle, imgPath))) != null) {
					addReportNode(child, newbh);
					parent.add(child);
				}
			} else if ("1".equals(lx)) {
				this.addChild(parent, mkbm, nodeTitle, classPath);
			} else if ("2".equals(lx)) {
				// Report frames get no class name; their content comes from useReportPane with the
				// report ID and module code.
				ZCInternelFrame zcif = new ZCInternelFrame(null, nodeTitle);
				zcif.useReportPane(reportId, mkbm);
				MutableTreeNode node = MainPaneRoot.createPurviewTreeNode(mkbm,
						new ZCUserObject(nodeTitle, zcif));
				if (node != null) {
					parent.insert(node, parent.getChildCount());
				}
			}
		}
	}

	
	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can be
	 * used inside the icon-loading expressions.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	
}
