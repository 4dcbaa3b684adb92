package com.solrinix.swing;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>Description: 带行号的表格：放在JScrollPane中时，行头(row header)是一列行号(1,2,3...)，
 * 点击行号选中该行</p>
 */
public class RowIndexTable extends OrderableTable {
	/** the row numbers; it shares this table's row selection */
	protected JTable rowHeader;

	public RowIndexTable(TableModel tm) {
		super(tm);
		rowHeader = new JTable(new AbstractTableModel() {
			public int getRowCount() {
				return RowIndexTable.this.getRowCount();
			}

			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int row, int col) {
				return String.valueOf(row + 1);
			}
		});
		rowHeader.setSelectionModel(getSelectionModel());
		rowHeader.setRowHeight(getRowHeight());
		rowHeader.setFocusable(false);
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);
		r.setBackground(UIManager.getColor("TableHeader.background"));
		rowHeader.setDefaultRenderer(Object.class, r);
		updateRowHeaderWidth();
	}

	/**
	 * Puts the row numbers into the row header of the scroll pane that shows this table.
	 */
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
		JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		if (sp != null && getParent() instanceof JViewport && sp.getViewport() == getParent()) {
			sp.setRowHeaderView(rowHeader);
		}
	}

	/**
	 * The row header shares the selection model, so it only repaints and resizes here; the
	 * selection is adjusted once, by this table.
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (rowHeader != null) {
			updateRowHeaderWidth();
			rowHeader.revalidate();
			rowHeader.repaint();
		}
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (rowHeader != null) rowHeader.setRowHeight(rowHeight);
	}

	/**
	 * Wide enough for the largest row number, e.g. "1000" for 1000 rows.
	 */
	private void updateRowHeaderWidth() {
		int width = rowHeader.getFontMetrics(rowHeader.getFont()).stringWidth(String.valueOf(getRowCount())) + 12;
		rowHeader.getColumnModel().getColumn(0).setPreferredWidth(Math.max(width, 30));
		rowHeader.setPreferredScrollableViewportSize(new Dimension(Math.max(width, 30), 0));
	}
}
