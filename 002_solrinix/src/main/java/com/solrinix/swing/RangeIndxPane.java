/*
 * Single-row panel that turns an operator combo (>=, =, <=) and start and end text fields into an
 * SQL condition fragment and a printable text. itemStateChanged enables the end field only while
 * ">=" is selected, and clears and greys it otherwise. getSQLString, getPrintString, getRange and
 * getDateRange all branch on the combo's selected index (0 for ">=", 1 for "=", 2 for "<="). Under
 * "=", oprType further chooses an exact match, a month range or a LIKE pattern.
 */
package com.solrinix.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public final class RangeIndxPane
    extends JPanel implements ItemListener {
  /**
   * Index 0 is the start field and index 1 is the end field.
   */
  private JTextComponent[] txt = new JTextComponent[2];
  private JLabel toLabel = null;
  /**
   * The item order matters, because the rest of the class tests selected indexes 0, 1 and 2.
   */
  private JComboBox operations = new JComboBox(new String[] {">=", "=", "<="});

  public static final String GREATER_EQUAL = ">=";
  public static final String EQUAL = "=";
  public static final String LESS_EQUAL = "<=";
  //开始与终止内部相等
  public static final int NORMAL = 0;

  //开始与终止只是日期月,只需进行字符分解处理
  public static final int DATE_MONTH = 1;

  //进行模糊处理
  public static final int LEFT_LIKE = 2;
  public static final int RIGHT_LIKE = 3;
  public static final int BOTH_LIKE = 4;

  //默认为直接相等
  private int oprType = NORMAL;

  public RangeIndxPane(Document[] doc) {
    // The array must hold at least two documents; each field is six columns wide.
    this(new JTextField(doc[0], null, 6), new JTextField(doc[1], null, 6));
  }

  public RangeIndxPane(JTextField[] txtField) {
    this(txtField[0], txtField[1]);
  }

  public RangeIndxPane(JTextField from, JTextField to) {
    if (from == null || to == null) {
      throw new IllegalArgumentException("Argment from or to is null");
    }
    txt[0] = from;
    txt[1] = to;
    constuctInterface();
  }

  private void constuctInterface() {
    // Calls super.setLayout directly, because this class's own setLayout does nothing.
    super.setLayout(new GridBagLayout());
    add(operations,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                               0, 0), 0);
    add(txt[0],
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 1, 0), 1);
    add(toLabel = new JLabel(" 且 <="),
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 10, 0, 10),
                               0, 0), 2);
    // The listener is registered before selecting "=" so that the handler runs once, disabling and
    // clearing the end field; toLabel must already exist because the handler reads its background.
    operations.addItemListener(this);
    operations.setSelectedIndex(1);
    add(txt[1],
        new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 1, 0), 3);
  }

  @Override
