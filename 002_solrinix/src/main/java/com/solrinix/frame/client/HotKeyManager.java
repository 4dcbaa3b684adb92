/*
 * Builds and manages a "favorites" toolbar of module shortcuts and the keyboard hot keys that open
 * modules, both taken from nodes of the navigation tree. Tree nodes reach the toolbar by drag and
 * drop or by the tree's right-click menu; hot keys are set in a small dialog. Every shortcut and
 * hot key is stored per user through a UserDataManager and reloaded into the toolbar when the
 * manager is built. A shared input map (keystroke to hot key name) and action map (name to
 * MyAction) on the toolbar route key presses to openModel. openModel checks permissions, reuses or
 * creates an internal frame on the desktop, and drops any entry the user may no longer use.
 */
package com.solrinix.frame.client;

import com.solrinix.frame.data.HotKey;
import com.solrinix.frame.data.ZCDnDTreeNode;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.WindowManager;
import com.solrinix.util.ZCToolKits;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>Title: 快捷键管理</p>
 * <p>Description: 软件上部工具条的快捷键管理</p>
 */
public class HotKeyManager extends InternalFrameAdapter {
    public static final int USER_MAX_NODE = 10;

    /**
     * Created in initToolBar; holds the favorites label first, then one button per shortcut.
     */
    protected JToolBar bar = null;
    protected MainPlatform platform = null;
    protected JTree tree = null;
    protected JDesktopPane desktop = null;
    protected UserDataManager udManager = null;
    /**
     * Maps each registered keystroke to its hot key name; installed on the toolbar for
     * WHEN_IN_FOCUSED_WINDOW, so keys work while anything in the window has focus.
     */
    protected ComponentInputMap cim = null; //输入映射
    /**
     * Maps each hot key name to the MyAction that opens its module; together with cim it forms the
     * keystroke-to-module lookup.
     */
    protected ActionMap am = null; //动作映射

