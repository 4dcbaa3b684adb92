/*
 * Swing form for entering a registration key and storing it in the zckey column of the lisence row
 * with ID 00000001 through DB. jbInit lays out the form, getNewData supplies the typed key, and
 * save writes that key and ends the JVM. A separate button sets the stored key to null. InstallKey
 * shows the form in a frame, and closing that window, closeAction and save each exit the process.
 */
package com.solrinix.encrypt;

import com.solrinix.dbvisit.DB;
import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.swing.LimitedField;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCButton;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.ZCToolKits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InstallZcKey extends EditPaneRoot
{
  protected DB db;

  private JTextField txtKey = new LimitedField(20,50);
  private ZCButton btnClear = new ZCButton("清除原注册码(C)");

  public InstallZcKey()
  {
    super(null,true);
    // db is created only after super(null,true) returns; the clear button's listener reads it on
    // click, after construction.
    initDb();
  }

  protected void init(Object newData)
  {
    super.init(newData);
  }

  protected Object getNewData()
  {
    // Trimmed, so surrounding spaces in the field are not stored.
    return txtKey.getText().trim();
  }

  protected void initDb()
  {
    db = new DB();
  }

  protected JPanel jbInit(AbstractButton cmdSave)
  {
    ZCFixPanel detailPane = new ZCFixPanel();
    detailPane.addComToModel(new JLabel("注册码"),1,true);
    detailPane.addComToModel(txtKey,1,true);
    detailPane.newLine();
    detailPane.addComToModel(btnClear,2,true);
    btnClear.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // Sets the key to null rather than deleting the row, so the row stays in place for a
          // later save.
          db.preparedUpdate("UPDATE lisence SET zckey = null WHERE ID = ?",
                            new Object[]{"00000001"},true);
          ZCFixPanel.showMessageDialog(InstallZcKey.this,"清楚成功");
        } catch (Exception ex)
        {
          ZCFixPanel.showMessageDialog(InstallZcKey.this,"错误提示",ex.getMessage());
        }
      }
    });

    new TextFieldGroup(new JComponent[]{txtKey},cmdSave);
    return detailPane;
  }

  protected void clear()
  {

  }

  public boolean save(AbstractButton cmdSave)
  {
    db.preparedUpdate("UPDATE lisence SET zckey = ? WHERE ID = ?",
                      new Object[]{getNewData(),"00000001"},true);
    // The process ends here, so no caller ever sees the return value.
    System.exit(0);
    return true;
  }

  protected boolean closeAction()
  {
    System.exit(0);
    return true;
  }

  public static void InstallKey()
  {
    JFrame d = new JFrame("注册码安装");
    d.setContentPane(new InstallZcKey());
    d.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    d.pack();
    ZCToolKits.setLocation(d,0.5,0.5);
    d.show();
  }

  public static void main(String[] args)
  {
    InstallKey();
  }
}
