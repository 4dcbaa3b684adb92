/*
 * Exercises the right-click popup of a UserPane. It copies the selected row to the clipboard and
 * exports all rows to an .xls, read back with jxl, and to a .csv, read as bytes. It then sets the
 * shown row count through an input dialog, which a newly built UserPane also picks up. popup sends
 * a right-button press to the table and returns its RightMouseListener's visible popup. item finds
 * a menu entry by text, and export drives the save chooser and waits for the file.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.purview.client.UserPane;
import com.solrinix.util.ZCToolKits;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

/**
 * The table popup of a module pane: copy the selected rows, export all rows to .xls and .csv, and
 * set the number of rows the table shows (kept for the user).
 */
public class TableCopyActionTest {

	/** Right-clicks the selected row of the pane's table; returns the popup that shows. */
	static JPopupMenu popup(MainPaneRoot pane) {
		JTable table = pane.getMainTable();
		// A MOUSE_PRESSED with BUTTON3 and the popup-trigger flag true, at (5,5) near the table's
		// top-left.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		for (MouseListener l : table.getMouseListeners()) {
			if (l instanceof MainPaneRoot.RightMouseListener) {
				assertTrue(((MainPaneRoot.RightMouseListener) l).popup.isVisible());
				return ((MainPaneRoot.RightMouseListener) l).popup;
			}
		}
		// Reached only when no RightMouseListener is registered on the table.
		return null;
	}

	/**
	 * With item null, the top-level entry named menu is returned. Otherwise that entry is cast to
	 * JMenu and its child with the item text is returned, or null if none matches.
	 */
	static JMenuItem item(JPopupMenu popup, String menu, String item) {
		for (Component c : popup.getComponents()) {
			if (c instanceof JMenuItem && menu.equals(((JMenuItem) c).getText())) {
				if (item == null) return (JMenuItem) c;
				for (Component i : ((JMenu) c).getMenuComponents())
					if (item.equals(((JMenuItem) i).getText())) return (JMenuItem) i;
			}
		}
		return null;
	}

	/** Exports all rows through the popup to the file the save dialog is given. */
	static void export(JPopupMenu popup, final File file) throws Exception {
		final JMenuItem all = item(popup, "导出", "所有行");
		// The click is queued with PaneServer.later because it opens the save dialog, which the
		// test thread must then find.
		PaneServer.later(new Runnable() {
			public void run() {
				all.doClick(0);
			}
		});
		final JFileChooser chooser = PaneServer.find(PaneServer.dialog(), JFileChooser.class, null);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// Polls up to 100 times at 50 ms (5 s) for the file to appear, then waits 200 ms more,
		// since the file can exist before it is fully written.
		for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(50);
		Thread.sleep(200);
	}

	@Test(timeout = 120000)
	public void copiesExportsAndSetsTheRowsShown() throws Exception {
		PaneServer.start();
		final UserPane pane = new UserPane("0102");
		PaneServer.show(pane);
		final JPopupMenu popup = PaneServer.onEdt(new Callable<JPopupMenu>() {
			public JPopupMenu call() {
				pane.loadData(null);
				// Column 4 gets a code with leading zeros, which the xls and csv checks expect to
				// stay text.
				pane.getMainTable().setValueAt("00000011", 0, 4);
				pane.getMainTable().changeSelection(0, 0, false, false);
				JPopupMenu popup = popup(pane);
				item(popup, "复制", "选中行").doClick(0);
				return popup;
			}
		});
		// the hidden password column is left out
		assertEquals("admin\t系统管理员\t是\t00000011\r\n",
				ZCToolKits.getJVMClipboard().getContents(null).getTransferData(DataFlavor.stringFlavor));

		File dir = Files.createTempDirectory("export").toFile();
		export(popup, new File(dir, "users.xls"));
		Sheet sheet = Workbook.getWorkbook(new File(dir, "users.xls")).getSheet(0);
		assertEquals("用户名", sheet.getCell(0, 0).getContents());
		assertEquals("admin", sheet.getCell(0, 1).getContents());
		// a code stays text, in the column after 是否可用
		assertEquals("00000011", sheet.getCell(3, 1).getContents());
		export(popup, new File(dir, "users.csv"));
		// One header line and one data line, each ended by CRLF; the password column is absent, as
		// on the clipboard.
		assertEquals("用户名,用户姓名,是否可用,备注\r\nadmin,系统管理员,是,00000011\r\n",
				new String(Files.readAllBytes(new File(dir, "users.csv").toPath())));

		final JMenuItem rows = item(popup, "显示行数", null);
		PaneServer.later(new Runnable() {
			public void run() {
				rows.doClick(0);
			}
		});
		// Setting the input value and then OK as the value answers the input dialog as if 12 were
		// typed and OK pressed.
		final JOptionPane input = PaneServer.find(PaneServer.dialog(), JOptionPane.class, null);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				input.setInputValue("12");
				input.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			}
		});
		// Polls up to 5 s for the table to take the new count.
		for (int i = 0; i < 100 && pane.getMainTable().getVisibleRowCount() != 12; i++) Thread.sleep(50);
		assertEquals(12, pane.getMainTable().getVisibleRowCount());
		// A freshly built UserPane for module 0102 also shows 12 rows, so the setting outlives
		// this pane.
		assertEquals(12, new UserPane("0102").getMainTable().getVisibleRowCount());
	}
}
