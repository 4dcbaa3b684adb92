/*
 * A Swing login panel that takes a user ID from an editable combo of remembered IDs and a
 * password, logs in through SecureAccesser on a background thread, and on success asks the
 * subclass for the main window through getPlatform and shows it. The host sets the client
 * properties servletRoot and servletClass, and optionally callback, version and platform, before a
 * login runs. jbInit must run before any method that touches the combo or password field.
 * Remembered IDs live in LocalSetting under keys prefixed by servletRoot. Some server errors lead
 * to a registration-code prompt and a second login request. The static setUI and
 * changeDefaultFontSize set default Swing fonts from local or JVM settings.
 */
package com.zaldeza.frame.client;

import com.zaldeza.security.PwdEncryptor;
import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.swing.TableTransferHandler;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCAction;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.StringKit;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;

/**
 * 登录面板的基类，子类提供登录成功后显示的平台窗口。
 */
abstract public class LoginGUIRoot extends EditPaneRoot {
    /**
     * Loaded for the default locale, so it resolves to Res_zh_CN, Res_zh or Res through the
     * standard bundle lookup.
     */
    protected ResourceBundle res = ResourceBundle.getBundle("com.zaldeza.frame.client.Res");
    /**
     * Created in jbInit and null until then, so getUserName, setUserName and requestFocus need
     * jbInit to have run first.
     */
    private JComboBox cbUserNames;
    private JPasswordField pass;
    /**
     * Value handed back by autoLogin when a login fails or is cancelled, and by loginOk when there
     * is no callback; true lets save's thread dispose the frame.
     */
    private boolean closeable = true;
    private final JCheckBox chkRememerUserID = new JCheckBox();
    /**
     * Sent as "version" in the login data; when null the "version" client property is used
     * instead.
     */
    public String version = null;

    private final JButton cmdDeleteRememberedUser = new JButton(" X ");
    /**
     * @return some Vector has String element
     */
    private Vector fetchLastUser() {
        // Lists are stored per server root. When none exists, a single ID saved under the old
        // ".lastLoginUser" key is copied into a new list. The new list is saved, and that key
        // cleared, only by storeLastUser. Never returns null.
        Vector userList = (Vector)LocalSetting.get(getServerRoot() + ".loginUserList");
        if(userList==null) {
            userList = new Vector();
            String key = getServerRoot()+".lastLoginUser";
            String lastest = LocalSetting.getString(key);
            if(lastest!=null) {
                userList.add(lastest);
                //
                //转移单个userID到userList中
                //
            }
        }
        return userList;
    }

