/*
 * Sorts a JTable by clicking a header, reordering the rows of the DefaultTableModel's data vector
 * in place instead of using a view-side sorter. A first click on a column quick-sorts it
 * ascending. Another click on the same column reverses the rows and then runs an insertion sort,
 * which does little work on the almost-ordered result. Swaps update the cached selected row
 * indexes, so the selection follows its rows and is restored after the data-changed event. The
 * table also fits column widths to their content, sizes its viewport by a row count and a screen
 * fraction, and stops cell editing when the editor loses focus.
 */
package com.solrinix.swing;

import com.solrinix.util.StringKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 表格扩展：点击表头可按列排序，排序直接在数据模型上进行。
 */
public class OrderableTable extends JTable implements Comparator
{
	/**
	 * Null means sorting is off; HeaderClickHandler checks this before sorting.
	 */
	private transient Comparator comparator;
	/**
	 * Model index of the last sorted column, -1 before the first sort; decides between a full
	 * quick sort and reverse plus insertion sort.
	 */
	private transient int orderedCol=-1;
	private transient boolean ascending=true;
	/**
	 * Selected rows in ascending order, held only while a sort runs so swap can remap them; null
	 * at other times.
	 */
	private transient int[] selectedRows;
	private int visibleRowCount=5;
	private double bl_width=0.6;
	private boolean columnWidthAdaptedOnChange=true;
	private transient FocusListener focusListener;
	/**
	 * Starts on only when UIManager holds Boolean.TRUE under "OrderableTable.smartSort".
	 */
	private boolean smartSort=Boolean.TRUE.equals(UIManager.get("OrderableTable.smartSort"));
	/**
	 * Set per sort by smartSort; makes compare read both values as number strings.
	 */
	private transient boolean sortColumnWithNumber;
	/** 各列的类型 */
	private transient Class[] columnClass;
	/**
	 * Class objects loaded lazily through classForName and shared by all instances.
	 */
	private transient static Class numberClass;
	private transient static Class stringClass;
	private transient static Class objectClass;
	
	public OrderableTable()
	{
		this(null,null,null);
	}
	
	public OrderableTable(TableModel tm,
		TableColumnModel cm,
		ListSelectionModel sm)
	{
		super(tm,cm,sm);
		initTable();
	}
	public OrderableTable(TableModel tm,
		TableColumnModel cm)
	{
		this(tm,cm,null);
	}	
	public OrderableTable(TableModel tm)
	{
		this(tm,null,null);
	}
	public OrderableTable(TableModel tm,int visibleRowCount)
	{
		this(tm,null,null);
		this.setVisibleRowCount(visibleRowCount);
	}

	/**
	 * With the table itself as comparator, compare() drives ordering. Header reordering is off, so
	 * view and model column indexes match.
	 */
	private void initTable()
	{
		this.setOrderable(true,this); //其实还是可排序的
		this.getTableHeader().setReorderingAllowed(false);
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		this.getTableHeader().addMouseListener(
			new HeaderClickHandler(this)
			);
	}
    /**
     * 设置是否可排序，可排序时使用本表格自身的比较方法compare(Object o1,Object o2)
     */
    public synchronized void setOrderable(boolean b)
    {
		this.setOrderable(b,null);
    }


    /**
     * A null comparator with b true falls back to this table's compare().
     */
    public synchronized void setOrderable(boolean b,Comparator c)
    {
        if (b)
        {
            comparator=c==null ? this : c;
        }
        else
        {
            comparator=null;
        }
    }

