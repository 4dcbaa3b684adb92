/*
 * Property dialog for a label element on the report canvas. initData copies the label's bounds,
 * font, text and two choice indices into the inherited form fields plus a text area and two combo
 * boxes. On OK, dataValidate checks the text length and updateData writes the values back, keeping
 * any new position or size that breaks the minimum size or canvas bounds unchanged; Cancel just
 * closes.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.gui.AttrBaseConfig;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

 class SLabelAttrConfig extends AttrBaseConfig
  implements ActionListener {

  private static final ResourceBundle rb=ResourceLoader.getBundle();
  /**
   * Holds the label text; dataValidate rejects more than 1000 characters.
   */
  private JTextArea labelTitle = new JTextArea(5, 20);
  /**
   * Choice lists come from the resource bundle, and the selected index itself is what gets stored
   * on the label, so item order must match the indices the label uses.
   */
  protected JComboBox objectLocation = new JComboBox<>(rb.getStringArray("availableLocations"));
  protected JComboBox ltype = new JComboBox<>(rb.getStringArray("availableHAlignments"));
  /**
   * The label being edited, set by initData and read by updateData, so initData must run before OK
   * is pressed.
   */
  private transient SLabelVO parent = null;
  SLabelAttrConfig(Frame f){
    super(f, rb.getString("labelProperty"));
    addLabelTitle();
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    pack();
    setResizable(false);
  }

  /**
   * The font style int is used directly as the style combo index, so the combo's item order must
   * follow the Font style values.
   */
  public void initData(SLabelVO parent){
    this.parent = parent;
    setX0(parent.getX());
    setY0(parent.getY());
    setW(parent.getWidth());
    setH(parent.getHeight());
    Font font = parent.getShowFont();
    jfontformat.setSelectedItem(font.getFamily());
    jfontsize.setSelectedItem("" + font.getSize());
    jfonttype.setSelectedIndex(font.getStyle());
    labelTitle.setText(parent.getShowText());
    objectLocation.setSelectedIndex(parent.getObjectLocation());
    ltype.setSelectedIndex(parent.getLocationInReport());
  }
  /**
   * Adds three rows below the inherited fields: the wrapping text area in a scroll pane, then the
   * location and layout combos.
   */
  private void addLabelTitle() {
     attrPanel.newLine();
     attrPanel.addComToModel(new JLabel(rb.getString("titleProperty"),
                                  SwingConstants.RIGHT), false);
     attrPanel.addComToModel(new JScrollPane(labelTitle), 3, 1, 1);
     labelTitle.setLineWrap(true);
    attrPanel.newLine();
    attrPanel.addComToModel(new JLabel(rb.getString("objectLocation"),SwingConstants.RIGHT),false);
    attrPanel.addComToModel(objectLocation,false);
    attrPanel.newLine();
    attrPanel.addComToModel(new JLabel(rb.getString("objectLayout"),SwingConstants.RIGHT),false);
    attrPanel.addComToModel(ltype,false);
  }
  @Override
public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    if (o == okButton) {
      if(!dataValidate()) return;
      updateData();
    }
    dispose();
  }
  @Override
protected boolean dataValidate(){
      if (labelTitle.getText().length() > 1000) {
          ZCFixPanel.showMessageDialog(this,rb.getString("tip"),
                                    rb.getString("labelTitleTooLong"));
          return false;
        }
      return true;
  }
  @Override
protected void updateData(){
    // Starts from the label's current bounds and takes only the edited values that meet the
    // minimum size and fit on the canvas.
    int newx = parent.getX(),newy = parent.getY(), neww = parent.getWidth(), newh = parent.
        getHeight();
    int x = getX0();
    int y = getY0();
    int w = getW();
    int h = getH();
    // Example with canvas width 500, minimum 20, current x 10 and width 100: x 450 with width 40
    // is taken whole. For x 450 with width 10, the old width is kept, and since 450 + 100 exceeds
    // 500 the old x stays too. A width at or above the minimum that does not fit changes neither
    // value.
    if (w >= parent.getMinWidth()) {
      if (x + w <= parent.getCanvasWidth()) {
        newx = x;
        neww = w;
      }
    }
    else {
      if (x + neww <= parent.getCanvasWidth()) {
        newx = x;
      }
    }
    // Height and y follow the same rules against the canvas height and minimum height.
    if (h >= parent.getMinHeight()) {
      if (y + h <= parent.getCanvasHeight()) {
        newy = y;
        newh = h;
      }
    }
    else {
      if (newh + y <= parent.getCanvasHeight()) {
        newy = y;
      }
    }
    parent.setLocation(newx, newy);
    parent.setSize(neww, newh);
    // The size combo text must parse as an integer, and the style combo index is passed as the
    // font style.
    parent.setShowFont(jfontformat.getSelectedItem().toString(),
                       Integer.parseInt(jfontsize.getSelectedItem().toString()),
                       jfonttype.getSelectedIndex());
    parent.setShowText(labelTitle.getText());
    parent.setObjectLocation(objectLocation.getSelectedIndex());
    parent.setLocationInReport(ltype.getSelectedIndex());
  }
}
