/*
 * Copies or exports the rows and columns of a Swing table picked from a popup menu. Each instance
 * carries one command ID. actionPerformed climbs from the clicked menu item to the table the popup
 * was shown on. It then builds row and column index arrays for that command. Copy commands put a
 * TableTransferHandler transferable on the JVM clipboard. Export commands ask for a file and write
 * it either through TableDataSaveToExcel or as plain text. Holding Shift while choosing the item
 * changes whether column names are written.
 */
package com.solrinix.frame.client;

import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.swing.RowIndexTable;
import com.solrinix.swing.TableTransferHandler;
import com.solrinix.swing.ZCAction;
import com.solrinix.util.ZCToolKits;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;

public class TableCopyAction extends ZCAction {
	//复制

	/** 复制选中单元 */
	public static final int COMMAND_COPY_SELECTED_CELL   = 1;

	/** 复制选中行 */
	public static final int COMMAND_COPY_SELECTED_ROWS   = 2;

	/** 复制所有行 */
	public static final int COMMAND_COPY_ALL_ROWS        = 3;

	/** 复制选中列 */
	public static final int COMMAND_COPY_SELECTED_COLUMNS= 4;

	//导出

	/** 导出选中行 */
	public static final int COMMAND_EXPORT_SELECTED_ROWS = 5;

	/** 导出全部行 */
	public static final int COMMAND_EXPORT_ALL_ROWS      = 6;

	/** 导出选中列 */
	public static final int COMMAND_EXPORT_SELECTED_COLUMNS = 7;

	/**
	 * The command ID is stored as a string under ACTION_COMMAND_KEY, and actionPerformed parses it
	 * back to pick its branch; export IDs 5 to 7 get a different word in the tooltip because Shift
	 * has the opposite effect there.
	 */
	private TableCopyAction(String name, int commandID){
		super(name);
		super.putValue(Action.ACTION_COMMAND_KEY, Integer.toString(commandID));
		final boolean toExport = (commandID >= COMMAND_EXPORT_SELECTED_ROWS && commandID <= COMMAND_EXPORT_SELECTED_COLUMNS);
		setTooltip("\u5982\u9700" + (toExport ? "\u53bb\u9664" : "\u5305\u542b") + "\u5217\u540d\uff0c\u8bf7\u6309\u4e0bShift\u952e");
		}

	/**
	 * Copy and export commands on the same selection share one display name, so menus tell them
	 * apart only by placement; any other ID, such as 0 or 8, leaves name null and throws.
	 */
	public static Action getInstance(int commandID) {
		String name = null;
		switch (commandID) {
		case COMMAND_COPY_SELECTED_CELL:
			name = "\u9009\u4e2d\u5355\u5143";
			break;
		case COMMAND_COPY_SELECTED_ROWS:
		case COMMAND_EXPORT_SELECTED_ROWS:
			name = "\u9009\u4e2d\u884c";
			break;
		case COMMAND_COPY_ALL_ROWS:
		case COMMAND_EXPORT_ALL_ROWS:
			name = "\u6240\u6709\u884c";
			break;
		case COMMAND_COPY_SELECTED_COLUMNS:
		case COMMAND_EXPORT_SELECTED_COLUMNS:
			name = "\u9009\u4e2d\u5217";
			break;
		}
		if (name == null) throw new IllegalArgumentException();
		return new TableCopyAction(name, commandID);
	}

	/**
	 * Because listeners are dropped, later changes to this action's values never reach buttons or
	 * menu items built from it.
	 */
	@Override
	/**
	 * 不支持事件通知机制。
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	@Override
	/**
	 * 不支持事件通知机制。
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
	}

	/**
	 * The event source is a menu item, and getRootInvoker turns it into the component the popup
	 * was invoked on; anything other than a table or its header ends the action quietly.
	 */
	public void actionPerformed(ActionEvent e) {
		JTable target = null;
		Component source = getRootInvoker((Component)e.getSource());
		if (source instanceof JTableHeader) {
			target = ((JTableHeader)source).getTable();
		} else if (source instanceof JTable) {
			target = (JTable)source;
		} else return;

		//如果是行头，则变换为主表格
		JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, target);
		// When the clicked table sits in the scroll pane's row header, the work is done on the
		// main view instead, provided that view is a RowIndexTable.
		if (sp != null && sp.getRowHeader() == target.getParent()) {
			JTable rowIndexTable = (JTable)sp.getViewport().getView();
			if (rowIndexTable instanceof RowIndexTable) {
				target = rowIndexTable;
			}
		}

