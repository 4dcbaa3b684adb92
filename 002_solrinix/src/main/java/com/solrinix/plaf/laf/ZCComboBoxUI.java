/*
 * Rebinds the combo box's up and down key actions and replaces its popup so that, when the editor
 * is a SearchableTextField whose BasicSearchableTextFieldUI popup is showing, the combo's own
 * popup stays as it is. installKeyboardActions swaps in ScrollAction, which either moves the
 * selection or opens the popup through setPopupVisible. That method checks the editor's popup
 * before deferring to the base class. ZCComboPopup's key handler adds F4 toggling.
 */
package com.solrinix.plaf.laf;

import com.solrinix.swing.SearchableTextField;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * <pre>
 * Combined UI (composition) to use at comboboxes and searchabletextfields/comboboxes as delegate.
 * </pre>
 * 
 */
public class ZCComboBoxUI extends BasicComboBoxUI {

  public static ComponentUI createUI(final JComponent c) {
    return new ZCComboBoxUI();
  }

  @Override
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    final ActionMap am = comboBox.getActionMap();
    if (null != am) {
      // ActionMap.get also searches parent maps, so once a ScrollAction is bound, repeated
      // installs skip the two puts.
      if (!(am.get("selectNext") instanceof ScrollAction))
      {
        // changes the ActionMap to be able to toggle popups
        am.put("selectPrevious", new ScrollAction(true));
        am.put("selectNext", new ScrollAction(false));
      }
    }
  }

  static class ScrollAction extends AbstractAction {

    /**
     * True binds the action to selectPreviousPossibleValue, false to selectNextPossibleValue.
     */
    boolean upward;

    ScrollAction(final boolean upward) {
      this.upward = upward;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      final JComboBox comboBox = (JComboBox) e.getSource();
      if (!comboBox.isEnabled()) {
        return;
      }

      final ZCComboBoxUI ui = (ZCComboBoxUI) comboBox.getUI();

      // For a non-editable combo, or one whose popup is already open, the arrow moves the
      // selection; for an editable combo with a closed popup, the first arrow press only opens the
      // popup.
      if (!comboBox.isEditable() || ui.isPopupVisible(comboBox)) {
        if (upward) {
          ui.selectPreviousPossibleValue();
        } else {
          ui.selectNextPossibleValue();
        }
      } else {
        // While the editor's search popup is visible, the arrow is left to the text field's own
        // key listeners and the combo popup is not opened.
        if (ui.editor instanceof SearchableTextField) {
          final SearchableTextField txtField = (SearchableTextField) ui.editor;
          final TextUI editorUI = txtField.getUI();
          if (editorUI instanceof BasicSearchableTextFieldUI) {
            if (((BasicSearchableTextFieldUI) editorUI).isPopupVisible(txtField)) {
              return;
            }
          }
        }
        // to activate the popup
        ui.setPopupVisible(comboBox, true);
      }
    }
  }

  @Override
  protected ComboPopup createPopup() {
    return new ZCComboPopup(this, comboBox);
  }

  @Override
  public void setPopupVisible(final JComboBox c, final boolean v) {
    // with a searchable text field as editor the combo popup is left alone while the editor's own popup is visible;
    // with any other editor the popup is shown or hidden as asked
    if (editor instanceof SearchableTextField) {
      final SearchableTextField txtField = (SearchableTextField) editor;
      final TextUI editorUI = txtField.getUI();
      if (editorUI instanceof BasicSearchableTextFieldUI) {
        if (((BasicSearchableTextFieldUI) editorUI).isPopupVisible(txtField)) {
          return;
        }
      }
    }
    super.setPopupVisible(c, v);
  }

  protected static class ZCComboPopup extends BasicComboPopup {

    private final ZCComboBoxUI ui;

    public ZCComboPopup(final ZCComboBoxUI ui, final JComboBox cBox) {
      super(cBox);
      this.ui = ui;
    }

    @Override
    protected KeyListener createKeyListener() {
      return new InvocationKeyHandler(this);
    }

    static class InvocationKeyHandler extends BasicComboPopup.InvocationKeyHandler {

      private final ZCComboPopup popup;

      /**
       * @see javax.swing.plaf.basic.BasicComboPopup.InvocationKeyHandler#InvocationKeyHandler()
       */
      InvocationKeyHandler(final ZCComboPopup popup) {
        // BasicComboPopup.InvocationKeyHandler is an inner class, so the qualified super call
        // binds it to the given popup as its enclosing instance.
        popup.super();
        this.popup = popup;
      }

      @Override
      public void keyReleased(final KeyEvent e) {
        // F4 toggles the popup whether or not the combo is editable; other released keys reach the
        // base handler only when the combo is non-editable and its popup is visible.
        if (e.getKeyCode() == KeyEvent.VK_F4) {
          popup.ui.toggleOpenClose();
        } else {
          if (!popup.comboBox.isEditable()) {
            if (popup.isVisible()) {
              super.keyReleased(e);
            }
          }
        }
      }

    }
  }
}
