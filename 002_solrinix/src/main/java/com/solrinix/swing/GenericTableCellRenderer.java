/*
 * Renders table cells as labels whose horizontal alignment is chosen per column. An alignment
 * registered through setColumnHorizon wins; otherwise the last character of the column name picks
 * trailing or leading alignment. The map is built on the first registration and read on every
 * render call.
 */
package com.solrinix.swing;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class GenericTableCellRenderer extends DefaultTableCellRenderer {

  /**
   * Maps a column index to a SwingConstants alignment. It stays null until a column is registered,
   * which getColumnHorizon treats as having no overrides.
   */
  private HashMap columnHorizonMap=null;
  public GenericTableCellRenderer() {
  }

  public void setColumnRightHorizon(int column) {
    setColumnHorizon(new int[] {column}, SwingConstants.TRAILING);
  }
  /**
   * Later calls overwrite earlier entries for the same column, and only the first call's array
   * length sets the initial capacity.
   */
  public void setColumnHorizon(int[] columns, int horizon) {
    if (columnHorizonMap == null)
      columnHorizonMap = new HashMap(columns.length);
    for (int i = 0; i < columns.length; i++) {
      columnHorizonMap.put(new Integer(columns[i]), new Integer(horizon));
    }
  }

  protected Integer getColumnHorizon(int column) {
    if(columnHorizonMap==null)
      return null;
    return (Integer)columnHorizonMap.get(new Integer(column));
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    Component c = super.getTableCellRendererComponent(table, value, isSelected,
        hasFocus, row, column);
    int horizontalAlignment = -1;
    Integer it = getColumnHorizon(column);
    if (it != null) {
      horizontalAlignment = ( (Integer) it).intValue();
    }
    else {
      // columns whose names end with quantity/amount/price-like suffixes are numeric
      String colName = table.getColumnName(column);
      if (colName.endsWith("量") || colName.endsWith("数") ||
          colName.endsWith("米") || colName.endsWith("重") ||
          colName.endsWith("价") || colName.endsWith("额") ||
          colName.endsWith("税") || colName.endsWith("率") ||
          colName.endsWith("款"))
        horizontalAlignment = SwingConstants.TRAILING;
      else
        horizontalAlignment = SwingConstants.LEADING;
    }
    ( (JLabel) c).setHorizontalAlignment(horizontalAlignment);
    return c;
  }
}