		// Copies pass this flag as is, while exports pass its negation, so Shift acts in opposite
		// ways for the two kinds of command.
		boolean withHeader = (e.getModifiers() & InputEvent.SHIFT_MASK) > 0;
		int commandID = Integer.parseInt(getValue(Action.ACTION_COMMAND_KEY).toString());
		int[] rows = (int[])null;
		int[] cols = (int[])null;
		// Cases fall through. A cell sets a one-element row and column, where -1 means nothing is
		// selected. Selected rows set only rows. Selected columns find rows still null and set
		// only cols. All rows leaves both arrays null for createTransferable.
		switch (commandID) {
			case COMMAND_COPY_SELECTED_CELL:
				rows = new int[]{target.getSelectedRow()};
				cols = new int[]{target.getSelectedColumn()};
			case COMMAND_COPY_SELECTED_ROWS:
				if (rows == null) rows = target.getSelectedRows();
			case COMMAND_COPY_SELECTED_COLUMNS:
				if (rows == null) cols = target.getSelectedColumns();
			case COMMAND_COPY_ALL_ROWS:
				Transferable t = TableTransferHandler.createTransferable(target, rows, cols, withHeader);
				// A null transferable or clipboard means nothing is copied and no message is
				// shown.
				if (t != null) {
					Clipboard clip = ZCToolKits.getJVMClipboard();
					if (clip != null) clip.setContents(t, null);
				}
				break;
			// Same fall-through scheme as copying: selected rows, selected columns, or both arrays
			// null for all rows.
			case COMMAND_EXPORT_SELECTED_ROWS:
				rows = target.getSelectedRows();
			case COMMAND_EXPORT_SELECTED_COLUMNS:
				if (rows == null) cols = target.getSelectedColumns();
			case COMMAND_EXPORT_ALL_ROWS:
				FileFilter[] filters = new FileFilter[] {
					new ZCFileFilter("xls", "Excel \u6587\u6863(\u5927\u6587\u4ef6)"),
					new ZCFileFilter("csv", "\u9017\u53f7\u5206\u9694\u503c\u6587\u4ef6"),
					};

				File defaultFileName = null;
                // A report title found on the table or any ancestor becomes the suggested file
                // name and is also passed to the Excel writer.
                String reportTitle = getReportTitle(target);
				if (reportTitle != null) {
					defaultFileName = new File(reportTitle);
				}
				File f = FileUtil.selectFileToSave(source, filters, defaultFileName);

				if (f == null) return;
				FileOutputStream stream = null;
				try {
					stream = new FileOutputStream(f);
					// The extension decides the writer. Names ending in .xls, in any letter case,
					// go to TableDataSaveToExcel with the file itself, and all other names are
					// written as plain text into the stream.
					if (f.getName().toLowerCase().endsWith(".xls")) { //$NON-NLS-1$
						TableDataSaveToExcel.writeTableData(f, reportTitle, target, rows, cols, !withHeader);
					} else {
						TableTransferHandler.convertToPlainText(target, rows, cols, !withHeader, stream);
					}
				} catch (OutOfMemoryError error) {
					JOptionPane.showMessageDialog(source, "\u6570\u636e\u884c\u8bb0\u5f55\u6570\u592a\u591a\uff0c\u65e0\u6cd5\u4e00\u6b21\u5b8c\u6210\u5199\u51fa\uff0c\u8bf7\u5206\u6279\u5bfc\u51fa");
				} catch (Throwable ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(source, ex.getMessage() != null ? ex.getMessage() : ex.toString());
				} finally {
					if (stream != null) try {stream.close();} catch (IOException ee) {}
				}
				break;
			}
		}

	/**
	 * Recursion climbs from a menu item to its popup and from a popup to its invoker, repeating
	 * through nested submenus; any other component, null included, is returned unchanged.
	 */
	static Component getRootInvoker(Component eventSource) {
		if (eventSource instanceof JMenuItem) {
			eventSource = getRootInvoker(eventSource.getParent());
		} else if (eventSource instanceof JPopupMenu) {
			eventSource = getRootInvoker(((JPopupMenu)eventSource).getInvoker());
		}
		return eventSource;
	}

	/** 获取指定组件的和报表相关的标题。报表标题应生成在某一上级组件类中提供一个 getReportTitle() 方法的形式。 */
    static String getReportTitle(Component target){
		// getMethod sees only public methods, inherited ones included. A missing method moves the
		// search to the parent, giving null at the top. A method that throws or returns a
		// non-String yields null without searching further.
		try {
		  	Method m = target.getClass().getMethod("getReportTitle");
            return (String)m.invoke(target);
		} catch (NoSuchMethodException ex) {
			if (target.getParent() == null) return null;
            return getReportTitle(target.getParent());
		} catch (final Exception ex) {
			return null;
		}
}
  }
