/*
 * Polls the server on a Swing timer and lists any pending notices in a non-modal dialog owned by
 * the main window. Double-clicking a notice that is flagged as openable opens its module on the
 * main desktop, reusing a window with the same title when one exists. Each constructor delegates
 * to the four-argument one, which builds the dialog and then starts the timer. The class also
 * listens to the internal frames it opens and clears the tree selection when a matching window
 * closes.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.data.NewNotice;
import com.solrinix.frame.data.ZCDnDTreeNode;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.WindowManager;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 定时器，定时的检查服务器端是否有新消息
 */
public class NewNoticeClient extends InternalFrameAdapter implements
        ActionListener {

    // 定义time间隔的为5分钟
    public static final int DELAY = 300;
    // 定义显示时的大小
    public static final Dimension DEFAULT_SIZE = new Dimension(360, 220);
    public static String DEFAULT_TITLE = ("系统提醒");

    /**
     * 请求服务器时使用的业务编号
     */
    protected int catalog = 9001;

    /**
     * 显示提醒的对话框
     */
    protected JDialog dialog = null;

    /**
     * 显示提醒的列表
     */
    protected JList list = null;

    /**
     * 父窗口对象
     */
    protected MainPlatform frame = null;

    /**
     * 显示对话框的大小，如果为空则由JDialog自行设置大小
     */
    protected Dimension size = DEFAULT_SIZE;

    /**
     * 以默认title文字与默认的递时间打开窗口
     *
     * @param frame
     */
    public NewNoticeClient(MainPlatform frame) {
        this(frame, DEFAULT_TITLE);

    }

    /**
     * 以指定的title文字与默认的递时间打开窗口
     *
     * @param frame
     * @param title
     */
    public NewNoticeClient(MainPlatform frame, String title) {
        this(frame, title, DELAY);
    }

    /**
     * 以指定的时间间隔打开对话框，含有默认的title
     *
     * @param frame
     * @param delay
     */
    public NewNoticeClient(MainPlatform frame, int delay) {
        this(frame, DEFAULT_TITLE, delay);
    }


    /**
     * 以指定的时间间隔,启动初始延时打开对话框，含有默认的title
     *
     * @param frame     父窗口对象
     * @param delay     连续间隔的延时秒数
     * @param initDelay 第一次检查前等待的时间，单位为秒
     */
    public NewNoticeClient(MainPlatform frame, int delay, int initDelay) {
        this(frame, DEFAULT_TITLE, delay, initDelay);
    }


    /**
     * 以指定title文字与递时间间隔打开窗口
     *
     * @param frame
     * @param title
     * @param delay
     */
    public NewNoticeClient(MainPlatform frame, String title, int delay) {
    	//启动初始延时为2秒钟
        this(frame, title, delay, 2);
    }

    /**
     * 以指定title文字与数时间间隔,启动初始延时的参数打开窗口
     *
     * @param frame     父窗口对象
     * @param title     提示标题
     * @param delay     检查间隔，单位为秒
     * @param initDelay 第一次检查前等待的时间，单位为秒
     */
    public NewNoticeClient(MainPlatform frame, String title, int delay,
                           int initDelay) {
        this.frame = frame;

        // The dialog and list must exist before the timer starts, because every tick uses them.
        initGraph(title);

        // Both delays are in seconds, so the defaults give a 300 × 1000 = 300000 ms poll interval
        // and a 2 × 1000 = 2000 ms wait before the first check.
        Timer timer = new Timer(1000*delay, this);
        timer.setInitialDelay(1000*initDelay);
        timer.start();
    }


    /**
     * 设置对话框的大小
     *
     * @param size 大小信息
     */
    public void setSize(Dimension size) {
        this.size = size;
    }

    /**
     * Linear scan of the desktop's frames; returns the first one whose title matches exactly, or
     * null.
     */
    private JInternalFrame findFrame(String title) {
        JInternalFrame[] frames = this.frame.getDesktopPane().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle().equals(title))
                return frames[i];
        }
        return null;
    }

    /**
     * Receives close events from the frames opened by openModel. When the closed window's title
     * equals the text of the selected tree node, the selection is cleared.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        JInternalFrame c = (JInternalFrame) e.getSource();
        // 当不存在树节点的情况下
        if (this.frame.getTree().getSelectionPath() == null) {
            return;
        }

        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) this
                .frame.getTree().getSelectionPath()
                .getLastPathComponent();
        Object userObject = treeNode.getUserObject();
        if (c.getTitle().equals(String.valueOf(userObject))) {
            this.frame.getTree().clearSelection();
        }
    }

    /**
     * 打开业务相应的模块
     *
     * @param modelID 模块编码
     */
    protected void openModel(String modelID) {
        // The permission check comes first, so a user without rights never reaches the tree
        // lookup.
        if (MainPlatform.pm.existsPurview(modelID) == false) {
            ZCFixPanel
                    .showMessageDialog(
                            frame,
                            ("您没有查看此模块的权限。\n详细信息请咨询系统管理员！!"));
            return;
        }

        try {
            // / 由模块的编码在树中寻找可打开的类名
            ZCDnDTreeNode node = this.frame.getTreeNodeByModelID(modelID);
            // A null result means no tree node with this module ID carries a frame; a missing
            // title or class name is rejected the same way.
            if (node == null || node.getTitle() == null
                    || node.getClassName() == null) {
                ZCFixPanel.showMessageDialog(this.frame, String
                        .valueOf(new StringBuffer("无法找到此模块编码对应的模块信息【")
                                .append(modelID).append("】")));
                return;
            }
            // / 在桌面上寻找指定标题的窗口
            ZCInternelFrame c = (ZCInternelFrame) this
                    .findFrame(node.getTitle());
            // / 如果没有发现同样标题的窗口，则创建
            if (c == null) {
                // A new frame is initialised, added to the desktop's default layer, sized to the
                // desktop and given this object as its listener, so its close reaches
                // internalFrameClosed.
                c = new ZCInternelFrame(node.getClassName(), node.getTitle());
                c.init(node.getTitle());
                //设置默认窗口大小为合适的
                WindowManager.tryAddNewWindow(this.frame.getDesktopPane());
                this.frame.getDesktopPane().add(c, JLayeredPane.DEFAULT_LAYER);
                ZCToolKits.normalizeSize(this.frame.getDesktopPane(), c);
                c.setFrameListener(this);
            } else {
                // An already open module is reloaded rather than opened twice.
                c.defaultLoad();
            }

            // / 使另外一个窗口显示并处于激活状态
            WindowManager.showWindow(c);
        } catch (Exception ex) {
            // Any failure while opening is printed and shown in a dialog with no owner.
            String msg = "打开面板时出错:\n" + ex.toString();
            System.out.println(msg);
            ZCFixPanel.showMessageDialog(null, msg);
        }

    }


    private void initGraph(String title) {
        // The dialog is non-modal so the main window stays usable; it is packed and kept hidden
        // until a poll returns notices.
        dialog = new JDialog(frame, title, false);

        list = new NoticeList(this);

        JScrollPane pane = new JScrollPane(list);

        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(pane);

        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(false);
    }

    /**
     * 定时向服务器查询提醒，有提醒时显示
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // The dialog is hidden before each request. If the request fails, it stays hidden until a
        // later poll succeeds.
        if (dialog != null)
            dialog.dispose();

        ObjectFromServlet ofs = SecureAccesser.commitRequest(catalog, 0, "");
        if (ofs.isSuccess() == false) {
            return;
        }

        // The returned value is a Vector whose items NoticeList reads as NewNotice objects.
        showWithDialog((Vector) ofs.getReturnedValue());
    }


    public void showWithDialog(Vector notice) {
        // The list is updated before the empty check, so an empty reply also clears the list.
        list.setListData(notice);

        if (notice.size() == 0) {
            dialog.setVisible(false);
            return;
        }
        // 不让父窗口最小化
        if (frame.getState() == JFrame.ICONIFIED) {
            frame.setState(JFrame.NORMAL);
        }
        frame.setVisible(true);

        // With a null size, the dialog keeps the size that pack gave it.
        if (size != null) {
            dialog.setSize(size);
        }

        dialog.setVisible(true);
    }

    public static class NoticeList extends JList {
        final NewNoticeClient owner;

        public NoticeList(final NewNoticeClient owner) {
            this.owner = owner;
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Only a double-click on a notice with SF_OPEN "1" opens anything. A blank
                    // MKBM_OPEN shows a message instead, and other SF_OPEN values are ignored.
                    if (e.getClickCount() == 2) {
                        NewNotice d = (NewNotice) owner.list
                                .getSelectedValue();
                        if (d != null && "1".equals(d.getSF_OPEN())) {
                            if (d.getMKBM_OPEN() == null
                                    || d.getMKBM_OPEN().trim().length() == 0) {
                                ZCFixPanel.showMessageDialog(owner.frame,
                                        ("此模块没有设置编码，无法打开对应的模块！"));
                            } else {
                                owner.openModel(d.getMKBM_OPEN());
                            }
                        }
                    }
                }
            });
        }

        public String getToolTipText(MouseEvent evt) {
            // Get item index of selected item
            int index = locationToIndex(evt.getPoint());

            // Get tip for selected item
            NewNotice item = (NewNotice) this.getModel().getElementAt(index);
            return item.getTIPS();
        }
    }
}
