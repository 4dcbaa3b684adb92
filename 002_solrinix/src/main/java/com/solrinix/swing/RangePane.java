/*
 * Two text fields joined by a separator label that together take a from–to input. getValue and
 * setRangeValue convert the pair to and from a single string, split at the label's trimmed text.
 * As a ValidChecker, the pane reports invalid input only when both fields use the same numeric
 * document type and the start value parses greater than the end value.
 */
package com.solrinix.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public final class RangePane
    extends JPanel implements ValidChecker {
  private JTextField[] txt = new JTextField[2];
  private JLabel toLabel = null;

  public RangePane(Document[] doc) {
    if (doc == null || doc.length < 2) {
      throw new IllegalArgumentException("doc is null or doc.length<2");
    }
    // Each field is six columns wide and shares the caller's document.
    txt[0] = new JTextField(doc[0], null, 6);
    txt[1] = new JTextField(doc[1], null, 6);
    constuctInterface();
  }

  public RangePane(JTextField[] txtField) {
    if (txtField == null || txtField.length < 2) {
      throw new IllegalArgumentException(
          "txtField is null or txtField.length<2");
    }
    txt[0] = txtField[0];
    txt[1] = txtField[1];
    constuctInterface();
  }

  private void constuctInterface() {
    // Calls super.setLayout directly, because this class's own setLayout does nothing.
    super.setLayout(new GridBagLayout());
    add(txt[0],
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 1, 0));
    add(toLabel = new JLabel("  -  "),
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 10, 0, 10),
                               0, 0));
    add(txt[1],
        new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 1, 0));
  }

  @Override
public void setLayout(LayoutManager mgr) {
    return;
  }

  /**
   * 设置toLabel文本
   * @param newTxt 新文本
   */
  public void setToLabelText(String newTxt) {
    toLabel.setText(newTxt);
  }

  /**
   * 设置新值
   * @param newTxt 新值
   */
  public void setValue(String[] newTxt) {
    if (newTxt == null || newTxt.length < 2)
      return;
    txt[0].setText(newTxt[0]);
    txt[1].setText(newTxt[1]);
  }

  /**
   * 设置说明文字的范围值
   *
   * @param newRangeTxt String
   */
  public void setRangeValue(String newRangeTxt) {
    if (newRangeTxt == null)
      return;

    //获取分隔符的位置
    String separator = toLabel.getText().trim();
    // The search starts at index 1 so a leading separator is not used. With "-", the text "-5-10"
    // splits into "-5" and "10". If nothing is found there, the search falls back to index 0.
    int indx = newRangeTxt.indexOf(separator, Math.min(1, separator.length()));
    if (indx == -1)
      indx = newRangeTxt.indexOf(separator);
    if (indx != -1) {
      // The end value starts after the separator, skipping at least one character even when the
      // separator is empty.
      setValue(new String[] {
               newRangeTxt.substring(0, indx),
               newRangeTxt.substring(indx + Math.max(separator.length(), 1))
      });
    }
  }

  /**
   * 获取值
   *
   * @return String
   */
  public String getValue() {
    String start = txt[0].getText().trim();
    String end = txt[1].getText().trim();
    if (start.length() == 0 && end.length() == 0) {
      return "";
    }
    else {
      // Two blank fields give an empty string; otherwise the separator always appears, so "5" with
      // a blank end gives "5-".
      return start + toLabel.getText().trim() + end;
    }
  }

  /**
   * 接口方法产生后实现
   *
   * @return boolean
   */
  public boolean isInputValid() {
    String start = txt[0].getText().trim();
    String end = txt[1].getText().trim();
    Document[] doc = {txt[0].getDocument(), txt[1].getDocument()};

    //特殊情况
    try {
      // Only two Double or two Integer documents are compared. Start "1.5" and end "1" is invalid,
      // while any parse failure, such as a blank field, counts as valid.
      if ( (doc[0] instanceof DoubleDocument &&
            doc[1] instanceof DoubleDocument) ||
          (doc[0] instanceof IntegerDocument &&
           doc[1] instanceof IntegerDocument)) {
        return Double.parseDouble(start) <= Double.parseDouble(end);
      }
      else {
        return true;
      }
    }
    catch (Exception ex) {
      return true;
    }
  }

  /**
   * 接口方法产生后实现
   *
   * @return String
   */
  public String getMessage() {
    // Returns null while the input is valid.
    return isInputValid() ? null : "起始值大于终止值";
  }
}
