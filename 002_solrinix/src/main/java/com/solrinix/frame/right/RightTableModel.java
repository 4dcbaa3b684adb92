/*
 * Shows per-user permissions as a grid of check boxes backed by one bit-mask string per row.
 * Column rightIndex and every later column read as booleans by testing that column identifier's
 * bit against the number stored in the underlying data at rightIndex; earlier columns pass through
 * as plain text. An edit to a permission cell goes first to the optional RightChange callback, and
 * the stored mask changes only when the callback agrees, or at once when no callback is set. Row 0
 * acts as an "all" row: ticking it applies the bit to each row through setAll before its own mask
 * changes.
 */
package com.solrinix.frame.right;

import com.solrinix.swing.ComboItem;
import com.solrinix.swing.OrderableTable;
import com.solrinix.swing.RWTableModel;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * <p>Title: ZCFRAME0310</p>
 * <p>Description: 权限表格模型
 * </p>
 *
 * <p><b>数据改变处理</b></p>
 * <ul>
 *   <li>1. 权限列的值由权限位所在列按位计算得出</li>
 *   <li>2. 修改权限时先调用权限改变接口 成功后才修改主模型</li>
 *   <li>3. 对首行(全选)的处理
 *   <ul>
 *     <li>&nbsp;&nbsp;3.1 逐行调用权限改变接口 成功后修改该行</li>
 *     <li>&nbsp;&nbsp;3.2 有一行修改不成功则直接结束操作 不修改首行</li>
 *   </ul>
 *   </li>
 * </ul>
 * <p>列标识必须为 ComboItem, 权限列的标识为对应的权限位</p>
 */

public class RightTableModel extends RWTableModel {
  /**
   * 权限位所在的列
   */
  protected int rightIndex = 1;
  /**
   * 权限改变处理的类
   */
  protected RightChange rc;
  /**
   * 权限所属的模块
   */
   protected String modelID;
  /**
   * 建议用默认的构造
   */
  public RightTableModel() {
	}

