/*
 * Maintains user groups in a master-detail view: the main table lists group codes and names, and
 * the detail table lists the users joined to a group through the group membership table. Adding
 * opens an empty edit dialog. Modifying first rebuilds the selected row with its permissions
 * fetched from the server, then opens the same dialog with the code locked. Saving sends the group
 * with its chosen modules as request 7 for add or 8 for modify and, on success, copies code and
 * name back into the owner's table. Deleting sends the selected code as request 9.
 */
package com.solrinix.purview.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.DetailPane;
import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.frame.client.MainDetailPane;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.purview.data.YHZXX;
import com.solrinix.swing.CodeNoField;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.LimitedField;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.query.QueryEvent;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UserGroupPane extends MainDetailPane {
  public UserGroupPane() {
    this("");
  }

  public UserGroupPane(String mkbm) {
    super(new ComboItem[] {new ComboItem("YHZBM", "用户组编码"),
                           new ComboItem("YHZMC", "用户组名称")
                           }, "ZC_YHZ",
           new boolean[] {false, true, true, true, false, false}, mkbm);

    this.setMx(new UserListPane());
  }

  /**
   * Builds a group from the row's code and name and asks the server for its permission structure;
   * if that request fails the group is still returned, with no module structure set.
   */
  YHZXX constructedFromRow(int row) {
    YHZXX yhz = new YHZXX();
    yhz.setYhzbm( (String) getValueAt(row, "YHZBM"));
    yhz.setYhzmc( (String) getValueAt(row, "YHZMC"));

    Vector data = new Vector();
    data.add(yhz.getYhzbm()); //用户组编码
    data.add("10"); //操作类型：10：读取用户组操作权限
    ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 10, data);

    if (SecureAccesser.isSuccess(ofs, this)) {
      yhz.setModuleStructure( (ModuleStructure) ofs.getReturnedValue());
    }

    return yhz;
  }

  protected void doAdd() {
    EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "增加用户组", true,
                                   new UserGroupInfoPane(this, true));
  }

  protected void doModify() {
    UserGroupInfoPane pane = new UserGroupInfoPane(this, false);
    pane.init(constructedFromRow(mainTable.getSelectedRow()));
    // The code is locked after init fills it in, so a modify keeps the code that identifies the
    // row.
    pane.bmField.setEditable(false);
    EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "修改用户组信息", true, pane);
  }

  protected void doDelete() {
    String yhzbm = (String) getValueAtSelected("YHZBM");
    if (ZCFixPanel.isSure(this, "是否删除选中的记录？")) {
      ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 9, yhzbm);
      // Both a null response and a successful one remove the selected row locally; a failed
      // response leaves the row in place.
      if (ofs == null) {
        deleteSelectedRow();
      }
      else if (SecureAccesser.isSuccess(ofs, this)) {
        deleteSelectedRow();
      }
    }
  }

  public class UserListPane
      extends DetailPane {
    public UserListPane() {
      super(new ComboItem[] {
            new ComboItem("A.YHM", "用户名"),
            new ComboItem("SFKY", "是否可用"),
            new ComboItem("BZ", "备注")}, "ZC_YHXX A,ZC_YHYHZXX B",
            new boolean[] {false, false, false, false, false, false}, "");
      (this).setBorder(new TitledBorder("用户信息"));
      setColumnRenderer("SFKY", ZCToolKits.createSfkyRenderer());
    }

    public void loadData(Object param) {
       query(new QueryEvent(null,
             ("A.YHM = B.YHM AND RTRIM(B.YHZBM) = '" + String.valueOf(param).replace("'", "''") + "'"), false));
     }

    public Vector constructedFromTable() {
      Vector all = new Vector();
      for (int i = 0; i < mainTable.getRowCount(); i++) {
        all.add(constructedFromRow(i));
      }
      return all;
    }

    YHZXX constructedFromRow(int row) {
      YHZXX yhz = new YHZXX();
      return yhz;
    }

  }

  /**
   * Being static, it reaches the list pane only through owner, which receives the new or changed
   * row after a successful save.
   */
  static class UserGroupInfoPane extends EditPaneRoot {
    private JTextField bmField;
    private JTextField nameField;
    private ChooseModulePane choosemodulepane;

    private final UserGroupPane owner;

    UserGroupInfoPane(UserGroupPane owner, boolean toAdd) {
      super(null, toAdd);
      this.owner=owner;
    }

    protected JPanel jbInit(AbstractButton cmdSave) {
      JTabbedPane tp =new JTabbedPane();

      JPanel tab1 = initBasicInfoPane();
      tp.add(tab1, "用户组基本信息");

      choosemodulepane = new ChooseModulePane();
      tp.add(choosemodulepane, "用户组权限");

      tp.setPreferredSize(new Dimension(600, 500));

      JPanel mainPane = new JPanel(new BorderLayout());
      mainPane.add(tp);

      new TextFieldGroup(new JComponent[] {bmField, nameField}, cmdSave);

      return mainPane;
    }

    protected void init(Object newData) {
      super.init(newData);
      YHZXX old = (YHZXX) newData;
      bmField.setText(old.getYhzbm());
      nameField.setText(old.getYhzmc());
      // The group's current permissions go to the chooser's right side, which getNewData reads
      // back when saving.
      choosemodulepane.addRightModuleStructure(old.getModuleStructure());
    }

    protected Object getNewData() {
      YHZXX yhzxx = new YHZXX();
      yhzxx.setYhzbm(bmField.getText());
      yhzxx.setYhzmc(nameField.getText());
      yhzxx.setModuleStructure(choosemodulepane.getRightModuleStructure());

      return yhzxx;
    }

    public boolean save(AbstractButton cmdSave) {
      ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, (toAdd ? 7 : 8),
          getNewData());
      if (SecureAccesser.isSuccess(ofs, this)) {
        // Column order matches the owner's table: code first, then name.
        Vector row = new Vector();
        row.addElement(bmField.getText());
        row.addElement(nameField.getText());
        if (toAdd) {
          owner.addRow(row);
        }
        else {
          owner.updateSelectedRow(row);
        }
      }

      // A failed request keeps the dialog open with the input.
      return ofs.isSuccess();
    }

    private JPanel initBasicInfoPane(){
      JPanel basicInfoPane = new JPanel();

      ZCFixPanel subPane = new ZCFixPanel();
      bmField = new CodeNoField(8);
      nameField = new LimitedField(20);

      JLabel bmLabel = new JLabel("用户组编码");
      JLabel nameLabel = new JLabel("用户组名称");

      // The first label is placed explicitly at grid cell 0,0; the following components continue
      // in order, with newLine starting the name row.
      subPane.addComToModel(bmLabel, 0, 0, 1, 1);
      subPane.addComToModel(bmField);
      subPane.newLine();
      subPane.addComToModel(nameLabel);
      subPane.addComToModel(nameField);

      basicInfoPane.setLayout(new BorderLayout());
      basicInfoPane.add(subPane, BorderLayout.CENTER);

      return basicInfoPane;
    }
  }
}