    /**
     * Requires a DefaultTableModel, because rows are swapped directly in its data vector. Invalid
     * columns and tables with fewer than two rows are ignored.
     */
    public synchronized void sortColumnOnModel(int col)
    {
		if (col<0 || col>=this.getColumnCount())
		{
			return;
		}
        if (this.getRowCount()<2)
		{
			return;
		}
		// A new column always starts ascending; the same column flips direction, so ascending
		// becomes false on the second click.
		ascending=(orderedCol!=col) || !ascending;
		selectedRows=this.getSelectedRows();
		DefaultTableModel tm=(DefaultTableModel)this.getModel();
		col=this.convertColumnIndexToModel(col);
		if (smartSort)
		{
			checkColumnClass(col,tm);
			// The column sorts numerically only if checkColumnClass found every value null, empty
			// or numeric.
			sortColumnWithNumber=(columnClass[col]==(numberClass==null ? (numberClass=classForName("java.lang.Number")) : numberClass));
		}
		else
		{
			sortColumnWithNumber=false;
		}
		try
		{
			if (orderedCol!=col)
			{
				// The recursion needs left < right, which holds here because there are at least
				// two rows.
				this.quickSort(tm,col,0,this.getRowCount()-1,ascending);
			}
			else
			{
				// Reversing an ordered column gives almost the opposite order, so the insertion
				// sort that follows moves few rows.
				this.inverse(tm,col);
				this.insertSort(tm,col,ascending);
			}
		}
		catch (NumberFormatException ex)
		{
			// A numeric comparison failed, so the column is marked String for later sorts and the
			// rows are sorted again as they now stand, comparing values as Comparables.
			if (sortColumnWithNumber)
			{
				columnClass[col]=stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
				sortColumnWithNumber=false;
				if (orderedCol!=col)
				{
					this.quickSort(tm,col,0,this.getRowCount()-1,ascending);
				}
				else
				{
					this.insertSort(tm,col,ascending);
				}
			}
			else
			{
				ex.printStackTrace();
			}
		}
		orderedCol=col;
		// The data vector was changed behind the model's back, so listeners must be told that all
		// rows may differ.
		tm.fireTableDataChanged();
		if (selectedRows.length>0)
		{
			// selectedRows now holds the new positions of the previously selected rows, which the
			// swaps updated.
			this.clearSelection();
			for (int i=0;i<selectedRows.length;i++)
			{
				int row=selectedRows[i];
				this.addRowSelectionInterval(row,row);
			}
		}
		selectedRows=null;
		return;
    }

	/**
	 * Caches the model's column classes on first use, and again when the model's column count
	 * changes, and refines only columns declared as Object.
	 * A non-empty, non-numeric string makes the column String. A non-String value stops the scan
	 * and leaves it as Object. Reaching the end (all values null, empty or numeric) makes it
	 * Number. Once classified, a column is not rescanned until the column count changes.
	 */
	private void checkColumnClass(int col,DefaultTableModel tm)
	{
		if (columnClass==null || columnClass.length!=tm.getColumnCount()) //第一次执行时或列数变化时
		{
			columnClass=new Class[tm.getColumnCount()];
			for (int i=0;i<columnClass.length;i++)
			{
				columnClass[i]=tm.getColumnClass(i);
			}
		}
		if (columnClass[col]!=(objectClass==null ? (objectClass=classForName("java.lang.Object")) : objectClass))
		{
			return;
		}
		int row=-1;
		int rowCount=tm.getRowCount();
		while ((++row)<rowCount)
		{
			Object cellValue=tm.getValueAt(row,col);
			if (cellValue instanceof String)
			{
				String strValue=(String)cellValue;
				if (strValue.length()>0 && StringKit.notNumber(strValue))
				{
					columnClass[col]=stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
					break;
				}
			}
			else if (cellValue!=null)
			{
				break;
			}
		}
		if (row==rowCount)
		{
			columnClass[col]=numberClass==null ? (numberClass=classForName("java.lang.Number")) : numberClass;
		}
	}

    /**
     * Mirrors the rows around the middle; with an odd count the middle row stays put.
     */
    private void inverse(DefaultTableModel tm,int col)
    {
        for (int left=0,right=this.getRowCount()-1;left<right;left++,right--)
        {
            swap(tm,left,right);
        }
    }

	/**
	 * 插入排序，用于对同一列再次排序时（先逆序，再整理）。
 	 */
    private void insertSort(DefaultTableModel tm,int col,boolean ascending)
    {
		// When the column's renderer is a ZCRenderer, the text it displays is compared instead of
		// the model value.
		boolean render=getColumnModel().getColumn(col).getCellRenderer() instanceof ZCRenderer;
		for (int i=1,end=this.getRowCount();i<end;i++)
        {
			if (before(ascending,render ? getColShowValue(tm,i-1,col) : tm.getValueAt(i-1,col),render ? getColShowValue(tm,i,col) : tm.getValueAt(i,col)))
            {
				continue;
			}
			int j=i-1;
			while ((--j)>=0)
			{
				if (before(ascending,render ? getColShowValue(tm,j,col) : tm.getValueAt(j,col),render ? getColShowValue(tm,i,col) : tm.getValueAt(i,col)))
				{
					break;
				}
			}
			for (int k=i;k>j+1;k--)
			{
				swap(tm,k-1,k);
			}
			i--;
        }
    }