    /**
     * Moves userID to the front of the list, dropping an earlier case-insensitive match first.
     * Example: [bob, Alice] with "alice" finds "Alice" at index 1, removes it, giving [bob], then
     * inserts "alice" to give [alice, bob].
     */
    private void storeLastUser(String userID) {
        Vector userList = fetchLastUser();
        if(userList==null)
            userList = new Vector();
        else
            userList = (Vector)userList.clone();
        //
        // 去掉原userID节点, 然后加在最前面
        for (int i=userList.size()-1; i>=0; i--) {
            String one = (String)userList.get(i);
            if(one.equalsIgnoreCase(userID)) {
                userList.remove(i);
                break;
            }
        }
        userList.insertElementAt(userID, 0);
        LocalSetting.put(getServerRoot()+".loginUserList", userList);
        LocalSetting.put(getServerRoot()+".lastLoginUser", null);
    }
    /**
     * 从记忆中删除user的列表
     * @param user String
     * @return boolean
     */
    private boolean deleteUserFromRememberList(String user) {
        // Vector.remove(Object) matches by equals, so removal here is case-sensitive. The list is
        // saved only when something was removed. Example: [alice, bob] minus "alice" saves [bob]
        // and the combo then shows "bob".
        boolean del = false;
        if(user!=null && user.length()>0) {
            Vector userList = fetchLastUser();
            if(userList!=null) {
                //
                // 去掉原userID节点
                userList = (Vector)userList.clone();
                del = userList.remove(user);
                if(del)
                    LocalSetting.put(getServerRoot()+".loginUserList", userList);
                //
                // 更改下拉文本框显示
                cbUserNames.setSelectedItem(userList.size()>0 ? userList.get(0):"");
            }
        }
        return del;
    }
    /**
     * 插入用户名前面的组件
     * @param pane ZCFixPanel
     */
    protected void insertComponentsBeforeUser(ZCFixPanel pane){ }
    /**
     * Focus goes to the password once a user name is present, otherwise to the user combo.
     */
    public void requestFocus() {
        if(getUserName().length() > 0)
            pass.requestFocus();
        else
            cbUserNames.requestFocus();
    }
    /**
     * Keeps the superclass result but still redirects focus through requestFocus.
     */
    public boolean requestDefaultFocus() {
        boolean ret = super.requestDefaultFocus();
        requestFocus();
        return ret;
    }
    /**
     * Builds the rows in order: hook components, user label with combo and delete button, the
     * remember checkbox, then the password. The cbUserNames and pass fields are created here.
     */
    protected JPanel jbInit(AbstractButton cmdSave) {
        ZCFixPanel fp = new ZCFixPanel();
        insertComponentsBeforeUser(fp);
        //
        // 用户名
        JLabel lblTip;
        fp.newLine();
        lblTip = new JLabel(res.getString("userName"));
        // The bundle text yields the mnemonic first; getNameFrom then replaces the label text.
        lblTip.setDisplayedMnemonic(ZCAction.getMnemonic(lblTip.getText()));
        lblTip.setText(ZCAction.getNameFrom(lblTip.getText(), new int[1]));
        fp.addComToModel(lblTip);
        lblTip.setLabelFor(cbUserNames = new JComboBox());
        cbUserNames.setEditable(true);
        fp.addComToModel(cbUserNames, true);

        fp.addComToModel(cmdDeleteRememberedUser);
        cmdDeleteRememberedUser.setOpaque(false);
        cmdDeleteRememberedUser.setBorder(null);
        cmdDeleteRememberedUser.setToolTipText("删除左侧帐号");
        cmdDeleteRememberedUser.addActionListener(this);

        // 记住userID
        fp.newLine();
        String text = res.getString("rememberUser");
        fp.addComToModel(chkRememerUserID, 3, true);
        chkRememerUserID.setFont(chkRememerUserID.getFont().deriveFont((float)12));
        chkRememerUserID.setMnemonic(ZCAction.getMnemonic(text));
        chkRememerUserID.setText(ZCAction.getNameFrom(text, new int[1]));
        chkRememerUserID.setBackground(fp.getBackground());
        chkRememerUserID.setHorizontalAlignment(SwingConstants.RIGHT);
        //
        // 密码
        fp.newLine();
        lblTip = new JLabel(res.getString("loginPass"));
        lblTip.setDisplayedMnemonic(ZCAction.getMnemonic(lblTip.getText()));
        lblTip.setText(ZCAction.getNameFrom(lblTip.getText(), new int[1]));
        fp.addComToModel(lblTip);
        lblTip.setLabelFor(pass = new JPasswordField(10));
        pass.putClientProperty("solrinixEnterDefault", Boolean.FALSE);
        fp.addComToModel(pass, true);
        ((JTextField)cbUserNames.getEditor().getEditorComponent()).setNextFocusableComponent(pass);
        // Enter in the password field reaches actionPerformed, which starts the login.
        pass.addActionListener(this);
        new TextFieldGroup(new JComponent[] {cbUserNames, pass}, cmdSave);

        // A fresh combo has no selection, so getUserName gives "" and the remembered list is
        // loaded. DefaultComboBoxModel selects the list's first entry, the most recent ID.
        if(getUserName().length()==0) {
            Vector userList = fetchLastUser();
            if(userList!=null && userList.size()>0)
                cbUserNames.setModel(new DefaultComboBoxModel(userList));
        }
        return fp.getSubPane();
    }
    //
    // ActionListener ///////////////////////////////////////////////
    public void actionPerformed(ActionEvent e) {
        // When Enter is pressed with saving disabled and no user name, focus returns to the user
        // combo.
        if(e.getSource()==pass) {
            if(cmdSave.isEnabled()) {
                if(save(cmdSave)) {
                    commandType = 1;
                    ((Window)SwingUtilities.getAncestorOfClass(Window.class, this)).dispose();
                }
            }
            else if(getUserName().length()==0)
                cbUserNames.requestFocus();
        }
        else if(e.getSource() == cmdDeleteRememberedUser) {
            // The combo is only changed when the stored list really held the selected name; a
            // typed name that was never saved leaves the combo as it is.
            String user = (String)cbUserNames.getSelectedItem();
            if(deleteUserFromRememberList(user)) {
                cbUserNames.removeItem(user);
                cbUserNames.requestFocus();
            }
        }
        else
            super.actionPerformed(e);
    }
    /**
     * The one login in flight; save ignores new requests while it is alive.
     */
    private Thread loginCommit;
    /**
     * 在后台线程中登录，总是返回false
     */
    public final boolean save(AbstractButton cmdSave) {
        if(loginCommit != null && loginCommit.isAlive())
            return false;

        loginCommit = new Thread(new Runnable() {
            public void run() {
                boolean toClose = autoLogin(getUserName(), getNewData());
                if(toClose)
                    JOptionPane.getFrameForComponent(LoginGUIRoot.this).dispose();
            }
        }, "login");
        loginCommit.start();
        return false;
    }
    /**
     * Logs out any current user, tells the callback, builds the login data and sends request -1.
     * The return value tells the caller whether to close the login frame.
     */
    public boolean autoLogin(String userID, Object pwd) {
        if(SecureAccesser.getUser()!=null)
            SecureAccesser.logout();
        LoginProgressCallback callback = (LoginProgressCallback)getClientProperty("callback");
        if(callback!=null)
            callback.startTryLogin(userID);

        UserInfoData ui = new UserInfoData();
        ui.setYhm(userID);
        ui.put("mm", pwd);
        ui.put("version", version!=null ? version : getClientProperty("version"));
        String platform = (String)getClientProperty("platform");
        if(platform != null)
            ui.put("platform", platform);
        try {
            // The client IP is added only when the local host resolves; any failure leaves it out.
            ui.put("clientIP", InetAddress.getLocalHost().getHostAddress());
        }
        catch(Exception _e) { }

        SecureAccesser.setUser(userID);
        // The two properties are concatenated with no separator, so servletRoot must end where
        // servletClass begins.
        SecureAccesser.setRootServlet(getServerRoot() + getServletClass());
        ObjectFromServlet ofs = SecureAccesser.login(-1, ui);
        //
        // 登录成功
        if(ofs.isSuccess())
            return loginOk(ofs, userID, callback);
        //
        // 登录失败
        String errorInfom = (String)ofs.getReturnedValue();
        if(callback!=null)
            callback.loginFailed(userID, errorInfom);
        //
        // 一般的登录错误
        if(!errorInfom.startsWith("您还没有注册") && !errorInfom.startsWith("注册码错误")) {
            ZCFixPanel.showMessageDialog(this, errorInfom, JOptionPane.ERROR_MESSAGE);
            //
            // 登录失败，把User设置为null。
            SecureAccesser.setUser(null);
            pass.selectAll();
            pass.requestFocus();
            return closeable;
        }
        //
        // 需要注册
        String message = "<html>" + StringKit.replace(errorInfom, "\n", "<BR>");
        // 询问是否注册
        message += "<br><br>马上注册？";
        message += "<br><br><font color=red>获得的注册码需要认真保管，以备后用！";
        if(!ZCFixPanel.isSure(this, message)) {
            SecureAccesser.setUser(null);
            return closeable;
        }
        //
        // 输入注册码
        String key = JOptionPane.showInputDialog(this,
                                                 "请在下面输入注册码，然后回车确认。",
                                                 "系统注册",
                                                 JOptionPane.QUESTION_MESSAGE);
        // Cancelling the input dialog clears the user, like declining registration.
        if(key == null) {
            SecureAccesser.setUser(null);
            return closeable;
        }

        key = key.trim();
        // A blank code returns false, so the login window stays open.
        if(key.length() == 0) {
            ZCFixPanel.showMessageDialog(this, "注册码不可能为空");
            return false;
        }
        //
        // KEY注册
        ui.put("key", key);
        // Repeats the login as request -2 with the same data plus the code.
        ofs = SecureAccesser.login(-2, ui);
        if(SecureAccesser.isSuccess(ofs, this))
            return loginOk(ofs, userID, callback);

        SecureAccesser.setUser(null);
        return closeable;
    }
    /**
     * Remembers the ID when the checkbox is ticked. A null platform counts as a failure and
     * returns false. The callback's loginOk result becomes the return value: true gives a JFrame
     * platform EXIT_ON_CLOSE and a JDialog DISPOSE_ON_CLOSE. With no callback, a panel built with
     * the default constructor returns false, so the login frame is not disposed.
     */
    private boolean loginOk(ObjectFromServlet ofs, String userID, LoginProgressCallback callback) {
        boolean closable = closeable;
        //
        //如果允许记住登录用户名，那么就记住
        //
        if(chkRememerUserID.isSelected())
            storeLastUser(userID);

        try {
            Window platform = getPlatform(ofs.getReturnedValue());
            //
            // 没有取得平台窗口，按登录失败处理
            if(platform == null) {
                if(callback!=null)
                    callback.loginFailed(userID, "");
                return false;
            }
            // 以服务器返回的用户ID为准
            if(UserInfoData.single != null) {
                userID = UserInfoData.single.getYhm();
                SecureAccesser.setUser(userID);
            }
            if(pass != null) {
                //
                // 清空，让人眼看不到
                pass.setText(null);
            }
            if(callback!=null && (closable=callback.loginOk(userID)) ) {
                if(platform instanceof JFrame)
                   ((JFrame)platform).setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                else if(platform instanceof JDialog)
                   ((JDialog)platform).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            }
            platform.show();
            platform.toFront();
        }
        catch(Exception ex) {
            if(pass != null)
                pass.setText(null);
            if(callback!=null)
                callback.loginFailed(userID, ex.toString());
            System.err.println(ex);
            closeable = false;
        }
        return closable;
    }
    /**
     * Builds the main window from the server's login result; returning null or throwing counts as
     * a failed login.
     */
    protected abstract Window getPlatform(Object ret) throws Exception;
    /**
     * 如果uid中有"reg.info"，那么就认为服务器要求注册。
     * 返回true，表示注册过。false, 表示没注册成功。
     *
     */
    protected final boolean showRegisterMessage(UserInfoData uid) {
        String message = uid.getString("reg.info");
        if(message!=null) {
            Integer regExpire = (Integer)uid.get("reg.expire");
            message += "\n\n" + res.getString("inputRegisterCode");
            String registerCode = JOptionPane.showInputDialog(
                                        this, message,
                                        res.getString("tipForRegister"),
                                        JOptionPane.QUESTION_MESSAGE);

            //
            // 用户输入了注册码
            if(registerCode!=null) {
                ObjectFromServlet ofs = SecureAccesser.commitRequest(-4, 1, registerCode);
                if(SecureAccesser.isSuccess(ofs, this))
                   regExpire = null;
            }
            return (regExpire==null || regExpire.intValue()==1);
        }
        else if(message == null)
            return true;

        return false;
    }
    /**
     * Not closeable: failed or cancelled logins keep the window open, and cmdClose is hidden.
     */
    public LoginGUIRoot() {
        this(false);
    }
    /**
     * When not closeable, cmdClose is hidden so the panel cannot be dismissed.
     */
    public LoginGUIRoot(boolean closeable) {
        super(true);
        this.closeable = closeable;
        if(!closeable)
            cmdClose.setVisible(false);
    }
    public void setUserName(String str) {
        cbUserNames.setSelectedItem(str);
    }
    /**
     * Trimmed text of the selection, or "" when nothing is selected.
     */
    public String getUserName() {
        Object o = cbUserNames.getSelectedItem();
        return o!=null?o.toString().trim():"";
    }
    /**
     * Disables the combo and the remember checkbox together.
     */
    public void setUserNameInputable(boolean yes) {
        cbUserNames.setEnabled(yes);
        chkRememerUserID.setEnabled(yes);
    }
    /**
     * Keeps the document base up to and including its last '/'. Example: "/app/login.html" gives
     * "/app/".
     */
    public static String getBase(Applet applet) {
        String path = applet.getDocumentBase().toString();
        return path.endsWith("/") ? path : path.substring(0, 1+path.lastIndexOf('/'));
    }
    public void destroy() {
        JOptionPane.setRootFrame(null);
    }

