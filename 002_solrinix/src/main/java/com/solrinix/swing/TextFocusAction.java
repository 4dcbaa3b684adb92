/*
 * Makes Enter in a text field fire the field's own action listeners and then move focus forward.
 * installTextActionMap binds the shared SINGLETON to Enter in keymaps named after the text field,
 * searchable text field and password field UI classes. It then records in UIManager that Enter is
 * taken.
 */
package com.solrinix.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.TextAction;

/**
 * <p>Title: 文本框获焦回车</p>
 */

public final class TextFocusAction extends TextAction {

  public final static TextFocusAction SINGLETON = new TextFocusAction();
  public final static KeyStroke FOCUS_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
  private TextFocusAction() {
    super("transferFocus");
  }

  public String getName() {
    return (String) getValue(Action.NAME);
  }

  public void actionPerformed(ActionEvent e) {
    JTextComponent target = getFocusedComponent();
    // Posting first lets the field's ActionListeners run before focus leaves it.
    if( (target instanceof JTextField) &&
       ( (JTextField) target).getListeners(ActionListener.class).length > 0) {
      ( (JTextField) target).postActionEvent();
    }
    // An explicitly set next focusable component takes precedence over the traversal done by
    // transferFocus.
    if (e.getSource() instanceof JComponent) {
      Component nextComp = ( (JComponent) e.getSource()).
          getNextFocusableComponent();
      if (nextComp != null) {
        nextComp.requestFocus();
        return;
      }
    }
    ( (Component) e.getSource()).transferFocus();
  }

  public boolean isEnabled() {
    JTextComponent target = getFocusedComponent();
    // Enabled only while a JTextField has focus, so the binding does nothing for other text
    // components.
    if(target instanceof JTextField) return true;
    return false;
  }

  public static void installTextActionMap() {
    installActionMap("TextFieldUI");
    installActionMap("SearchableTextFieldUI");
    installActionMap("PasswordFieldUI");

    // 标记回车键已用于转移焦点
    UIManager.put("solrinixEnterDefault",Boolean.TRUE);
  }

  private static Keymap installActionMap(String uiClassKey) {
      String uiClass = UIManager.getString(uiClassKey);
      // Look-and-feels that do not register this key are skipped, returning null.
      if (uiClass == null) return null;

      // Keeps the simple class name, e.g. "javax.swing.plaf.basic.BasicTextFieldUI" becomes
      // "BasicTextFieldUI"; the keymap takes that name and inherits the default keymap.
      int lastDot = uiClass.lastIndexOf('.');
      if (lastDot != -1) uiClass = uiClass.substring(lastDot + 1);

        Keymap map = JTextComponent.addKeymap(uiClass, JTextComponent.getKeymap(JTextComponent.DEFAULT_KEYMAP));
      map.addActionForKeyStroke(FOCUS_KEY_STROKE, TextFocusAction.SINGLETON);
      return map;
  }

}
