/*
 * Extends Swing's default table model with per-column editability and display classes, duplicate
 * filtering on add, insertion at the top or the bottom, and bulk row adding and removing. Every
 * model event passes through fireTableChanged. When a TableCalculator is set, that method
 * recomputes each calculator item over all rows and passes the results to the calculator for
 * display. columnClasses and columnEditable are created on first use, sized to the column count,
 * and resized by fireTableStructureChanged when the columns change. Duplicate detection compares
 * only the columns listed in checkIndxs, and addType decides where new rows go.
 */
package com.solrinix.swing;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * 可读写的列表模象
 *
 */
public class RWTableModel
    extends DefaultTableModel {

  /**
   * 添加到顶部
   */
  public static final int ADDTOP = 1;
  /**
   * 添加到底部
   */
  public static final int ADDBOTTOM = 0;
  /**
   * Read by isCellEditable only while columnEditable is null.
   */
  private boolean cellEditable = false;
  /**
   * Holds one Class per column; a null entry falls back to the superclass's column class.
   */
  private Vector columnClasses; //为每列指定表格显示类型
  /**
   * Column indexes that check compares; while null, addRow and addRows add every row without
   * filtering.
   */
  private int[] checkIndxs; //判断是否可以添加的索引
  /**
   * When non-null this overrides cellEditable, and columns never set through setCellEditable(int,
   * boolean) stay false.
   */
  private boolean[] columnEditable;
  /**
   * 默认的计算器
   */
  private TableCalculator tc;
  /**
   * Only ADDBOTTOM (0) and ADDTOP (1) are matched; any other value makes addRow and addRows skip
   * every row.
   */
  protected int addType = 0; //添加到头部还是底部

  public RWTableModel() {
    super();
  }

  public RWTableModel(int numRows, int numColumns) {
    super(numRows, numColumns);
  }

  public RWTableModel(Vector columnNames, int numRows) {
    super(columnNames, numRows);
  }

  @Override
public void fireTableStructureChanged() {
    super.fireTableStructureChanged();
    int colCnt = getColumnCount();
    //按新的列数调整列类型和列可编辑标志
    if (columnClasses != null)
      columnClasses.setSize(colCnt);
    // Keeps existing flags by position and fills new columns with false: three flags and five
    // columns give the old three plus two false; shrinking to two keeps the first two.
    if (columnEditable != null && columnEditable.length != colCnt) {
      boolean[] b = new boolean[colCnt];
      System.arraycopy(columnEditable, 0, b, 0,
                       Math.min(colCnt, columnEditable.length));
      columnEditable = b;
    }
  }

  public RWTableModel(Object[] columnNames, int numRows) {
    super(columnNames, numRows);
  }

  public RWTableModel(Vector data, Vector columnNames) {
    super(data, columnNames);
  }

  public RWTableModel(Object[][] data, Object[] columnNames) {
    super(data, columnNames);
  }

  @Override
public boolean isCellEditable(int row, int column) {
    if (columnEditable != null) {
      // The column must lie within the array, which matches the column count when it is created or
      // resized.
      return columnEditable[column];
    }
    else
      return cellEditable;
  }

  /**
   * 设置所有列是否可编辑
   *
   * @param editable boolean
   */
  public void setCellEditable(boolean editable) {
    this.cellEditable = editable;
		// Dropping the per-column flags lets the single flag apply to every column again.
		columnEditable = null;
  }

  /**
   * 设置对某列是否可编辑
   *
   * @param columnIndx int
   * @param editable boolean
   */
  public void setCellEditable(int columnIndx, boolean editable) {
    // Out-of-range indexes are ignored without error.
    if (columnIndx < 0 || columnIndx >= getColumnCount())
      return;
    if (columnEditable == null) {
      // The first per-column call makes every other column non-editable, whatever cellEditable
      // held before.
      columnEditable = new boolean[getColumnCount()];
    }
    columnEditable[columnIndx] = editable;
  }

  @Override
public Class getColumnClass(int columnIndx) {
    if (columnClasses == null || columnClasses.get(columnIndx) == null) {
      return super.getColumnClass(columnIndx);
    }
    return (Class) columnClasses.get(columnIndx);
  }

  /**
   * 设置指定列的类型
   *
   * @param columnIndx int
   * @param c Class
   */
  public void setColumnClass(int columnIndx, Class c) {
    if (columnIndx < 0 || columnIndx >= getColumnCount())
      return;
    if (columnClasses == null) {
      columnClasses = new Vector();
      columnClasses.setSize(getColumnCount());
    }
    columnClasses.set(columnIndx, c);
  }

/**
 * Replaces the rows but keeps the column names. The delete event for the old rows goes out first,
 * so listeners drop them before newRowsAdded reports rows 0..count-1 as inserted.
 */
public void setDataVector(Vector newData) {
    //清除原有数据
    	if (getRowCount() > 0) {
      fireTableRowsDeleted(0, getRowCount() - 1);
    }

    if (newData == null) {
      // A null argument becomes an empty vector, so dataVector is never null afterwards.
      dataVector = new Vector(0);
    }
    else {
      dataVector = newData;
    }

    //触发数据改变事件
    newRowsAdded(new TableModelEvent(this, 0, getRowCount() - 1,
                                     TableModelEvent.ALL_COLUMNS,
                                     TableModelEvent.INSERT));
  }

  @Override
public void fireTableChanged(TableModelEvent e) {
    super.fireTableChanged(e);
    if (tc != null) {
      //相关统计
      TableCalculatorItem[] lists = tc.getCalculateList();
      for (int i = 0; i < lists.length; i++) {
        // Each total is reset to zero first; without this the totals would keep growing with every
        // event.
        lists[i].setValue(new BigDecimal(0));
      }
      for (int i = 0; i < dataVector.size(); i++) {
        for (int j = 0; j < lists.length; j++) {
          // Index -1 means count rows, so four rows give 4.
          if (lists[j].getIndex() == -1) {
            lists[j].setValue(lists[j].getValue().add(new BigDecimal(1)));
          }
          else {
            // Each cell's toString is parsed as a BigDecimal, so cells "1.5" and "2" sum to 3.5; a
            // null or non-numeric cell throws and adds nothing for that row.
            try {
              lists[j].setValue(lists[j].getValue().add(new BigDecimal(
                  ( (Vector) dataVector.get(i)).get(lists[j].getIndex()).toString())));
            }
            catch (Exception e2) {
              ;
            }
          }
        }
      }
      tc.showCalculateData(lists);
    }
  }

public void setDataVector(Object[][] newData) {
    setDataVector(convertToVector(newData));
  }

  @Override
public void setDataVector(Vector newData, Vector columnNames) {
    // A null argument is replaced by an empty vector before it reaches the superclass.
    if (newData == null) {
      newData = new Vector(0);
    }
    super.setDataVector(newData, columnNames);
  }

  /**
   * 按添加顺序类型添加一行数据
   *
   * @param rowData Vector
   */
  public void addRow(Vector rowData) {
    //设置了检查索引时，已存在的行不再添加
    if (getCheckIndxs() != null) {
      // With check indexes set, a row that matches an existing row is dropped; otherwise both
      // branches place the row the same way.
      if (!check(rowData)) {
        return; //已存在该数据
      }

      switch (addType) {
        case ADDBOTTOM:
          super.addRow(rowData);
          break;
        case ADDTOP:
          // Inserting at index 0 puts the newest row first.
          insertRow(0, rowData);
          break;
      }
    }
    else {
      switch (addType) {
        case ADDBOTTOM:
          super.addRow(rowData);
          break;
        case ADDTOP:
          insertRow(0, rowData);
          break;
      }
    }
  }

  /**
   * Returns true when no existing row equals newData on every index in checkIndxs; a single
   * matching row stops the scan and gives false. For example, with indexes {0,2}, an existing
   * ["A",1,"X"] matches a new ["A",9,"X"]. An empty table gives true, and checkIndxs must be
   * non-null.
   */
  public boolean check(Vector newData) {
    boolean addable = true;
    Vector v1;
    for (int i = 0; i < dataVector.size() && addable; i++) {
      v1 = (Vector) dataVector.get(i);
      boolean check = true;
      for (int j = 0; j < checkIndxs.length && check; j++) {
        if (!v1.get(checkIndxs[j]).equals(newData.get(checkIndxs[j]))) {
          check = false;
        }
      }
      addable = !check;
    }
    return addable;
  }

  /**
   * 添加一行或多行数据,有检查机制
   *
   * @param rows Vector
   */
  public void addRows(Vector rows) {
    //判断是否需要加载数据
    int appendCnt = (rows != null) ? rows.size() : 0;
    if (appendCnt < 1) {
      return;
    }

    //逐行添加后触发数据变化
    int old = getRowCount();
    // Each row is checked against dataVector, which already holds rows added earlier in this loop,
    // so duplicates inside the batch are also dropped.
    for (int i = 0; i < rows.size(); i++) {
      Vector row = (Vector) rows.get(i);
      if (getCheckIndxs() != null && !check(row)) {
        continue; //已存在该数据
      }
      if (addType == ADDTOP) {
        // Each row is inserted at index 0, so the batch lands reversed: A, B, C end up on top as
        // C, B, A.
        dataVector.insertElementAt(row, 0);
      }
      else if (addType == ADDBOTTOM) {
        dataVector.addElement(row);
      }
    }
    int added = getRowCount() - old;
    if (added > 0) {
      // For example, with 5 old rows and 3 added, ADDBOTTOM reports rows 5..7 and ADDTOP reports
      // rows 0..2; a single event covers the whole batch.
      int first = (addType == ADDTOP) ? 0 : old;
      newRowsAdded(new TableModelEvent(this, first, first + added - 1,
                                       TableModelEvent.ALL_COLUMNS,
                                       TableModelEvent.INSERT));
    }
  }

  /**
   * 添加一行或多行数据,无检查机制
   *
   * @param rows Vector
   */
  public void addRows(Vector rows, int type) {
    //判断是否需要加载数据
    int appendCnt = (rows != null) ? rows.size() : 0;
    if (appendCnt < 1) {
      return;
    }

    //直接追加后触发数据变化
    int old = getRowCount();
    // Rows always go to the end, with no duplicate check and whatever addType holds.
    dataVector.addAll(rows);
    newRowsAdded(new TableModelEvent(this, old, getRowCount() - 1,
                                     TableModelEvent.ALL_COLUMNS,
                                     TableModelEvent.INSERT));
  }

  /**
   * 将指定位置的数据进行替换
   *
   * @param row int
   * @param newRow Vector
   */
  public void replaceRow(int row, Vector newRow) {
    // A null row becomes an empty one, and setSize pads with nulls or truncates, so the stored row
    // always has the column count.
    if (newRow == null)
      newRow = new Vector();
    newRow.setSize(getColumnCount());

    //替换该行数据
    dataVector.set(row, newRow);

    //触发修改事件
    fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS));
  }

  /**
   * 删除列表框中的指定行
   *
   * @param rowIndexes int[]
   */
  public void removeRows(int[] rowIndexes) {
    // A null or empty index list leaves the model unchanged.
    if (rowIndexes == null || rowIndexes.length < 1)
      return;

    //排序
    Arrays.sort(rowIndexes);

    //锁定数据向量
    synchronized (dataVector) {
      //指定长度
      int len = rowIndexes.length;
      int cnt = dataVector.size();

      //对原有的数据进行处理
      Vector nw = new Vector(cnt - len);

      //特殊情况下全部删除
      if (len == cnt) {
        // When the number of indexes equals the row count, every row is removed and an empty
        // vector is installed.
        setDataVector(nw);
        return;
      }

      //处理一般指定行删除
      int start = -1;
      // Starting one before row 0 lets the first gap begin at row 0.
      int end = 0;
      // The indexes are sorted ascending, and this loop copies the rows strictly between
      // consecutive deleted indexes. For example, with 6 rows and indexes {1,3}, the loop copies
      // row 0 and then row 2, and the tail step copies rows 4 and 5.
      for (int i = 0; i < len; i++) {
        end = rowIndexes[i];
        //复制原来数据
        if (end - start > 1) {
          nw.addAll(dataVector.subList(start + 1, end));
        }
        start = end;
      }

      //进行剩余内容复制
      end++;
      // Rows after the last deleted index are copied; if that index is the last row, nothing
      // remains to copy.
      if (end < cnt) {
        nw.addAll(dataVector.subList(end, cnt));
      }

      //设置新的数据向量
      setDataVector(nw);
    }
  }

  /**
   * 获取某行的数值
   *
   * @param index int
   * @return Vector
   */
  public Vector getRow(int index) {
    // Returns the stored row vector itself, so changing it alters the model without firing an
    // event.
    return (Vector) dataVector.get(index);
  }

  /**
   * 获取判断是否可以进行添加的分别的索引
   *
   * @return int[]
   */
  public int[] getCheckIndxs() {
    return checkIndxs;
  }

  /**
   * 设置判断是否可以进行添加的分别的索引
   *
   * @param checkIndxs int[]
   */
  public void setCheckIndxs(int[] checkIndxs) {
    // The array is stored as given; it is read again on each later add.
    this.checkIndxs = checkIndxs;
  }

  /**
   * 获取默认的计算器
   *
   * @return TableCalculator
   */
  public TableCalculator getTc() {
    return tc;
  }

  /**
   * 设置默认的计算器
   *
   * @param tc TableCalculator
   */
  public void setTc(TableCalculator tc) {
    // Takes effect at the next model event, not immediately.
    this.tc = tc;
  }

  /**
   * 获取添加顺序类型
   *
   * @return int
   */
  public int getAddType() {
    return addType;
  }

  /**
   * 设置添加顺序类型
   *
   * @param addType int
   */
  public void setAddType(int addType) {
    this.addType = addType;
  }
}