    /**
     * The encrypted password is what autoLogin sends under "mm".
     */
    @Override
    protected Object getNewData() {
        //
        // 加密
        return PwdEncryptor.encyptBySubClass(pass.getPassword());
    }
    protected String getServerRoot() {
        return (String)getClientProperty("servletRoot");
    }
    protected String getServletClass() {
        return (String)getClientProperty("servletClass");
    }
    /**
     * The font size comes from LocalSetting, then from the JVM property defaultFontSize. Read
     * errors are ignored.
     */
    public static void setUI() {
        int fontSize = 0;
        try {
            //
            // 读UI中的设置
            Integer ss = LocalSetting.getInteger(false, "options.defaultFontSize");
            if(ss == null) {
                //
                // 读java虚拟机选项中的设置
                ss = Integer.getInteger("defaultFontSize");
            }
            if(ss != null)
                fontSize = ss.intValue();
        }
        catch(Exception ee) {}
        //
        // 字体不能小于10, 未设置时用14
        if(fontSize < 10)
            fontSize = (fontSize==0)? 14 : 10;
        //
        // 字型
        String fontFamily = null;
        try {
            fontFamily = LocalSetting.getString("options.defaultFont");
        }
        catch(Exception ee) {}
        // With no saved family, the bundle's defaultFont is used.
        if(fontFamily==null || fontFamily.length()==0) {
            fontFamily = ResourceBundle.getBundle("com.zaldeza.frame.client.Res").getString("defaultFont");
        }
        changeDefaultFontSize(fontFamily, fontSize);

        UIManager.put("SearchableTextFieldUI", "com.solrinix.plaf.laf.BasicSearchableTextFieldUI");
        TableTransferHandler.enableCopyTableCell(null);
    }
    /**
     * Replaces every UIDefaults String key ending in "ont" whose value is a FontUIResource. One
     * font is shared per style group: plain, bold, and all others together. When fontFamily is
     * null, each group takes the family of the first key it meets.
     */
    public static void changeDefaultFontSize(String fontFamily, int fontSize) {
        //
        // 每种字型只创建一次字体
        Font plain = null, bold = null, italic = null;
        UIDefaults defaults = UIManager.getDefaults();
        for(Enumeration e=defaults.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            if(!(key instanceof String) || !((String)key).endsWith("ont"))
                continue;
            //
            // 修改字体
            Font old = defaults.getFont(key);
            if(!(old instanceof FontUIResource))
                continue;
            //
            // 未指定字体名时沿用原有字体
            String family = fontFamily!=null ? fontFamily : old.getFontName();
            int style = old.getStyle();
            Font newFont;
            if(style == Font.PLAIN)
                newFont = plain==null ? plain = new FontUIResource(family, style, fontSize) : plain;
            else if(style == Font.BOLD)
                newFont = bold==null ? bold = new FontUIResource(family, style, fontSize) : bold;
            else
                newFont = italic==null ? italic = new FontUIResource(family, style, fontSize) : italic;
            UIManager.put(key, newFont);
        }
        //
        // 特殊处理一些地方
        Integer ss = new Integer(fontSize+6);
        UIManager.put("InternalFrame.titlePaneHeight", ss);
        UIManager.put("InternalFrame.titleButtonHeight", ss);
        UIManager.put("InternalFrame.titleButtonWidth", ss);
        ss = new Integer(fontSize+4);
        UIManager.put("Tree.rowHeight", ss);
        UIManager.put("Table.rowHeight", ss);
    }

}
