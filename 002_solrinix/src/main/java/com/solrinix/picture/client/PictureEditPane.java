/*
 * Shows the pictures held on the server for one type and number (bh) in a viewer, and opens a
 * modal dialog to edit them. loadData sets bh, fetches the pictures and enables the edit button,
 * which starts disabled; clear empties the viewer and disables it again. The dialog's IUPane edits
 * a copy of the shown pictures, sends them with the owner's type and bh on save, and on success
 * calls firePicChanged so the viewer fetches them again.
 */
package com.solrinix.picture.client;

import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.picture.data.Picture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  图片(增加/编辑)面板
 */
public class PictureEditPane
    extends JPanel {
  protected String type = null;
  protected String bh = null;

  protected boolean isShownEditButton = true;
  //工具栏按钮
  protected JButton butEdit = null;
  protected PictureIUPane picPane = null;

  public PictureEditPane(String type, boolean isShownEditButton) {
    this.type = type;
    this.isShownEditButton = isShownEditButton;
    initUI();
  }

  private void initUI() {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
        Color.blue), "图片信息"));

    // The flags show prev, next and, when isShownEditButton is set, add; delete, save-as and close
    // stay hidden, and the seventh flag has no button.
    picPane = new PictureIUPane(type,
                                new boolean[] {true, true, isShownEditButton, false, false, false, false});

    if (isShownEditButton) {
      // With all three shown, the visible buttons are prev, next and add, so index 2 is the add
      // button; its listener to picPane is removed and it is reused as the edit button.
      butEdit = picPane.getButton(2, true);
      butEdit.setText("编辑");
      butEdit.setEnabled(false);
      butEdit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doEditEvent();
        }
      });
    }
    add(picPane, BorderLayout.CENTER);
    setVisible(true);
  }

  /**
   * 载入优化图片
   * @param param Object
   */
  public void loadData(Object param) {
    // param must be a String holding the bh, or this cast throws ClassCastException.
    bh = (String) param;
    picPane.setPics(bh);
    if (butEdit != null) {
      butEdit.setEnabled(true);
    }
  }

  public String getType() {
    return type;
  }
  
  public void firePicChanged(){
    // Fetches again with the bh from the last loadData, so loadData must have run first.
    picPane.setPics(bh);
  }

  public void clear() {
    picPane.removePics();
    picPane.repaint();
    if (butEdit != null) {
      butEdit.setEnabled(false);
    }
  }

  public void doEditEvent() {
    IUPane pane = new IUPane(this, false);
    // getPics hands over a copy of the vector, so edits in the dialog reach the viewer only
    // through firePicChanged after a successful save.
    pane.init(picPane.getPics());
    EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "编辑图片", true,
                                   pane);
  }

  /**
   * 编辑优化图片信息的窗体。
   */
  static class IUPane
      extends EditPaneRoot {

    /**
     * Built in jbInit; init relies on it already existing.
     */
    protected PictureIUPane picturePane;

    private final PictureEditPane owner;

    public IUPane(PictureEditPane owner, boolean toAdd) {
      super(null, toAdd);
      this.owner = owner;
      picturePane = null;
    }

    /**
     * 初始化操作，将传入newData赋给内部变量，同时给界面赋值。
     * @param newData Object
     */
    protected void init(Object newData) {
      super.init(newData);
      picturePane.setPics( (Vector) newData);
    }

    /**
     * 从界面中获取新录入的数据
     * @return Object
     */
    protected Object getNewData() {
      Picture pic = new Picture();
      // The Picture sent on save takes type and bh from the owner and the picture list as edited
      // in this dialog.
      pic.setType(owner.getType());
      pic.setBh(owner.bh);
      pic.setPics(picturePane.getPics());
      return pic;
    }

    /**
     * 生成界面UI
     * @param cmdSave AbstractButton
     * @return JPanel
     */
    protected JPanel jbInit(AbstractButton cmdSave) {
      JPanel mainPane = new JPanel();
      mainPane.setLayout(new BorderLayout());

      // Shows prev, next, add, delete and save-as; close is hidden.
      picturePane = new PictureIUPane(owner.getType(),
                                      new boolean[] {true, true, true, true,
                                      true, false});
      picturePane.setBorder(BorderFactory.createTitledBorder(
          BorderFactory.createLineBorder(Color.blue), "图片信息"));

      mainPane.add(picturePane, BorderLayout.NORTH);

      return mainPane;
    }

    /**
     * 清空界面上数据
     */
    protected void clear() {}

    public boolean save(AbstractButton cmdSave) {
      Picture newData = (Picture) getNewData();
      // Same request code as PictureIUPane.setPics. It differs only in the leading Integer (1
      // here, 0 there) and in carrying the new Picture.
      // On failure the message is shown and the dialog stays open with the pictures.
      if (!SecureAccesser.isSuccess(SecureAccesser.commitRequest(999999, 2,
                                   new Object[] {new Integer(1), newData, newData}), this))
        return false;
      owner.firePicChanged();
      return true;
    }

  }

}
