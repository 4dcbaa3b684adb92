/*
 * Holds a title, an input component and a width together as one entry, through plain getters and
 * setters with no checks. The no-argument constructor leaves the title and component null and the
 * width zero.
 */
package com.solrinix.swing;

import javax.swing.JComponent;

public class InputItem {

  private String showTitle;
  private JComponent component;
  private int comWidth;

  public InputItem() {
    super();
  }

  public InputItem(String title,JComponent com1,int width){
    setShowTitle( title);
    setComponent(com1);
    setComWidth(width);
  }

  public String getShowTitle() {
    return showTitle;
  }

  public void setShowTitle(String showTitle) {
    this.showTitle = showTitle;
  }

  public void setComponent(JComponent component) {
    this.component = component;
  }

  public JComponent getComponent() {
    return this.component;
  }

  public void setComWidth(int comWidth) {
    this.comWidth = comWidth;
  }

  public int getComWidth() {
    return comWidth;
  }
}
