/*
 * Manages user accounts: a master table over ZC_YHXX rows with a detail list of the selected
 * user's groups, plus a tabbed dialog for adding or modifying a user. The dialog (UserInfoPane)
 * does not own its basic-info fields; it asks the owning UserPane to build them, fills them
 * through the owner and reads them back through the owner when saving. Group and permission data
 * move through SecureAccesser requests on service 1001, each operation using its own code. A
 * successful save is mirrored into the table row locally, and modifying or deleting the user named
 * "admin" is refused before any dialog or request.
 */
package com.solrinix.purview.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.DetailPane;
import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.frame.client.LoginGUI;
import com.solrinix.frame.client.MainDetailPane;
import com.solrinix.frame.client.MainPaneRoot;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.purview.data.UserGroup;
import com.solrinix.purview.data.YHXX;
import com.solrinix.purview.data.YHZXX;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.LimitedField;
import com.solrinix.swing.SelectPane;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCComboBox;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.query.FilterComp;
import com.solrinix.swing.query.QueryEvent;
import com.solrinix.swing.query.QueryItem;
import com.solrinix.swing.query.QueryPane;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UserPane extends MainDetailPane {
    //默认密码
    public static final String DEFAULT_PASSWORD = "password";
    //用户组列表
    UsergroupListPane usergroup = new UsergroupListPane();

    //用户基本信息
    protected JTextField txtYhm; //用户名
    protected JTextField txtYhxm; //用户姓名
    /**
     * Shared between this pane and every dialog it opens; jbInit resets it to "1" and, when
     * modifying, initUserBasicInfoPane(YHXX) then selects index 1 or 0 from the user's usable
     * flag.
     */
    protected ZCComboBox sfkybox = new ZCComboBox(ZCToolKits.
                                                createSfkyRenderer());
    /**
     * These two fields, like txtYhm, txtYhxm and txtBz, stay null until initUserBasicInfoPane()
     * runs while a dialog is being built, so the form accessors only work inside a dialog.
     */
    protected JPasswordField password; //输入密码
    protected JPasswordField surePassword; //重复密码
    protected JTextArea txtBz;

    /**
     * Hides the MM column so passwords are not shown, renders SFKY through the shared renderer,
     * and registers the group list as the detail pane for the selected user.
     */
    public UserPane(Object[] columns,                    String tableList,
                    boolean[] cmdShowList, String modleID) {
        super(columns, tableList, cmdShowList, modleID);
        hideColumn("MM");
        setColumnRenderer("SFKY", ZCToolKits.createSfkyRenderer());
        setMx(usergroup);
    }

    public UserPane(String modleID) {
        // The column order YHM, XM, MM, SFKY, BZ must match convertUserBasicInfoToRow, because
        // rows built there are added to or replace table rows by position.
        this(new ComboItem[] {
             new ComboItem("YHM", "用户名"),
             new ComboItem("XM", "用户姓名"),
             new ComboItem("MM", "密码"),
             new ComboItem("SFKY", "是否可用"),
             new ComboItem("BZ", "备注")
             }, "ZC_YHXX",
             new boolean[] {
             false, true, true, true, false, true, true},
             modleID);
    }

    public UserPane() {
        this("");
    }

    //从指定的行获取用户的基本信息
    protected YHXX getUserBaseInfo(int row) {
        YHXX info = new YHXX();
        info.setYhm( (String) getValueAt(row, "YHM"));
        info.setYhxm( (String) getValueAt(row, "XM"));
        info.setPassword( (String) getValueAt(row, "MM"));
        // The usable flag is stored as text: only "1" means usable, any other value means not, and
        // a null cell throws NullPointerException here.
        info.setIsUse( ( (String) getValueAt(row, "SFKY")).equals("1"));
        info.setBz( (String) getValueAt(row, "BZ"));
        return info;
    }

    //从指定的行获取用户信息及其权限模块结构
    protected YHXX constructedFromRow(int row) {
        YHXX info = getUserBaseInfo(row);
        // Request 16 is keyed by user name; if it fails, the returned info simply has no module
        // structure set.
        ObjectFromServlet response = SecureAccesser.commitRequest(1001,
                                                                  16,
                                                                  info.getYhm());
        if (SecureAccesser.isSuccess(response, this)) {
            info.setModuleStructure( (ModuleStructure)response.getReturnedValue());
        }
        return info;
    }

    protected void doAdd() {
        EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "增加用户", true,
                                      new UserInfoPane(this, true));
    }

    protected void doModify() {
        // Compares the exact cell value, so the guard only matches a name stored as "admin".
        if(getValueAtSelected("YHM").equals("admin")){
           ZCFixPanel.showMessageDialog(null,"警告！","admin用户为系统默认用户不可修改！");
           return;
        }else{
          UserInfoPane pane = new UserInfoPane(this, false);
          EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "修改用户", true, pane);
        }
    }

    protected void doDelete(){
      String yhm = (String)getValueAtSelected("YHM");
        if(yhm.equals("admin")) {
            ZCFixPanel.showMessageDialog(null,"警告！","admin用户为系统默认用户不可修改！");
            return;
        }
        if (ZCFixPanel.isSure(this, "是否删除选中的记录？")) {
            ObjectFromServlet response = SecureAccesser.commitRequest(
                    1001,
                    15,
                    yhm);
            // A null response is treated like success, so the row is still removed from the table.
            if ( (response == null) || SecureAccesser.isSuccess(response, this)) {
                deleteSelectedRow();
            }
        }
    }

    protected QueryPane getQueryPane() {
        QueryPane queryPane = new QueryPane();
        queryPane.addQueryItem(new QueryItem(new ComboItem[] {
                                             new ComboItem("YHM", "用户名"),
                                             new ComboItem("XM", "姓名"),
                                             new ComboItem("BZ", "备注")},
                                             new FilterComp()));
        // Adds a second filter on SFKY with a combo box alongside the text filter over name, full
        // name and remarks.
        queryPane.addQueryItem(createQueryItem("SFKY", ZCToolKits.createSfkyComBox(), (byte) 0));
        return queryPane;
    }

    //用用户信息填充基本信息面板
    protected void initUserBasicInfoPane(YHXX info) {
        txtYhm.setText(info.getYhm());
        txtYhxm.setText(info.getYhxm());
        // Both password fields get the placeholder rather than the real password; getUserBasicInfo
        // recognises the unchanged placeholder on modify and submits no password.
        password.setText(DEFAULT_PASSWORD);
        surePassword.setText(DEFAULT_PASSWORD);
        sfkybox.setSelectedIndex(info.isUse() ? 1 : 0);
        txtBz.setText(info.getBz());
        // The user name is locked when editing because it is the key that requests 16 and 11 and
        // the group filter use.
        txtYhm.setEditable(false);
    }

    protected YHXX getUserBasicInfo(boolean toAdd) {
        YHXX info = new YHXX();
        //设置是否可用属性
        info.setIsUse(sfkybox.getSelectedItem().toString().equals("1"));
        info.setBz(txtBz.getText());
        String pwd;
        //修改时密码未变动则不提交密码
        if (!toAdd &&
            new String(password.getPassword()).equals(DEFAULT_PASSWORD)) {
            pwd = null;
        }
        else {
            pwd = new
                String(LoginGUI.encyptPassword(new String(password.getPassword()).toCharArray()));
        }
        // The same value (encrypted text or null) later lands in the hidden MM column through
        // convertUserBasicInfoToRow.
        info.setPassword(pwd);
        info.setYhm(txtYhm.getText());
        info.setYhxm(txtYhxm.getText().trim());
        return info;
    }

    //将用户基本信息转换为表格行
    protected Vector convertUserBasicInfoToRow(YHXX info) {
        Vector row = new Vector();
        row.add(info.getYhm());
        row.add(info.getYhxm());
        row.add(info.getPassword());
        row.add(info.isUse() ? "1" : "0");
        row.add(info.getBz());
        return row;
    }

    /**
     * 子类继承该方法修改标签页，如添加子功能窗口等。
     * @param tp JTabbedPane
     * @param toAdd boolean
     */
    protected void addOtherTabPane(JTabbedPane tp, boolean toAdd) {
    }

    /**
     * Creates fresh field instances on each call and stores them in the owner's fields, replacing
     * the ones any earlier dialog used.
     */
    protected JPanel initUserBasicInfoPane() {
        JPanel basicInfoPane = new JPanel();

        ZCFixPanel subPane = new ZCFixPanel();
        txtYhm = new LimitedField(10);
        txtYhxm = new LimitedField(50);
        password = new JPasswordField(22);
        surePassword = new JPasswordField(22);
        txtBz = new JTextArea(10, 5);
        subPane.addComToModel(new JLabel(getString("YHM")));
        subPane.addComToModel(txtYhm, true);
        subPane.addComToModel(new JLabel(getString("XM")));
        subPane.addComToModel(txtYhxm, true);
        subPane.newLine();
        subPane.addComToModel(new JLabel(getString("MM")));
        subPane.addComToModel(password);
        subPane.addComToModel(new JLabel("确认密码"));
        subPane.addComToModel(surePassword);
        subPane.newLine();
        subPane.addComToModel(new JLabel(getString("SFKY")));
        subPane.addComToModel(sfkybox, true);

        JScrollPane bzPane = new JScrollPane(txtBz);
        bzPane.setBorder(BorderFactory.createTitledBorder("备注"));
        basicInfoPane.setLayout(new java.awt.BorderLayout());
        basicInfoPane.add(subPane, BorderLayout.NORTH);
        basicInfoPane.add(bzPane, BorderLayout.CENTER);

        return basicInfoPane;
    }

    /**
     * Static nested class with an explicit owner, so every field access goes through owner rather
     * than an implicit outer instance.
     */
    static class UserInfoPane
        extends EditPaneRoot {

        UserSelectPane userPane;

        private ChooseModulePane choosemodulepane;
        private final UserPane owner;

        UserInfoPane(UserPane owner, boolean toAdd) {
            super(null, toAdd);
            this.owner = owner;
        }

        protected JPanel jbInit(AbstractButton cmdSave) {
            // Resets the usable box to "1" as the default for a new user; in modify mode init then
            // overrides it from the record.
            owner.sfkybox.setSelectedItem("1");
            JTabbedPane tp = new JTabbedPane();

            // Must run before initUserPane, since in modify mode that method calls init, which
            // writes into the fields created here.
            tp.add(owner.initUserBasicInfoPane(), "用户基本信息");

            //新建用户权限面板
            choosemodulepane = new ChooseModulePane();

            // Placed after choosemodulepane is created because initUserPane may call init, which
            // adds the user's modules to that pane.
            tp.add(initUserPane(), "用户所属组");
            tp.add(choosemodulepane, "用户权限");

            owner.addOtherTabPane(tp, toAdd);

            tp.setPreferredSize(new Dimension(600, 500));

            JPanel mainPane = new JPanel(new BorderLayout());
            mainPane.add(tp);

            new TextFieldGroup(new JComponent[] {
                               owner.txtYhm, owner.txtYhxm,
                               owner.password,
                               owner.surePassword},
                               cmdSave);
            owner.txtYhm.requestFocus();
            return mainPane;
        }

        /**
         * Fills the shared form from the YHXX and loads its module structure into the right side
         * of the permission pane; a null module structure is passed on unchanged.
         */
        protected void init(Object newData) {
            super.init(newData);
            YHXX info = (YHXX) newData;
            owner.initUserBasicInfoPane(info);
            choosemodulepane.addRightModuleStructure(info.getModuleStructure());
        }

        protected Object getNewData() {
            YHXX info = owner.getUserBasicInfo(toAdd);
            // Group membership comes from the destination list of the select pane, permissions
            // from the right side of the module pane.
            info.setUserGroupInfo(userPane.getSelectedListData());
            info.setModuleStructure(choosemodulepane.getRightModuleStructure());

            return info;
        }

        public boolean save(AbstractButton cmdSave) {
            // Both fields are compared before anything is sent; on mismatch the dialog stays open
            // with the first field focused and selected.
            if (! (new String(owner.password.getPassword())).equals(new String

                (owner.surePassword.getPassword()))) {
                ZCFixPanel.showMessageDialog(this, "密码不匹配", "前后输入的密码不相同");
                owner.password.selectAll();
                owner.surePassword.selectAll();
                owner.password.requestFocus();
                return false;
            }
            YHXX info = (YHXX) getNewData();
            ObjectFromServlet response = SecureAccesser.commitRequest(
                    1001,
                    toAdd ? 13 : 14,
                    info);
            if (SecureAccesser.isSuccess(response, this)) {
                Vector row = owner.convertUserBasicInfoToRow(info);
                if (toAdd) {
                    owner.addRow(row);
                }
                else {
                    owner.updateSelectedRow(row);
                }
                return true;
            }
            else {
                return false;
            }

        }

        private JPanel initUserPane() {
            Vector left = new Vector(0);
            Vector right = new Vector(0);
            // In modify mode the form is filled from the selected row first, so the request below
            // is keyed by that user's name; when adding, txtYhm is still empty and an empty name
            // is sent.
            if (!toAdd)init(owner.constructedFromRow(owner.mainTable.getSelectedRow()));
            ObjectFromServlet response = SecureAccesser.commitRequest(
                    1001,
                    11,
                    owner.txtYhm.getText() + "");
            if(SecureAccesser.isSuccess(response, this)){
              // Index 0 holds the groups already assigned (right list) and index 1 all groups
              // (left list, less the assigned ones). If the request fails, both lists stay empty.
              Vector ret = ( (Vector)response.getReturnedValue());
              right = (Vector) ret.get(0);
              left = (Vector) ret.get(1);
              if (left.size() == 0)
              {
                ZCFixPanel.showMessageDialog(null, null, "没有可选的用户组！");
              }
            }
            // Whatever lists were obtained (possibly empty) become the source and destination
            // lists of the selector.
            userPane = new UserSelectPane(this, left, right, "所有可选用户组", "已选用户组");
            return userPane;
        }

        static class UserSelectPane extends SelectPane {
            private final UserInfoPane infoPane;
            UserSelectPane(UserInfoPane infoPane,  Vector left, Vector right, String sourceListName,
                           String destineListName){
              super(left, right, sourceListName, destineListName);
              this.infoPane = infoPane;
            }

            /**
             * After the base class moves the item, request 10 is sent with the group code wrapped
             * in a Vector, and the returned modules are merged into the permission pane.
             */
            protected void addItemToSelected(Object item) {
                super.addItemToSelected(item);
                UserGroup userGroup = new UserGroup();
                // The item must be a UserGroup; any other object throws ClassCastException after
                // the base class has already moved it.
                userGroup = (UserGroup) item;
                Vector data = new Vector();
                data.add(userGroup.getYhzbm());
                ObjectFromServlet response = SecureAccesser.commitRequest(
                    1001,
                    10,
                    data);
                if (SecureAccesser.isSuccess(response, UserSelectPane.this)) {
                    infoPane.choosemodulepane.addRightModuleStructure( (
                        ModuleStructure) response.getReturnedValue());
                }
            }

            /**
             * Unlike adding, request 12 receives the bare group code, and the returned Vector
             * tells the permission pane which module entries to remove.
             */
            protected void delelteItemFromSelected(Object item) {
                super.delelteItemFromSelected(item);
                UserGroup userGroup = new UserGroup();
                userGroup = (UserGroup) item;
                ObjectFromServlet response = SecureAccesser.commitRequest(
                    1001,
                    12,
                    userGroup.getYhzbm());
                if (SecureAccesser.isSuccess(response, UserSelectPane.this)) {
                    Vector res = (Vector)response.getReturnedValue() ;
                    infoPane.choosemodulepane.deleteModuleStructure(res);
                }
            }

        }
    }

    /**
     * Lists the groups of the user selected in the master table by joining ZC_YHZ (A) with
     * ZC_YHYHZXX (B).
     */
    public class UsergroupListPane extends DetailPane {

        public UsergroupListPane() {
            super(new ComboItem[] {
                  new ComboItem("A.YHZBM", "用户组编码"),
                  new ComboItem("YHZMC", "用户组名称")},
                  "ZC_YHZ A,ZC_YHYHZXX B", new
                  boolean[] {
                  false, false, false, false, false, false},
                  "");
            setBorder(new TitledBorder("用户组信息"));

        }

        public void loadData(Object param) {
            // Single quotes in the user name are doubled, e.g. a'b becomes 'a''b', and RTRIM drops
            // trailing blanks of stored names; a null param becomes the text "null".
            String filter = "A.YHZBM = B.YHZBM AND RTRIM(B.YHM) = '"+
                            String.valueOf(param).replace("'", "''") +"'";
            query(new QueryEvent(null, filter, false));
        }

        public Vector constructedFromTable() {
            Vector all = new Vector();
            // Produces one entry per table row, in table order.
            for (int i = 0; i < mainTable.getRowCount(); i++) {
                all.add(constructedFromRow(i));
            }
            return all;
        }

        YHZXX constructedFromRow(int row) {
            YHZXX info = new YHZXX();
            return info;
        }
    } ;
}
