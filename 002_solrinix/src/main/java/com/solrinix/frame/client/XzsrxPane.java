/*
 * Lets the user maintain the xx values of table xzsrx, grouped by their distinct sbm values. The
 * left list holds the sbm values fetched from the server, and picking one loads its xx rows into a
 * one-column editable table. A finished cell edit reaches setValueAt through the GenericEditor
 * listener and sends an update keyed by the selected sbm and the old cell text. The delete button
 * sends a delete for the selected row. All server traffic goes through
 * SecureAccesser.commitRequest, and both edit and delete read the current list selection as the
 * sbm key.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.data.Xzsrx;
import com.solrinix.swing.CellEditorListener;
import com.solrinix.swing.GenericEditor;
import com.solrinix.swing.RWTableModel;
import com.solrinix.swing.TableChecker;
import com.solrinix.swing.ZCButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class XzsrxPane extends MainPaneRoot implements ListSelectionListener, CellEditorListener {

    static ResourceBundle res = ResourceBundle.getBundle("com.solrinix.frame.client.Res");
    /**
     * Single-column model whose header text comes from the resource bundle. It starts with no rows
     * and is made editable in getCenterContainer.
     */
    private RWTableModel tmOptions = new RWTableModel(new String[]{res.getString("selectableItems")}, 0);
    private JTable tblOptions = new JTable(tmOptions);
    private JList listIDs = new JList(new DefaultListModel());
    private ZCButton cmdDel = new ZCButton(res.getString("cmdDelCaption"));

    /**
     * Fills the sbm list right away; loadData ignores its argument.
     */
    public XzsrxPane() {
        super(new Object[0], "", null);
        loadData(null);
    }

    public void loadData(Object para) {
        // Clears the list first, so a repeated load replaces its entries rather than appending to
        // them.
        DefaultListModel dlm = (DefaultListModel) listIDs.getModel();
        dlm.removeAllElements();
        ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 3,
                "SELECT DISTINCT sbm FROM xzsrx");
        if (SecureAccesser.isSuccess(ofs, this)) {
            List list = (List) ofs.getReturnedValue();
            // Each returned row is itself a List, and only its first column, the sbm value, is
            // added. If the request fails, the list stays empty.
            for (int i = 0; i < list.size(); ++i) {
                dlm.addElement(((List) list.get(i)).get(0));
            }
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Ends any edit in progress before the table's rows are swapped out.
        if (tblOptions.getCellEditor() != null)
            tblOptions.getCellEditor().stopCellEditing();
        // While the selection is still adjusting, the table is cleared. The final event loads rows
        // for the chosen value, and a cleared selection yields null and an empty table.
        showOptionsOfItem(e.getValueIsAdjusting() ? null : listIDs.getSelectedValue());
    }

    private void deleteSelectedOption(int rowToDelete) {
        Xzsrx xzsrx = new Xzsrx();
        xzsrx.sbm = (String) listIDs.getSelectedValue();
        xzsrx.xx = (String) tmOptions.getValueAt(rowToDelete, 0);
        // The leading Integer 3 selects the kind of request. The row is removed from the model
        // only if the server reports success.
        ObjectFromServlet ofs = SecureAccesser.commitRequest(999999, 10,
                new Object[]{new Integer(3), xzsrx});

        if (SecureAccesser.isSuccess(ofs, this))
            tmOptions.removeRow(rowToDelete);
    }

    private void updateOption(String oldOption, String newOption) {
        // If the text is unchanged, no request is sent.
        if (oldOption.equals(newOption))
            return;
        String preSbm = (String) listIDs.getSelectedValue();
        Xzsrx xzsrx = new Xzsrx();
        xzsrx.xx = newOption;
        // Integer 2 request: the Xzsrx carries the new xx, and the name and value arrays identify
        // the existing row. For example, sbm=A with xx=old becomes xx=new.
        ObjectFromServlet ofs = SecureAccesser.commitRequest(999999, 10, new Object[]{
                new Integer(2),
                xzsrx,
                new String[]{"sbm", "xx"},
                new Object[]{preSbm, oldOption}
        });
        // On failure this throws with the server's returned value as the message, instead of going
        // through isSuccess.
        if (!ofs.isSuccess())
            throw new RuntimeException((String) ofs.getReturnedValue());
    }

    private void showOptionsOfItem(Object item) {
        if (item == null) {
            tmOptions.setNumRows(0);
            return;
        }
        ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 3,
                "SELECT xx FROM xzsrx WHERE sbm='" + String.valueOf(item).replace("'", "''") + "'");
        if (SecureAccesser.isSuccess(ofs, this)) {
            // The returned Vector replaces all table rows.
            tmOptions.setDataVector((Vector) ofs.getReturnedValue());
        }
    }

    protected Container getCenterContainer(JScrollPane scrollPane) {
        JPanel mainPane = new JPanel();
        mainPane.setLayout(new BorderLayout());
        listIDs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblOptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane spListIDs = new JScrollPane(listIDs);
        JScrollPane spOptions = new JScrollPane(tblOptions);
        spListIDs.setBorder(BorderFactory.createTitledBorder(res.getString("selectionType")));
        spOptions.setBorder(BorderFactory.createEmptyBorder());

        JPanel paneOptions = new JPanel(new BorderLayout());
        paneOptions.add(spOptions);

        // The list sits at the leading edge, and the table with the delete button fills the rest.
        mainPane.add(spListIDs, BorderLayout.BEFORE_LINE_BEGINS);
        mainPane.add(paneOptions);

        listIDs.addListSelectionListener(this);
        // Editing is enabled and routed through a GenericEditor registered for Object columns. Its
        // listener is this pane, so each committed edit arrives in setValueAt.
        tmOptions.setCellEditable(true);
        GenericEditor editor = new GenericEditor();
        tblOptions.setDefaultEditor(loadClass != null ? loadClass : (loadClass = forClass("java.lang.Object")), editor);
        // The header is fixed: columns can neither be moved nor resized.
        tblOptions.getTableHeader().setReorderingAllowed(false);
        tblOptions.getTableHeader().setResizingAllowed(false);
        editor.setEditorListener(this);

        JPanel panCmd = new JPanel();
        panCmd.add(cmdDel);
        // The pane itself handles the button; see actionPerformed.
        cmdDel.addActionListener(this);
        TableChecker.bindTable(tblOptions, new Component[]{cmdDel});

        paneOptions.add(panCmd, BorderLayout.AFTER_LAST_LINE);

        mainPane.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
        return mainPane;
    }

    /**
     * Lazily cached Class for java.lang.Object, filled on first use in getCenterContainer.
     */
    static Class loadClass;

    public void setValueAt(TableModel tableModel, Object newCellValue, int row, int col, Object oldCellValue) {
        // Only the old and new values are used. Both must be Strings, or the cast throws
        // ClassCastException.
        updateOption((String) oldCellValue, (String) newCellValue);
    }

    public void actionPerformed(ActionEvent e) {
        // cmdDel is the only registered action source, so any action deletes the table's selected
        // row.
        deleteSelectedOption(tblOptions.getSelectedRow());
    }

    static Class forClass(String s) {
        // Turns a missing class into NoClassDefFoundError, an unchecked error.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }
}