    /**
     *
     * @param frame MainPlatform
     * @param tt JTree
     * @param desk JDesktopPane
     */
    public HotKeyManager(MainPlatform frame, JTree tt, JDesktopPane desk, String sysName) {
        this.platform = frame;
        this.tree = tt;
        this.desktop = desk;
        // User data is stored per system and login, e.g. sysName "erp" and login "u01" give
        // "erp-u01"; with no sysName only the login is used.
        udManager = new UserDataManager((sysName == null ? "" : (sysName + "-")) +
                                        MainPlatform.pm.getUser().getYhm());
        // The input and action maps must exist before initToolBar, because loading the saved hot
        // keys there already writes into them.
        this.cim = new ComponentInputMap(desk);
        this.am = new ActionMap();
        // Also loads the saved shortcuts and hot keys, so bar is non-null and already populated
        // when the maps are attached below.
        initToolBar();
        addTreeListener(tree);

        //为导航树设置拖动操作
        DragSource source = DragSource.getDefaultDragSource();
        // Lets tree nodes be dragged; the drop listener below only accepts data in
        // ZCGestureListener.TREE_NODE_FLAVOR.
        source.createDefaultDragGestureRecognizer(tree, java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE,
                                                  new ZCGestureListener());
        // Attaches the action map that already holds the loaded hot keys, so saved keys work as
        // soon as the toolbar is shown.
        bar.setActionMap(am);
        bar.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, cim);
    }

    /**
     * 初始化工具条；并添加拖放事件，以便于将左边导航树中的节点拖放（增加）到此工具条中
     */
    protected void initToolBar() {
        // The drop target is first created for the main window, then attached to the toolbar with
        // setDropTarget further down; its listener is an anonymous DropTarget, which also serves
        // as a DropTargetListener.
        DropTarget dt = new DropTarget(platform, DnDConstants.ACTION_COPY_OR_MOVE,
                                       new DropTarget(){
            /**
             * dragEnter
             *
             * @param dtde DropTargetDragEvent
             */
            public void dragEnter(DropTargetDragEvent dtde) {
                // Only dragged tree nodes are accepted, and always as a move; any other drag is
                // refused at the door.
                if (dtde.isDataFlavorSupported(ZCGestureListener.TREE_NODE_FLAVOR)) {
                    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                } else {
                    dtde.rejectDrag();
                }
            }

            /**
             * drop
             *
             * @param dtde DropTargetDropEvent
             */
            public void drop(DropTargetDropEvent dtde) {
                if (dtde.isDataFlavorSupported(ZCGestureListener.TREE_NODE_FLAVOR)) {
                    try {
                        //接受拖动
                        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                        Transferable t = dtde.getTransferable();
                        final ZCDnDTreeNode node =
                                (ZCDnDTreeNode) t.getTransferData(
                                        ZCGestureListener.TREE_NODE_FLAVOR);
                        if (ZCFixPanel.isSure(platform,
                                                  "是否增加此快捷方式到工具条中？[" +
                                                  node.getTitle() + "]")) {
                            // Passing true checks for duplicates and saves the new shortcut to the
                            // user data.
                            addNodeToToolBar(node, true);
                        }
                        // The drop is reported complete even when the user declines the
                        // confirmation, since the transfer itself worked.
                        dtde.dropComplete(true);
                    } catch (Exception ee) {
                        String errorMsg = "增加快捷方式出错:\n" + ee.toString();
                        System.out.println(errorMsg);
                        ZCFixPanel.showMessageDialog(null, errorMsg);
                        // Any failure while reading or adding the node is shown to the user and
                        // the drop is marked failed.
                        dtde.dropComplete(false);
                    }
                }
            }
        });

        bar = new JToolBar();
        // A left-aligned FlowLayout replaces the toolbar's default layout so shortcut buttons line
        // up from the left after the label.
        bar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        bar.setBackground(Color.white);
        bar.setFloatable(false);
        bar.setToolTipText("您可以拖动操作导航树中的节点到此工具条中，来设置操作快捷方式...");
        bar.setDropTarget(dt);
        bar.setVisible(true);

        JLabel lab = new JLabel("收藏夹");

        // Resources starting with "/" are looked up from the classpath root; a missing image
        // leaves the label text-only.
        URL url = classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/favorite.png");
        if (url != null) {
            lab.setIcon(new ImageIcon(url));
        }
        // The label has no name, so deleteNodeFromToolBar, which matches components by name, never
        // removes it.
        bar.add(lab);
        //增加已经预定义的快捷方式
        initUserNode();
    }

    /**
     * 获取显示快捷键详细信息的JPanel
     * @return JPanel
     */
    final JPanel getShowHotKeyDetailPane() {
        // Builds a four-column table (number, key, module, delete icon) of all saved hot keys, or
        // a single message when there are none.
        final ZCFixPanel pane = new ZCFixPanel();
        //显示所有快捷键
        HashMap map = udManager.getHotKey();
        if (map.size() == 0) {
            pane.addComToModel(new JLabel("您还没有定义任何的快捷键操作！"),
                               true);
            return pane;
        }
        pane.addComToModel(new JLabel("序号   "), 1, true);
        pane.addComToModel(new JLabel("快捷键    "), 1, true);
        pane.addComToModel(new JLabel("操作模块     "), 1, true);
        pane.addComToModel(new JLabel("删除"), 1, true);
        pane.newLine();
        int count = 1;

        // Rows follow HashMap key order, not the order the keys were defined, so the numbers only
        // count rows: the first row gets 1, the second 2, and so on.
        for (final Iterator i = map.keySet().iterator(); i.hasNext(); ) {
            // key and node are final per row so each row's delete listener removes its own entry.
            final HotKey key = (HotKey) i.next();
            final ZCDnDTreeNode node = (ZCDnDTreeNode) map.get(key);
            JLabel delete = new JLabel("");
            delete.setIcon(new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                    "/images/del.gif")));
            delete.setToolTipText("单击删除此快捷键...");
            delete.addMouseListener(new MouseAdapter() {
                /**
                 * mouseClicked
                 *
                 * @param e MouseEvent
                 */
                public void mouseClicked(MouseEvent e) {
                    if (!ZCFixPanel.isSure(platform, "是否删除此快捷键？\n[ " +
                                               key.getHotKeyName() +
                                               " -> " + node.getTitle() + " ]")) {
                        return;
                    }
                    // Removes the binding from both maps and from the user data.
                    delHotKeyDef(key);
                    ZCFixPanel.showMessageDialog(platform, "已成功删除！");
                    //关闭此对话框
                    Window jDialog = (Window) SwingUtilities.getAncestorOfClass(classForName(
                            "java.awt.Window"), pane.getParent());
                    jDialog.dispose();
                }
            });
            pane.addComToModel(new JLabel(String.valueOf(count++)), 1, true);
            pane.addComToModel(new JLabel(key.getHotKeyName()), 1, true);
            pane.addComToModel(new JLabel(node.getTitle()), 1, true);
            pane.addComToModel(delete, 1, true);
            pane.newLine();
        }
        return pane;
    }

    /**
     * 获取设置快捷键的对话框面板（输入快捷键）并增加回调函数，在设置了快捷键后，就增加这个快捷键
     * @param node ZCDnDTreeNode
     * @return JPanel
     */
    final JPanel createHotKeyPane(final ZCDnDTreeNode node) {
        // Builds the "press a key" dialog for one node; the submit button registers whatever key
        // the field has captured for that node.
        JPanel pane = new JPanel();
        final HotKeyTextField field = new HotKeyTextField(15);
        JButton butSubmit = new JButton("指定", new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/ok.gif")));
        pane.add(new JLabel("请按下快捷键："));
        pane.add(field);
        pane.add(butSubmit);
        new TextFieldGroup(field, butSubmit);
        butSubmit.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                HotKey key = field.getHotKey();
                // A non-empty message means the key clashes with an existing definition; the user
                // must confirm before it is overwritten.
                String notes = udManager.isHotKeyDefined(key);
                if (notes != null && notes.length() > 0) {
                    if (!ZCFixPanel.isSure(platform, notes)) {
                        return;
                    }
                }
                // On the Swing side, putting an existing keystroke into the input map replaces its
                // old binding, so confirming rebinds the key to this node.
                addHotKeyDef(key, node, true);
                //关闭此面板对应的对话框
                Window jDialog = (Window) SwingUtilities.getAncestorOfClass(classForName(
                        "java.awt.Window"), field.getParent());
                jDialog.dispose();
            }
        });
        return pane;
    }

    /**
     * 增加树监听器
     * @param tree JTree
     */
    protected void addTreeListener(final JTree tree) {
        //导航树菜单
        final JPopupMenu popup = new JPopupMenu();
        JMenuItem addToModel = new JMenuItem("添加快捷方式");
        JMenuItem setHotKey = new JMenuItem("指定快捷键");
        JMenuItem showList = new JMenuItem("快捷键列表");
        addToModel.setIcon(new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/add.gif")));
        setHotKey.setIcon(new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/modify.gif")));
        showList.setIcon(new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/people.gif")));
        addToModel.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                ZCDnDTreeNode node = ZCDnDTreeNode.getDnDTreeNode(tree);
                // Without a usable selected node the action does nothing.
                if (node == null) {
                    return;
                }

                if (ZCFixPanel.isSure(platform, "是否增加此快捷方式到工具条中？[" +
                                          node.getTitle() + "]")) {
                    addNodeToToolBar(node, true);
                }
            }
        });
        setHotKey.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                ZCDnDTreeNode node = ZCDnDTreeNode.getDnDTreeNode(tree);
                // Each module may have at most one hot key; a second request is refused with a
                // message.
                if (node == null || udManager.isHKModuleDefined(node)) {
                    ZCFixPanel.showMessageDialog(platform,
                        node == null ? "发生了一个内部错误！" : "此模块的快捷键已设置！");
                    return;
                }
                ZCFixPanel.showWithDialog(JOptionPane.getRootFrame(), "设置快捷键:" + node.getTitle(),
                                          true, createHotKeyPane(node));
            }
        });
        showList.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                ZCFixPanel.showWithDialog(JOptionPane.getRootFrame(),
                                          "系统已定义快捷键列表",
                                          true,
                                          getShowHotKeyDetailPane());
            }
        });
        popup.add(addToModel);
        popup.add(setHotKey);
        popup.add(showList);

        //右键单击叶子节点时弹出导航树菜单
        tree.addMouseListener(new java.awt.event.MouseAdapter() {

            /**
             * mousePressed
             *
             * @param e MouseEvent
             */
            public void mousePressed(MouseEvent e) {
                // Only the right button opens the menu; BUTTON3_MASK tests the modifier bits for
                // it.
                if ((e.getModifiers() & e.BUTTON3_MASK) != 0) {
                    TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
                    if (tp != null) {
                        // Selecting the clicked path first makes the menu items, which read the
                        // selection, act on the node under the cursor.
                        tree.setSelectionPath(tp);

                        //得到点中的节点
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.
                                                      getLastPathComponent();
                        // Branch nodes get no menu; only leaf nodes can become shortcuts or get
                        // hot keys.
                        if (node.isLeaf()) {
                            popup.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回JToolBar对象
     * @return JToolBar
     */
    public JToolBar getToolBar() {
        return bar;
    }

    /**
     * Returns the first desktop frame whose title equals the given title, or null if none does;
     * titles serve as frame identity.
     */
    private JInternalFrame findFrame(String title) {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle().equals(title)) {
                return frames[i];
            }
        }
        return null;
    }

    /**
     * notify close
     *
     * @param event InternalFrameEvent
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        JInternalFrame frame = (JInternalFrame) event.getSource();
        // No selection means there is nothing to clear.
        if (tree.getSelectionPath() == null) {
            return;
        }
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode) tree.
                                          getSelectionPath().getLastPathComponent();
        Object userObject = selected.getUserObject();
        // Compares the frame title with the string form of the selected node's user object, the
        // same text used as the frame title.
        if (frame.getTitle().equals(String.valueOf(userObject))) {
            tree.clearSelection();
        }
    }

    /**
     * 打开模块
     * @param node ZCDnDTreeNode
     * @param isHotKey boolean
     * @param ht HotKey
     */
    protected void openModel(final ZCDnDTreeNode node, boolean isHotKey, HotKey ht) {
        //权限检查，没有权限时删除此快捷方式或快捷键
        if (!MainPlatform.pm.existsPurview(node.getModelID())) {
            // Without permission the entry is deleted from the UI and from the user data, so it is
            // not offered again.
            ZCFixPanel.showMessageDialog(platform, "您没有此权限，系统将删除此快捷方式。\n详细信息请咨询系统管理员！!");
            if (isHotKey) {
                delHotKeyDef(ht);
            } else {
                deleteNodeFromToolBar(node);
            }
            return;
        }

        try {
            // A frame already open under the same title is reused and reloaded instead of opening
            // a second copy.
            ZCInternelFrame iFrame = (ZCInternelFrame) findFrame(node.getTitle());
            if (iFrame == null) {
                String className = node.getClassName();
                iFrame = new ZCInternelFrame(className, node
                        .getTitle());
                // A node with no class name, or only blanks, is shown as a report using its report
                // and model ids.
                if ((className == null) || (className.trim().length() == 0)) {
                    iFrame.useReportPane(node.getReportID(), node.getModelID());
                }
                iFrame.init(node.getTitle());
                // Called before the new frame is added to the desktop.
                WindowManager.tryAddNewWindow(desktop);
                desktop.add(iFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);

                //限制界面大小（适合客户当前界面大小）
                ZCToolKits.normalizeSize(desktop, iFrame);
                // Registers this manager so internalFrameClosed can clear the tree selection when
                // the frame closes.
                iFrame.setFrameListener(this);
            } else {
                iFrame.defaultLoad(); //默认加载
            }
            WindowManager.showWindow(iFrame);
        } catch (Exception ex) {
            String errorMsg = "打开面板时出错:\n" + ex.toString();
            System.out.println(errorMsg);
            ZCFixPanel.showMessageDialog(null, errorMsg);
            ex.printStackTrace();
        }
    }

    /**
     * 删除快捷方式
     *
     * @param node ZCDnDTreeNode
     */
    protected void delModel(final ZCDnDTreeNode node) {
        // Asks first; declining leaves both the button and the saved record untouched.
        if (!ZCFixPanel.isSure(platform, "是否删除此快捷方式？[" +
                                   node.getTitle() + "]")) {
            return;
        }
        deleteNodeFromToolBar(node);
    }

    /**
     * 在工具条上选择的处理
     * @param node ZCDnDTreeNode
     * @return JPopupMenu
     */
    protected JPopupMenu getPopupMenu(final ZCDnDTreeNode node) {
        // Builds the right-click menu for one toolbar button, with "open" and "delete" entries
        // bound to the node.
        JPopupMenu popup = new JPopupMenu();
        final JMenuItem open = new JMenuItem("打开[" + node.getTitle() + "]");
        final JMenuItem del = new JMenuItem("删除[" + node.getTitle() + "]");
        //添加图标
        open.setIcon(new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/ok.gif")));
        del.setIcon(new ImageIcon(classForName("com.solrinix.frame.client.HotKeyManager").getResource(
                "/images/del.gif")));
        //增加事件
        open.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                // Opened as a shortcut, not a hot key, so a missing permission removes the toolbar
                // button.
                openModel(node, false, null);
            }
        });
        del.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                delModel(node);
            }
        });
        //添加到菜单上
        popup.add(open);
        popup.add(del);
        return popup;
    }

    /**
     * 增加按钮，以及注册事件（填充状态时，不检查）
     * @param node ZCDnDTreeNode
     * @param isCheck boolean
     * @return Component
     */
    protected Component createListComponent(final ZCDnDTreeNode node, boolean isCheck) {
        // isCheck is true for new additions; loading from the user data passes false and skips the
        // check.
        if (isCheck) {
            String notes = udManager.isUserNodeDefined(node);
            // A non-empty message means the node may not be added; it is shown and null is
            // returned, so the caller adds and saves nothing.
            if (notes != null && notes.length() > 0) {
                ZCFixPanel.showMessageDialog(platform, notes);
                return null;
            }
        }
        final JPopupMenu popup = getPopupMenu(node);
        JButton label = new JButton(node.getTitle() + "  ");
        label.setBackground(Color.white);
        label.setBorder(null);
        label.setFocusPainted(false);
        label.setForeground(new Color(0, 0, 255));
        // The node's string form is the name deleteNodeFromToolBar later matches to find this
        // button.
        label.setName(node.toString());
        label.setToolTipText("左击进入功能区，右击选择操作");
        // A normal click, which fires the action, opens the module.
        label.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                openModel(node, false, null);
            }
        });
        //右键单击，弹出菜单
        label.addMouseListener(new MouseAdapter() {

            /**
             * mousePressed
             *
             * @param e MouseEvent
             */
            public void mousePressed(MouseEvent e) {
                // A right-button press shows the shortcut menu instead.
                if ((e.getModifiers() & e.BUTTON3_MASK) != 0) {
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        return label;
    }

    /**
     * 从ToolBar中删除快捷方式，并删除用户表中对应此节点的记录
     * @param node ZCDnDTreeNode
     */
    protected void deleteNodeFromToolBar(ZCDnDTreeNode node) {
        // Removes the first component whose name matches the node's string form, ignoring case,
        // then removes the saved record. The record is removed even if no button matched.
        Component[] components = bar.getComponents();
        for (int i = 0; i < components.length; i++) {
            String name = components[i].getName();
            if (name != null && name.equalsIgnoreCase(node.toString())) {
                bar.remove(components[i]);
                break;
            }
        }
        bar.repaint();
        //删除用户表中对应此节点的记录
        udManager.removeUserNode(node);
    }

    /**
     * 删除快捷键定义
     * @param key HotKey
     */
    protected void delHotKeyDef(HotKey key) {
        //删除快捷键定义
        cim.remove(key.getKeyStroke());
        am.remove(key.getHotKeyName());
        //删除用户数据中的记录
        udManager.removeHotKey(key);
    }

    /**
     * 增加快捷方式到工具条中
     * @param node ZCDnDTreeNode
     * @param iswriteFile boolean
     */
    protected void addNodeToToolBar(final ZCDnDTreeNode node, boolean iswriteFile) {
        // A null node is ignored.
        if (node == null) {
            return;
        }
        // iswriteFile doubles as the duplicate-check flag: true for user additions, false when
        // loading saved data.
        Component c = createListComponent(node, iswriteFile);
        if (c != null) {
            bar.add(c);
            // Saved only if a button was actually created, so a refused node is not recorded.
            if (iswriteFile) {
                udManager.addUserNode(node);
            }
        }
        bar.repaint();
    }

    /**
     * 增加快捷键设置
     * @param key HotKey
     * @param node ZCDnDTreeNode
     * @param iswriteFile boolean
     */
    protected void addHotKeyDef(HotKey key, ZCDnDTreeNode node, boolean iswriteFile) {
        //1.写入快捷健（ComponentInputMap）
        if (key == null || node == null) {
            return;
        }
        // Both maps are keyed by the hot key name; a second key with the same name would replace
        // the first one's action.
        cim.put(key.getKeyStroke(), key.getHotKeyName());
        am.put(key.getHotKeyName(), new MyAction(key, node));
        // Reinstalls the same input map on the toolbar; this also makes it active during
        // construction, before the constructor attaches it.
        bar.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, cim);
        //2.写入配置文件
        if (iswriteFile) {
            // Saved hot keys are reloaded with iswriteFile false, so loading never writes them
            // back.
            udManager.addHotKey(key, node);
        }
    }

    /**
     * 从配置文件中增加用户节点数据
     */
    protected void initUserNode() {
        //加载用户定制的快捷方式，并添加到工具条中
        ArrayList list = udManager.getUserNode();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            ZCDnDTreeNode node = (ZCDnDTreeNode) i.next();
            addNodeToToolBar(node, false);
        }
        //加载用户定义的快捷键
        HashMap map = udManager.getHotKey();
        for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
            HotKey key = (HotKey) i.next();
            ZCDnDTreeNode node = (ZCDnDTreeNode) map.get(key);
            addHotKeyDef(key, node, false);
        }
    }

    /**
     * Loads a class by name and turns a missing class into an unchecked NoClassDefFoundError, so
     * callers need no try/catch. Here it supplies the class used for resource lookups.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }

    /**
     * 动作
     */
    class MyAction extends AbstractAction {
        HotKey key;
        ZCDnDTreeNode node;
        public MyAction(HotKey key, ZCDnDTreeNode node) {
            this.key = key;
            this.node = node;
        }

        /**
         * actionPerformed
         *
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            openModel(node, true, key);
        }
    }

}
