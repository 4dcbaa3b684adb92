/*
 * Maps cell values to display values for both JList and JTable cells, and shows an icon instead of
 * text when the mapped value is an Icon. The lookup uses two parallel arrays, ids and names. Every
 * constructor turns its input (a true/false pair, id/name pairs, ComboItems or a Vector of
 * Vectors) into those arrays through setIdAndNames. getShow maps forward and getId maps back.
 * insertItemAt and removeItem rebuild both arrays so they stay aligned. The setBackground and
 * setForeground overrides remember colours that table rendering then uses for unselected cells.
 */
package com.solrinix.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 列表和表格渲染器: 将id显示为对应的名称(名称为Icon时显示图标)
 */
public class ZCRenderer extends DefaultTableCellRenderer implements ListCellRenderer
{
	/**
	 * Written only by the setBackground and setForeground overrides below; when not null, these
	 * replace the table's own colours for unselected cells.
	 */
	private   Color unselectedBackground; 
	private   Color unselectedForeground; 
	/**
	 * Parallel with names: names[i] is shown for ids[i].
	 */
	protected Object ids[];
	protected Object names[];
	/**
	 * Shared by all instances and used for any cell that does not have focus.
	 */
	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public ZCRenderer()
	{
	}
	
	//将"1"/"0"渲染为真/假对应的显示值
	public ZCRenderer(Object forTrue, Object forFalse)
	{
		// The ids are the Strings "1" and "0", and getShow compares against value.toString(), so
		// an Integer 1 or the String "1" shows forTrue, while Boolean.TRUE ("true") matches
		// neither and is shown unchanged.
		this(new Object[] { "1", "0" }, new Object[] { forTrue, forFalse });
		this.setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public ZCRenderer(Object[] ids, Object[] names)
	{
		setIdAndNames(ids, names);
	}
	public ZCRenderer(Object[][] idAndNames)
	{
		Object[] ids=new Object[idAndNames.length];
		Object[] names=new Object[idAndNames.length];
		for(int i=0; i<idAndNames.length; i++) {
			// Each row gives its id at index 0 and its name at index 1; any further entries are
			// ignored.
			ids[i]=idAndNames[i][0];
			names[i]=idAndNames[i][1];
		}
		setIdAndNames(ids, names);
	}
	public ZCRenderer(ComboItem [] idAndNames)
	{
		Object[] ids=new Object[idAndNames.length];
		Object[] names=new Object[idAndNames.length];
		for(int i=0; i<idAndNames.length; i++) {
			ids[i]=idAndNames[i].getId();
			names[i]=idAndNames[i].getName();
		}
		setIdAndNames(ids, names);
	}
	public ZCRenderer(Vector idAndNames)
	{
		// Each element must itself be a Vector, which convertToArray turns into one id/name row.
		this(ZCRenderer.convertToArray(idAndNames));
	}
	
	/**
	 * 设置id名称
	 * @param ids 内容id集合
	 * @param names id内容名称集合
	 */
	public void setIdAndNames(Object[] ids, Object[] names)
	{
		// Both arrays are stored by reference, not copied. Both null clears the renderer.
		if(ids==null ? names!=null : names==null || ids.length!=names.length) {
			// Reached when exactly one array is null or the lengths differ, for example 3 ids with
			// 2 names.
			throw new IllegalArgumentException("ids.length != names.length");
		}
		this.ids=ids;
		this.names=names;
	}
	
	public Object[] getIds() {
		return ids;
	}
	
	public Object[] getNames() {
		return names;
	}
	
	/**
	 * 将Vector数据转换为二维数组
	 */
	public static Object[][] convertToArray(Vector idAndNames) {
		if(idAndNames == null) { return null; }
		Object[][] idNames = new Object[idAndNames.size()][];
		for(int i=0; i<idNames.length; i++) {
			// The cast requires every element to be a Vector; each becomes one row of the result.
			idNames[i] = ((Vector)idAndNames.get(i)).toArray();
		}
		return idNames;
	}

	protected void setValue(Object value)
	{
		// Maps through getShow for any caller of setValue; the two get...Component methods call
		// super.setValue with an already-mapped value, so it is not looked up twice.
		super.setValue(getShow(value));
	}
	
	public Object getShow(Object value) {
		Object[] ids = this.ids;
		if(value != null && ids != null) {
			// Above ten entries a binary search is tried first. It assumes ids are sorted. On a miss,
			// or when ids are not comparable with a String or include null, the linear scan below
			// still runs.
			if(ids.length > 10) {
				try {
					int i=Arrays.binarySearch(ids, value.toString());
					if(i>=0) {
						return names[i];
					}
				} catch(ClassCastException | NullPointerException e) {
					// ids not comparable with a String, or a null id: use the linear scan below
				}
			}
			for(int i=0; i<ids.length; i++) {
				// Matches only when ids[i] equals the value's string form, so only String ids can
				// match: a value of Integer 3 matches id "3", but an id of Integer 3 is never
				// matched.
				if(value.toString().equals(ids[i])) {
					return names[i];
				}
			}
		}
		// With no match, or with no ids set, the value is shown as it is.
		return value;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus)
	{
		if(isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setFont(list.getFont());
		setBorder(noFocusBorder);
		Object show = getShow(value);
		// The same component is reused for every cell, so the icon and the text are each cleared
		// whenever the other one is set.
		if(show instanceof Icon) {
			setIcon((Icon)show);
			super.setValue(null);
		} else {
			super.setValue(show); 
			setIcon(null);
		}
		
		return this;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			 boolean isSelected, boolean hasFocus, int row, int column)
	{
		if(isSelected) {
			// super is used so that selection colours are not stored as the remembered unselected
			// colours.
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else {
			super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
			super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
		}
		setFont(table.getFont());
		if(hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if(table.isCellEditable(row, column)) {
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		}
		else {
			setBorder(noFocusBorder);
		}
		Object show = getShow(value);
		if(show instanceof Icon) {
			setIcon((Icon)show);
			super.setValue(null);
		} else {
			super.setValue(show); 
			setIcon(null);
		}
		Color back = getBackground();
        boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
        // When the cell background equals the background of an opaque table, the renderer becomes
        // non-opaque and lets the table's own painting show through.
        setOpaque(!colorMatch);

		return this;
	}
    
	public Dimension getPreferredSize()
	{
		Dimension d;
		// An empty label is measured with a single space and then restored, so an empty cell is as
		// tall as one line of text rather than only its border.
		if((this.getText() == null) || (this.getText().length() == 0)) {
			this.setText(" ");
			d = super.getPreferredSize();
			this.setText("");
		}
		else {
			d = super.getPreferredSize();
		}
		return d;
	}
	
	/**
	 * @return Get a copy of this combo renderer
	 */
	public ZCRenderer copy()
	{
		// The copy shares both arrays, but insertItemAt and removeItem always assign new arrays,
		// so later edits on either renderer do not reach the other. Colours and alignment are not
		// copied.
		return new ZCRenderer(ids, names);
	}

	/**
	 * Reverse lookup: returns the id of the first name equal to show, or null if there is none.
	 */
	protected Object getId(Object show) {
		if(show != null && names != null) {
			for(int i=0; i<names.length; i++) {
				if(names[i].equals(show)) {
					return ids[i];
				}
			}
		}
		return null;
	}
	
	public void addItem(ComboItem item) {
		this.addItem(item.getId(), item.getName());
	}
	
	public void addItem(Object id, Object name) {
		// The pair is appended at the end; ids are not re-sorted.
		insertItemAt(id, name, this.ids==null ? 0 : this.ids.length);
	}

	/**
	 * 在index处插入一对id和名称，与ZCComboBox模型中的位置对应
	 */
	public void insertItemAt(Object id, Object name, int index) {
		// index may range from 0 to the current length.
		this.ids = copyWith(this.ids, index, id);
		this.names = copyWith(this.names, index, name);
	}

	/**
	 * 删除index处的一对id和名称
	 */
	public void removeItem(int index) {
		this.ids = copyWithout(this.ids, index);
		this.names = copyWithout(this.names, index);
	}

	/**
	 * Example: a of length 3 with index 1 gives b of length 4; a[0] goes to b[0], a[1..2] go to
	 * b[2..3], and o goes into b[1]. With a null array only index 0 fits.
	 */
	private static Object[] copyWith(Object[] a, int index, Object o) {
		int n = a==null ? 0 : a.length;
		Object[] b = new Object[n+1];
		if(n > 0) {
			System.arraycopy(a, 0, b, 0, index);
			System.arraycopy(a, index, b, index+1, n-index);
		}
		b[index] = o;
		return b;
	}

	private static Object[] copyWithout(Object[] a, int index) {
		// Example: length 4 with index 1 gives b of length 3; a[0] goes to b[0] and a[2..3] go to
		// b[1..2].
		Object[] b = new Object[a.length-1];
		System.arraycopy(a, 0, b, 0, index);
		System.arraycopy(a, index+1, b, index, b.length-index);
		return b;
	}
  
  	public void setBackground(Color c)
  	{
  		// List rendering calls these overrides, so after a list render the last list colours also
  		// become the table's unselected colours.
  		super.setBackground(c);
  		unselectedBackground = c;
  	}
  
	public void setForeground(Color c)
  	{
  		super.setForeground(c);
  		unselectedForeground = c;
  	}
}