    /**
     * Sorts rows left..right, both inclusive. The pivot's final index from partition is left out
     * of both recursive calls, and ranges of fewer than two rows are not recursed.
     */
    private void quickSort(DefaultTableModel tm,int col,int left,int right,boolean ascending)
    {
        int center=partition(tm,col,left,right,ascending);
        if (left < center-1)
		{
			quickSort(tm,col,left,center-1,ascending);
		}
        if (++center < right)
		{
			quickSort(tm,col,center,right,ascending);
		}
    }

	/**
	 * The model value is cast to String, so columns compared this way must hold Strings. A JLabel
	 * renderer's text is compared; any other component leaves the raw value.
	 */
	private String getColShowValue(DefaultTableModel tm,int row,int col)
	{
		String value=(String)tm.getValueAt(row,col);
		Component renderer=getColumnModel().getColumn(col).getCellRenderer().getTableCellRendererComponent(this,value,false,false,row,col);
		if (renderer instanceof JLabel)
		{
			return ((JLabel)renderer).getText();
		}
		return value;
	}

    /**
     * The pivot starts at left and moves between the two ends. The first scan lowers right while
     * left is before right, and a swap moves the pivot to right. The second scan raises left, and
     * a swap moves the pivot back. Returns the pivot's final row once left meets right. Because
     * equal values count as in order, equal rows are not swapped.
     */
    private int partition(DefaultTableModel tm,int col,int left,int right,boolean ascending)
    {
        for (;;)
        {
			boolean render=getColumnModel().getColumn(col).getCellRenderer() instanceof ZCRenderer;
            while (left<right && before(ascending,render ? getColShowValue(tm,left,col) : tm.getValueAt(left,col),render ? getColShowValue(tm,right,col) : tm.getValueAt(right,col)))
			{
				right--;
			}
			if (left<right)
            {
                swap(tm,left++,right);
            }
            else
            {
				break;
            }
            while (left<right && before(ascending,render ? getColShowValue(tm,left,col) : tm.getValueAt(left,col),render ? getColShowValue(tm,right,col) : tm.getValueAt(right,col)))
			{
				left++;
			}
            if (left<right)
            {
                swap(tm,left,right--);
            }
            else
            {
				break;
            }
        }
        return right;
    }

	/**
	 * 按照排序的方式以及列元素的值大小完成本元素是否在此元素之前的比较
	 */

	private boolean before(boolean ascending,Object s,Object e)
	{
		if (s==null || e==null)
		{
			// Two nulls count as in order. Ascending puts a null first and descending puts it
			// last: ascending with s null and e "a" gives true, descending gives false.
			return (s==null && e==null) ? true : (ascending ? s==null : (e==null));
		}
		else
		{
			int g;
			if (s instanceof Boolean)
			{
				// Booleans are compared here, with false ordered before true.
				g=s.equals(e) ? 0 : ((Boolean)s).booleanValue() ? 1 : -1;
			}
			else
			{
				g=comparator.compare(s,e); 
			}
			// Equal values count as already in order, so both sorts leave such pairs where they
			// are.
			return g==0 || (ascending ? (g<0) : (g>0));
		}
	}

    /**
     * The default comparator: values compare as Comparables, or as number strings through
     * StringKit when the column was classified numeric.
     */
    public int compare(Object s,Object e)
    {
		return (!sortColumnWithNumber) ? ((Comparable)s).compareTo(e) : StringKit.compareStringNumber((String)s,(String)e);
    }

	/**
	 * 交换两个行中内容，不能用视觉上的行索引，而应该用模型上的行索引
	 */

    private void swap(DefaultTableModel tm,int i,int j)
    {
		Vector dataVector=tm.getDataVector();
		Object temp=dataVector.get(i);
		dataVector.setElementAt(dataVector.get(j),i);
		dataVector.setElementAt(temp,j);
		// JTable.getSelectedRows returns ascending indexes, which binarySearch requires. If only
		// one of i and j is selected, the selection moves to the other index and the array is
		// sorted again. If both or neither are selected, nothing changes.
		if (selectedRows.length==0)
		{
			return;
		}
		int si=Arrays.binarySearch(selectedRows,i);
		int sj=Arrays.binarySearch(selectedRows,j);
		if (si>=0 && sj<0) //说明j一定需要选择
		{
			selectedRows[si]=j;
			Arrays.sort(selectedRows);
		}
		else if (sj>=0 && si<0)
		{
			selectedRows[sj]=i;
			Arrays.sort(selectedRows);
		}
    }