	/**
	 * These constructors only pass through to RWTableModel, so rightIndex stays 1: column 0 is
	 * text and every other column is a permission column until setRightIndex is called.
	 */
	public RightTableModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}
	public RightTableModel(Vector columnNames, int rowCount) {
		super(columnNames, rowCount);
	}
	public RightTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}
  public RightTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}
	public RightTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}
  /**
   * 是否可编辑
   * @param row int
   * @param column int
   * @return boolean
   * @see javax.swing.table.TableModel#isCellEditable(int,int)
   */
  public boolean isCellEditable(int row, int column) {
    // Only the descriptive columns before rightIndex are read-only; with rightIndex 4, columns 0
    // to 3 are locked and column 4 onward can be toggled.
    return column > rightIndex - 1;
  }
  /**
   * 浏览时看该用户是否具有权限
   * @param row int
   * @param column int
   * @return Object
   */
  public Object getValueAt(int row, int column) {
    // Column rightIndex is itself a permission column: the raw mask stored there is overlaid by
    // the boolean of the first permission identifier, so the mask is not shown as text.
    if(column > rightIndex - 1) {
      // The stored mask must be a numeric String; null or empty text makes parseInt throw.
      int rightBit = Integer.parseInt((String)super.getValueAt(row, rightIndex));
      // The column identifier must be a ComboItem whose id is the bit value; identifiers left of
      // rightIndex are never parsed, which is why the demo can give them the id "z".
      int rightID = Integer.parseInt(((ComboItem)columnIdentifiers.
                                      get(column)).getId().toString());
      // Example: mask 3 with column id 2 gives 2 & 3 = 2, so true; column id 4 gives 4 & 3 = 0, so
      // false.
      return new Boolean(rightID == (rightID & rightBit));
    }
    else {
      return super.getValueAt(row, column);
    }
  }
  /**
   * 当改变数据时先进行相应的处理 成功后才修改主模型
   * @param aValue Object
   * @param row int
   * @param column int
   */
  public void setValueAt(Object aValue, int row, int column) {
    // Writes to a permission column do not store into that cell; they recompute the mask and store
    // it back at rightIndex.
    if(column > rightIndex - 1) {
      int rightBit = Integer.parseInt((String)super.getValueAt(row, rightIndex));
      int rightID = Integer.parseInt(((ComboItem)columnIdentifiers.
                                      get(column)).getId().toString());
      if(row > 0) {
        if(Boolean.TRUE.equals(aValue)) {
          // The bit is added, so mask 3 ticked in column id 4 becomes 7.
          rightBit += rightID;
          if(rc != null) {
            // The user key is column 0 of the row, which with rightIndex of at least 1 is the
            // plain cell; if addRight returns false the mask is left as it was and the box stays
            // clear.
            if(rc.addRight(getValueAt(row, 0).toString(), modelID, rightID)) {
              super.setValueAt(String.valueOf(rightBit), row, rightIndex);
            }
          } else {
            // Without a callback the change is applied locally at once.
            super.setValueAt(String.valueOf(rightBit), row, rightIndex);
          }
        }
        else {
          // Clearing subtracts the bit, so mask 7 cleared in column id 2 becomes 5.
          rightBit -= rightID;
          if(rc != null) {
            if(rc.deleteRight(getValueAt(row, 0).toString(), modelID, rightID)) {
              super.setValueAt(String.valueOf(rightBit), row, rightIndex);
            }
          } else {
            super.setValueAt(String.valueOf(rightBit), row, rightIndex);
          }
        }
      }
      else if(row == 0) { // 首行情况时
        // Row 0 works out its new mask first but writes it only after setAll has pushed the change
        // to the other rows; row 0 at 0 ticked in column id 2 becomes 2.
        if(Boolean.TRUE.equals(aValue)) {
          rightBit += rightID;
        } else {
          rightBit -= rightID;
        }
        // If any row's callback refuses, setAll stops there: rows already changed keep the change,
        // and row 0 keeps its old mask.
        if(setAll(Boolean.TRUE.equals(aValue), rightID)) {
          super.setValueAt(String.valueOf(rightBit), row, rightIndex);
        }
      }
    } else {
      super.setValueAt(aValue, row, column);
    }
  }
  /**
   * 设置权限位所在的列
   * @param index int
   */
  public void setRightIndex(int index) {
    // Moving the index shifts the split between text and permission columns for editing, reading
    // and column classes alike; the data at the new index must hold a numeric mask.
    this.rightIndex = index;
  }
  /**
   * 返回权限位所在的列
   * @return int
   */
  public int getRightIndex() {
    return this.rightIndex;
  }
  /**
   * 设置权限改变处理的类
   * @param newRc RightChange
   */
  public void setRightChange(RightChange newRc) {
    // With a null callback, edits are applied directly without confirmation.
    this.rc = newRc;
  }
  /**
   * 返回权限改变处理的类
   * @return RightChange
   */
  public RightChange getRightChange() {
    return this.rc;
  }

  /**
   * 给出该权限表对应的模块标识
   * @param newModelID String 模块标识
   */
  public void setModelID(String newModelID) {
    this.modelID = newModelID;    
  }
  /**
   * 返回本权限表对应的模块标识
   * @return String 模块标识
   */
  public String geModelID() {
    return this.modelID;
  }
  /**
   * 全体拥有此权限
   * @param add boolean
   * @param rightID int
   * @return boolean
   */
  private boolean setAll(boolean add, int rightID) {
    // Starting at 1 keeps the "all" row out of the loop; rows already in the target state are
    // skipped and trigger no callback.
    for (int i = 1; i < dataVector.size(); i++) {
      int rightBit = Integer.parseInt((String)super.getValueAt(i, rightIndex));
      boolean have = rightID == (rightID & rightBit);
      if(have && !add){
        rightBit -= rightID;
        if(rc != null) {
          if(rc.deleteRight(getValueAt(i, 0).toString(), modelID, rightID)) {
            super.setValueAt(String.valueOf(rightBit), i, rightIndex);
          }
          else {
            // Returning at the first refusal leaves later rows untouched.
            return false;  
          }
        } else {
          super.setValueAt(String.valueOf(rightBit), i, rightIndex);
        }
      }
      if(!have && add){
        rightBit += rightID;
        if(rc != null) {
          if(rc.addRight(getValueAt(i, 0).toString(), modelID, rightID)) {
            super.setValueAt(String.valueOf(rightBit), i, rightIndex);
          }
          else {
            return false;
          }
        } else {
          super.setValueAt(String.valueOf(rightBit), i, rightIndex);
        }
      }
    }
    // Also true when there are no user rows.
    return true;
  }
  /**
   * Boolean 类型
    */
  static Class booleanClass;

  /**
   * String类型
   */
  static Class stringClass;
  /**
   * 不同列 不同的数据类型
   * 决定表格中该列采用的编辑器
   * @param columnIndex int 列索引
   * @return Class
   */
  public Class getColumnClass(int columnIndex) {
    // Returning Boolean for permission columns lets the table draw check boxes; both Class objects
    // are loaded once and kept in static fields shared by every instance.
    if(columnIndex > rightIndex - 1) {
      return booleanClass == null
          ? (booleanClass = loadClass("java.lang.Boolean"))
          : booleanClass;
    }
    else {
      return stringClass == null ? (stringClass = loadClass("java.lang.String")) :
          stringClass;
    }
  }

  /**
   * 动态加载类型
   * @param className String 类型字串
   * @return Class
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  /**
   * Demo window: mask 7 for 用户3 shows 使用, 增加 and 修改 ticked (1 + 2 + 4) and 删除 clear.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    RightTableModel dtm = new RightTableModel(new String[][] {
                                            {"所有", "", "", "", "0"},
                                            {"用户1", "总公司", "", "", "1"},
                                            {"用户2", "区域", "华南", "", "3"},
                                            {"用户3", "业务公司", "", "上海",
                                            "7"},
                                            {"用户4", "业务公司", "", "上海",
                                            "0"},
                                            {"用户5", "业务公司", "", "上海2",
                                            "2"}
    },
        new ComboItem[] {
        new ComboItem("z", "我的模块"),
        new ComboItem("z", "用户角色"),
        new ComboItem("z", "所属区域"),
        new ComboItem("z", "所属公司"),
        new ComboItem("1", "使用"),
        new ComboItem("2", "增加"),
        new ComboItem("4", "修改"),
        new ComboItem("8", "删除")
    });
    // Index 4 makes columns 0 to 3 text and overlays the masks in column 4 with the 使用 flag.
    dtm.setRightIndex(4);
    dtm.setModelID("modleID");
    // Both callbacks print the request and approve it, so every toggle, row 0 included, is
    // applied.
    dtm.setRightChange(new RightChange() {
      public boolean  addRight(String user, String modelID, int rightID) {
        System.out.println(new StringBuffer("add ").append("user=").append(user).append("\t")
            .append("modelID=").append(modelID).append("\t")
            .append("rightID=").append(rightID));
        return true;
      }
      public boolean deleteRight(String user, String modelID, int rightID) {
        System.out.println(new StringBuffer("delete ").append("user=").append(user).append("\t")
            .append("modelID=").append(modelID).append("\t")
            .append("rightID=").append(rightID));
        return true;
      }
    });

    OrderableTable table = new OrderableTable(dtm);
    JScrollPane pane = new JScrollPane(table);
    // Inserted at index 1, the new row comes after the "all" row and is included when setAll runs.
    dtm.insertRow(1, new Object[] {"用户6", "业务公司", "", "上海2", "2"});
    frame.getContentPane().add(pane);
    frame.pack();
    frame.show();
  }
}