public void setLayout(LayoutManager mgr) {
    // Layout changes from outside are ignored so the fixed grid stays in place.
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
   * 获取日期范围宽度
   *
   * @return int
   */
  public int getDateRange() {
    // -1 means the range could not be determined.
    int range = -1;

    int opr = operations.getSelectedIndex();
    // With "=" and a non-blank start, the range counts as one day.
    if (opr == 1) { //如果是等于
      if (txt != null && txt.length > 1 && txt[0].getText() != null &&
          txt[0].getText().trim().length() > 0) {
        return 1;
      }
    }
    else if (opr == 0) {
      // The ">=" case works only when both fields are ZCDateTextField.
      if (txt == null ||
          txt.length != 2 ||
          !(txt[0] instanceof ZCDateTextField) ||
          !(txt[1] instanceof ZCDateTextField)) {
        return range;
      }
      try {
        long start = ( (ZCDateTextField) txt[0]).getDate().getTime();
        long end = ( (ZCDateTextField) txt[1]).getDate().getTime();
        if (end < start) {
          return 0;
        }
        // Whole days between the two dates plus one: dates two days apart give 3, and partial days
        // are dropped by the integer division. An end before the start gives 0, a failure while
        // reading either date gives -1, and "<=" also gives -1.
        range = (int) ( (end - start) / (60 * 60 * 24 * 1000)) + 1;
      }
      catch (Exception e) {
        return range;
      }
    }
    return range;
  }

  /**
   * 获取SQL
   *
   * @return String
   */
  public String getSQLString() {
    //单引号加倍，避免输入文本破坏SQL字符串
    String start = txt[0].getText().trim().replace("'", "''");
    // Doubling single quotes keeps a quote in the text from closing the SQL literal.
    String end = txt[1].getText().trim().replace("'", "''");
    int opr = operations.getSelectedIndex();

    // Both "=" and "<=" use only the start text, and a blank start yields IS NULL.
    if (opr > 0) { //等于或小于
      if (start.length() == 0) {
        return "IS NULL";
      }
      if (opr == 1) { //为等于
        String str = null;
        switch (this.oprType) {
          case NORMAL:

            str = "='" + start + '\'';
            break;
          case DATE_MONTH:
            // Takes the fifth character of start as the separator and appends it with days 01 and
            // 31, so "yyyy-MM" becomes BETWEEN 'yyyy-MM-01' AND 'yyyy-MM-31'. A start shorter than
            // five characters throws.
            String temp = start.substring(4, 5);
            str = "BETWEEN '" + start.concat(temp).concat("01") + "' AND '" +
                start.concat(temp).concat("31") + '\'';
            break;
          case LEFT_LIKE:
            str = "LIKE '%" + start + '\'';
            break;
          case RIGHT_LIKE:
            str = "LIKE '" + start + "%'";
            break;
          case BOTH_LIKE:
            str = "LIKE '%" + start + "%'";
            break;
          default:
            str = "='" + start + '\'';
        }
        return str;
      }
      else { //为小于等于
        // "<=" compares against the start text, because the end field is disabled in this mode.
        return "<='" + start + '\'';
      }
    }
    else { //自动组合
      // For ">=": both values give an inclusive BETWEEN, only an end gives <=, only a start gives
      // >=, and neither gives IS NULL.
      if (start.length() == 0) {
        if (end.length() == 0) {
          return "IS NULL";
        }
        return "<='" + end + '\'';
      }
      else {
        if (end.length() == 0) {
          return ">='" + start + '\'';
        }
        else {
          return "BETWEEN '" + start + '\'' + " AND '" + end + '\'';
        }
      }
    }
  }

  /**
   * 接口实现,响应运算符变化或增加变化
   *
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      JTextComponent to = txt[1];
      //只有在自动组合时敞开
      to.setEnabled(operations.getSelectedIndex() ==
                    0);
      if (to.isEnabled()) {
        to.setBackground(txt[0].getBackground());
      }
      else {
        to.setText(null);
        // A disabled end field is cleared and takes the label's background so it looks inactive.
        to.setBackground(toLabel.getBackground());
      }
    }
  }

  /**
   * 获取OperatorType
   *
   * @return int
   */
  public int getOprType() {
    return oprType;
  }

  /**
   * 设置运算方式
   *
   * @param operation String
   */
  public void setOperation(String operation) {
    // Pass one of the three operator constants; the combo only holds those items.
    operations.setSelectedItem(operation);
  }

  /**
   * 获取运算方式
   *
   * @return String
   */
  public String getOperation() {
    return operations.getSelectedItem().toString();
  }

  /**
   * 获取打印用的文本
   *
   * @return String
   */
  public String getPrintString() {
    String[] str = getRange();
    String opr = getOperation();
    if (opr.equals(RangeIndxPane.EQUAL)) {
      // "=" prints the start text alone.
      return str[0];
    }
    else if (opr.equals(RangeIndxPane.LESS_EQUAL)) {
      return opr + " " + str[1];
    }
    else if (opr.equals(RangeIndxPane.GREATER_EQUAL)) {
      //没有终止值时只显示大于等于开始值
      if (str[1] == null || str[1].length() <= 0) {
        return opr + " " + str[0];
      }
      else { //显示开始值至终止值
        // With both values present, the print text is start and end joined by the separator
        // character.
        return str[0] + "至" +
            str[1];
      }
    }
    else {
      return "";
    }
  }

  /**
   * 设置运算类型
   *
   * @param oprType int
   */
  public void setOprType(int oprType) {
    this.oprType = oprType;
  }

  /**
   * 获取运算范围
   *
   * @return String[]
   */
  public String[] getRange() {
    int rel = operations.getSelectedIndex();
    // "=" gives [start]; ">=" gives [trimmed start, end]; "<=" gives [null, start]. getPrintString
    // relies on this layout, printing element 1 for "<=" even though that element holds the start
    // field's text.
    return rel == 1 ? new String[] {txt[0].getText()} :
        new String[] {
        rel == 0 ? txt[0].getText().trim() : null, txt[rel == 0 ? 1 : 0].getText()};
  }
}
