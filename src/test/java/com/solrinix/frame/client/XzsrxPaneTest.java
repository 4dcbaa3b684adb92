/*
 * Exercises XzsrxPane with the list 单位 selected. The first option is edited to 件 in the table, and
 * the database then holds it next to 箱. After the second row is selected, the pane's first
 * ZCButton deletes it, leaving one option both in Xzsrx and in the table.
 */
package com.solrinix.frame.client;

import static org.junit.Assert.assertEquals;

import com.solrinix.swing.ZCButton;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The option lists (table Xzsrx): choosing a list shows its options; an option is changed in the
 * table and deleted with the button.
 */
public class XzsrxPaneTest {

	@Test(timeout = 120000)
	public void changesAndDeletesAnOption() throws Exception {
		PaneServer.start();
		final XzsrxPane pane = new XzsrxPane();
		PaneServer.show(pane);
		final JList lists = PaneServer.find(pane, JList.class, null);
		final JTable options = PaneServer.find(pane, JTable.class, null);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				lists.setSelectedValue("单位", false);
				options.editCellAt(0, 0);
				((JTextField) options.getEditorComponent()).setText("件");
				// stopCellEditing commits the edit; the query below shows it reached Xzsrx.
				options.getCellEditor().stopCellEditing();
			}
		});
		assertEquals("[[件], [箱]]", PaneServer.rows("SELECT xx FROM Xzsrx WHERE sbm = '单位' ORDER BY xx").toString());
		PaneServer.onEdt(new Runnable() {
			public void run() {
				options.changeSelection(1, 0, false, false);
			}
		});
		// The button is found by type and clicked by its own text, whatever that reads.
		PaneServer.click(pane, PaneServer.find(pane, ZCButton.class, null).getText());
		assertEquals("[[件]]", PaneServer.rows("SELECT xx FROM Xzsrx WHERE sbm = '单位'").toString());
		assertEquals(1, options.getRowCount());
	}
}
