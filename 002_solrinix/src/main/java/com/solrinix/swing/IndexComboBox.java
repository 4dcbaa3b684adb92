/*
 * Adds type-to-search to a non-editable combo box. Key presses build a search string that is shown
 * in a small popup label, and each change runs a binary search over the model that selects the
 * nearest element. The search buffer and popup are shared state: hidePopup resets them, and the
 * buffer is cleared when the popup has been hidden some other way.
 */
package com.solrinix.swing;

import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class IndexComboBox extends JComboBox {
  private transient StringBuffer searchTxt = new StringBuffer();
  private transient JPopupMenu pop;
  private transient JLabel text;
  public IndexComboBox() {
  }

  public IndexComboBox(ComboBoxModel aModel) {
    super(aModel);
  }

  public IndexComboBox(Object[] items) {
    super(items);
  }

  public IndexComboBox(Vector items) {
    super(items);
  }

  public void processKeyEvent(KeyEvent e) {
    int code = e.getKeyCode();
    // Only key presses on non-editable boxes with more than two items are handled here. Codes
    // above 24 also take in Delete and Escape, which the branches below handle.
    if (e.getID() == KeyEvent.KEY_PRESSED &&
        !isEditable() &&
        getItemCount() > 2 &&
        (
        //Delete or BackSpace
        (code == KeyEvent.VK_BACK_SPACE ||
         //Enter
         code == KeyEvent.VK_ENTER ||
         //Number 0..9 a-z A-Z and space
         //more
         code > 24 && !e.isActionKey()))
        ) {
      int len = searchTxt.length();
      // A buffer left over while the popup is hidden means the earlier search has ended, so typing
      // starts fresh.
      if ( (len > 0) && (pop != null) && (!pop.isVisible()))
        searchTxt.setLength(len = 0);
      if (code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE) {
        //Delete or BackSpace
        if (len > 0)
          searchTxt.deleteCharAt(len - 1);
      }
      else if (code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_ENTER) {
        //ESCAPE or Enter
        if (pop != null && pop.isVisible())
          pop.setVisible(false);
        super.processKeyEvent(e);
        return;
      }
      else if (!(code == KeyEvent.VK_SPACE && len == 0))
        //Number 0..9 a-z A-Z an space except first space
        searchTxt.append(e.getKeyChar());
      // createPopup also creates the text label, so it must run before text is used.
      if (pop == null)
        pop = createPopup();
      if (searchTxt.length() > 0) {
        text.setText(searchTxt.toString());
        pop.pack();
        if (!pop.isVisible())
          pop.show(this, 0, getHeight());
        search(searchTxt.toString());
        return;
      }
      else
        pop.setVisible(false);
    }
    super.processKeyEvent(e);
  }

  public void hidePopup() {
    setPopupVisible(false);
    if (pop != null && pop.isVisible()) {
      pop.setVisible(false);
    }
    // Dropping the popup means the next keystroke builds a new popup and label.
    pop = null;
    searchTxt.setLength(0);
  }

  protected JPopupMenu createPopup() {
    JPopupMenu pop = new JPopupMenu();
    text = new JLabel();
    text.setFont(getFont());
    pop.setLayout(new BoxLayout(pop, BoxLayout.Y_AXIS));
    pop.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
    pop.add(text);
    pop.setBackground(SystemColor.info);
    pop.setOpaque(false);
    pop.setRequestFocusEnabled(false);
    return pop;
  }

  /**
   * Use binary search to compare, so sure the elements in the combox is
   * ordered.
   */
  protected void search(String txt) {
    // Assumes a non-empty model whose elements are Comparable and have a String constructor. If
    // that constructor cannot be used, nothing is selected.
    ComboBoxModel aModel = getModel();
    Object pattern;
    try {
      Constructor strConst = aModel.getElementAt(0).getClass().getConstructor(
          String.class);
      pattern = strConst.newInstance(txt);
    }
    catch (Exception ex) {
      return;
    }
    boolean found = false;
    int begin = 0;
    int end = aModel.getSize() - 1;
    int mid = 0;
    while (begin <= end && !found) {
      mid = (begin + end) >> 1;
      int r = ( (Comparable) aModel.getElementAt(mid)).compareTo(pattern);
      if (r == 0) {
        found = true;
      }
      else if (r > 0) {
        end = mid - 1;
      }
      else {
        begin = mid + 1;
      }
    }
    // Selects the last index probed, so a miss lands next to the typed text. For example, in A, B,
    // C, D the text BB probes B, then C, and selects C.
    setSelectedIndex(mid);
  }
}