	public boolean isOrderable()
	{
		return this.comparator!=null;
	}

	public void adaptAllColWidth()
	{
		try
		{
			for (int i=0,columnCnt=getColumnCount();i<columnCnt;i++)adaptColWidthOnCell(i);
		}
		catch (Exception e)
		{

		}
	}
	
	public void setColWidth(int[] w)
	{
		for (int i=0,n=Math.min(w.length,getColumnCount());i<n;i++)
		{
			setColWidth(i,w[i]);
		}
	}
	
	/**
	 * A negative width becomes the header text width plus twice the column margin. A width of 0
	 * fixes the column hidden, and adaptColWidthOnCell then skips it.
	 */
	public void setColWidth(int col,int w)
	{
		TableColumn tc=getColumnModel().getColumn(col);
		if (w<0)
		{
			w=getFontMetrics(getFont()).stringWidth(getColumnName(col))+getColumnModel().getColumnMargin()*2;
		}
		tc.setPreferredWidth(w);
		if (w==0)
		{
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
			tc.setResizable(false);
		}
	}
	
	public void adaptColWidthOnCell(int col)
	{
		adaptColWidthOnCell(col,0,getRowCount());
	}

	/**
	 * 自调整第col列中的数据可显现出来的最小宽度
	 */

	protected void adaptColWidthOnCell(int col,int from,int to)
	{
		TableColumn tc=getColumnModel().getColumn(col);
		if (tc.getMinWidth()==0)
		{
			return;
		}
		TableCellRenderer tcr=tc.getCellRenderer();
		tcr=(tcr==null) ? this.getDefaultRenderer(getColumnClass(col)) : tcr;
		//首先与标题的长度进行比较
		int max=50;
		if (getTableHeader().getDefaultRenderer()!=null && getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this,getColumnName(col),false,false,0,col)!=null)
		{
			max=getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this,getColumnName(col),false,false,0,col).getPreferredSize().width;
		}
		Border b=UIManager.getBorder("TableHeader.cellBorder");
		if (b!=null)
		{
			max=(max+b.getBorderInsets(this).left+b.getBorderInsets(this).right);
		}
		int margin=getColumnModel().getColumnMargin();
		int cellMax=max;
		Component rc=null;
		for (int i=from;i<to;i++)
		{
			Object value=getValueAt(i,col);
			if (value!=null)
			{
				if (rc!=null)
				{
					rc.invalidate();
				}
				rc=tcr.getTableCellRendererComponent(this,value,false,false,i,col);
			}
			else
			{
				continue;
			}
			int temp=rc.getPreferredSize().width+margin;
			if (temp>cellMax)
			{
				cellMax=temp;
			}
		}
		if (cellMax>max)
		{
			max=cellMax;
		}		
		tc.setPreferredWidth(Math.min(max,200)); //最大范围有200限制
		if (rc!=null)
		{
			rc.invalidate();
		}
	}

	/**
	 * Width is the smaller of the header width and bl_width times the screen width, such as 1152
	 * for 0.6 of 1920; height fits visibleRowCount rows.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		return new Dimension(Math.min(getTableHeader().getPreferredSize().width,(int)(getToolkit().getScreenSize().width*getBl_width())),getRowHeight()*this.getVisibleRowCount());
	}
	public int getVisibleRowCount()
	{
		return visibleRowCount;
	}
	public void setVisibleRowCount(int visibleRowCount)
	{
		// Counts of zero or less are ignored.
		if (visibleRowCount>0 && this.visibleRowCount!=visibleRowCount)
		{
			this.visibleRowCount=visibleRowCount;
		}
	}

	public double getBl_width()
	{
		return bl_width;
	}
	public void setBl_width(double bl_width)
	{
		// Only fractions in (0, 1] are accepted.
		if (bl_width<=1 && bl_width>0 && this.bl_width!=bl_width)
		{
			this.bl_width=bl_width;
		}
	}
	public void endCellEditing()
	{
		TableCellEditor ec=this.getCellEditor();
		if (ec!=null)
		{
			ec.stopCellEditing();
		}
	}
	
	public void changeSelection(int rowIndex,int columnIndex,boolean toggle,boolean extend)
	{
		// Indexes past the last row or column become -1 before JTable handles them.
		if (rowIndex>=this.getRowCount())
		{
			rowIndex=-1;
		}
		if (columnIndex>=this.getColumnCount())
		{
			columnIndex=-1;
		}
		super.changeSelection(rowIndex,columnIndex,toggle,extend);
	}

	public void tableChanged(TableModelEvent e)
	{
		if (e.getType()==TableModelEvent.DELETE)
		{
			// Deleted rows are removed from the selection before JTable handles the event.
			this.getSelectionModel().removeSelectionInterval(e.getFirstRow(),e.getLastRow());
		}
		super.tableChanged(e);
		//repaint work first,and then this work below
		if (this.isColumnWidthAdaptedOnChange() && e.getType()==TableModelEvent.INSERT && getAutoResizeMode()==AUTO_RESIZE_OFF)
		{
			int start=0;
			int end=this.getRowCount();
			try
			{
				// After an insert, widths are recomputed over every row and not just the inserted
				// ones.
				for (int i=0,columnCnt=getColumnCount();i<columnCnt;i++)adaptColWidthOnCell(i,start,end);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void setColumnWidthAdaptedOnChange(boolean columnWidthAdaptedOnChange)
	{
		this.columnWidthAdaptedOnChange=columnWidthAdaptedOnChange;
	}
	public boolean isColumnWidthAdaptedOnChange()
	{
		return columnWidthAdaptedOnChange;
	}

	public Component prepareEditor(TableCellEditor editor,int row,int column)
	{
		Object value=this.getValueAt(row,column);
		boolean isSelected=this.isCellSelected(row,column);
		Component comp=editor.getTableCellEditorComponent(this,value,isSelected,row,column);
		if (comp instanceof JComponent)
		{
			((JComponent)comp).setNextFocusableComponent(this);
		}
		if (focusListener==null)
		{
			// One listener instance is shared, so removeEditor can detach it from whichever editor
			// component holds it.
			focusListener=new FocusAdapter()
		    {
		        public void focusLost(FocusEvent e)
		        {
					endCellEditing();
			  	}
		    };
		}
		// Losing focus ends editing through endCellEditing, which commits the value.
		comp.addFocusListener(focusListener);
		return comp;
	 }

	public void removeEditor()
	{
		if (this.getEditorComponent()!=null)
		{
			this.getEditorComponent().removeFocusListener(focusListener);
		}
		super.removeEditor();
	}

	public void setSmartSortEnabled(boolean b)
	{
		this.smartSort=b;
	}

	public boolean isSmartSortEnabled()
	{
		return this.smartSort;
	}

	/**
	 * A missing class becomes an error rather than a checked exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
			catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
    static class HeaderClickHandler extends MouseAdapter
	{
		private final OrderableTable table;
		HeaderClickHandler(OrderableTable table)
		{
			this.table=table;
		}
		/**
		 * A double click on a column edge fits that column's width. A single left click away from
		 * an edge sorts the column when sorting is on. Clicks while editing are ignored.
		 */
		public void mouseClicked(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e) || table.isEditing())
			{
				return;
			}
			int col=table.getColumnModel().getColumnIndexAtX(e.getX()); //当前列，而不是模型列
			int c=getResizingColumn(col,e.getPoint()); //在拖动哪一列
			if (e.getClickCount()==2 && c>=0) //双击列边缘时自适应列宽
			{
				table.adaptColWidthOnCell(c);
			}
			else
			{
				if (table.comparator!=null && c<0 && e.getClickCount()==1)
				{
					table.sortColumnOnModel(col);
				}
			}
		}
		/**
		 * Shrinks the header cell by 3 px on each side. A click inside it is not on an edge and
		 * gives -1. A click in the left band gives the previous column, which is -1 for the first
		 * column, and the right band gives this column. Example: a cell at x=100 with width 80
		 * becomes 103..177, so a click at x=101 gives column-1.
		 */
		private int getResizingColumn(int column,Point p)
		{
	        if (column>-1)
			{
	            Rectangle r=table.getTableHeader().getHeaderRect(column);
	            r.grow(-3,0);
				int midPoint=r.x+r.width/2;
	            return r.contains(p) ? -1 : p.x<midPoint ? column-1 : column;
	        }
	        return column;
	    }
	}
}
