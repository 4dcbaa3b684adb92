/*
 * Lets a table pin its first column as a row header inside the JScrollPane that holds it. Locking
 * builds a second ZCTable over the same model and shares the row and column selection models with
 * it, so selection stays in step. That header table is placed in the scroll pane's row header and
 * upper-left corner, and column 0 of this table shrinks to zero width. Unlocking moves the
 * header's column back to position 0. A non-null hdrTable means the column is locked.
 */
package com.solrinix.swing;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 可将第一列锁定为行头(不随水平滚动条移动)的表格.
 */
public class ZCTable extends OrderableTable
{
	protected JTable hdrTable;
	private boolean firstColumnResizable;

	static Class jScrollPaneClass;

	public ZCTable() {
		this(null, null, null);
	}

	public ZCTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
		super(tm, cm, sm);
	}

	public ZCTable(TableModel tm, TableColumnModel cm) {
		this(tm, cm, null);
	}

	public ZCTable(TableModel tm) {
		this(tm, null, null);
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// A HEADER_ROW event signals a structure change, so the header table is rebuilt by
		// unlocking and then locking again.
		if(isFirstColumnLocked() && e != null && e.getFirstRow() == TableModelEvent.HEADER_ROW) {
		    setFirstColumnLocked(false);
		    setFirstColumnLocked(true);
		}
	}

	/**
	 * Set whether the first column in this table should remain in place when
	 * horizontal scrolling occurs.
	 */
	public synchronized void setFirstColumnLocked(boolean b) {
		if(isFirstColumnLocked() == b)
			return;
		JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(
				jScrollPaneClass == null ? jScrollPaneClass = classForName("javax.swing.JScrollPane") : jScrollPaneClass, this);
		if(scrollPane == null)
			throw new IllegalStateException("No JScrollPane containes the table");
		TableColumnModel clm = getColumnModel();
		// With no columns there is nothing to lock, so the method returns silently.
		if(clm.getColumnCount() < 1)
			return;
		if(b) {
			hdrTable = new ZCTable(getModel());
			hdrTable.setAutoscrolls(false);
			
			TableColumn lockedCol = hdrTable.getColumnModel().getColumn(0);
			lockedCol.setWidth(clm.getColumn(0).getWidth());
			lockedCol.setPreferredWidth(lockedCol.getWidth());
			firstColumnResizable = clm.getColumn(0).getResizable();
			lockedCol.setResizable(false);
			
			hdrTable.setSelectionModel(getSelectionModel());
			hdrTable.getColumnModel().setSelectionModel(getColumnModel().getSelectionModel());
			// Width is the locked column plus half the column margin (integer division), e.g. 80
			// plus 1/2 gives 80.
			hdrTable.setPreferredScrollableViewportSize(new Dimension(lockedCol.getWidth() + clm.getColumnMargin() / 2, 0));
			scrollPane.setRowHeaderView(hdrTable);
			scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, hdrTable.getTableHeader());

			// The minimum width is lowered first because TableColumn.setWidth clamps to the
			// minimum; column 0 stays in the model, only hidden.
			clm.getColumn(0).setMinWidth(0);
			clm.getColumn(0).setWidth(0);
			clm.getColumn(0).setPreferredWidth(0);
			clm.getColumn(0).setResizable(false);
		} else {
			TableColumn lockedColumn = hdrTable.getColumnModel().getColumn(0);
			lockedColumn.setResizable(firstColumnResizable);
			// The hidden column is replaced by the header table's column, which is appended and
			// then moved to position 0; it keeps its width from the header.
			clm.removeColumn(clm.getColumn(0));
			clm.addColumn(lockedColumn);
			clm.moveColumn(clm.getColumnCount() - 1, 0);
			hdrTable = null;
			scrollPane.setRowHeaderView(null);
		}
	}

	public final boolean isFirstColumnLocked() {
		return hdrTable != null;
	}

	public JTable getHdrTable() {
		return hdrTable;
	}

	public void setHdrTable(JTable hdrTable) {
		this.hdrTable = hdrTable;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			// A missing class is rethrown as an Error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
