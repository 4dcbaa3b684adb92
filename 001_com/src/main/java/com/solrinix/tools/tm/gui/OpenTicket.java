/*
 * A modal dialog for opening, saving, saving as or deleting a ticket model by name. show(flag)
 * loads the names from ModelAccess, sets the title and whether the name field is editable, and
 * blocks until the dialog closes. It then returns the name that the OK handler stored, or null.
 * Selecting a list entry copies it into the name field, and double-clicking an entry presses OK.
 * Save modes validate the name first and ask before overwriting an existing one. Cancel and Escape
 * close the dialog without storing a name.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.tm.ModelAccess;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OpenTicket extends JDialog implements ActionListener {

    private static final ResourceBundle rb = ResourceLoader.getBundle();
    /**
     * Mode values passed to show and kept in m_flags; actionPerformed acts on them.
     */
    static final int OPEN = 0;
    static final int SAVE = OPEN + 1;
    static final int SAVEAS = SAVE + 1;
    static final int DELETE = SAVEAS + 1;
    private final static String strOpen = rb.getString("open");
    private final static String strSave = rb.getString("save");
    private final static String strSaveas = rb.getString("saveAs");
    private final static String strDelete = rb.getString("delete");
    /**
     * Results of saveTicket: ERROR and FALSE keep the dialog open, TRUE accepts the name.
     */
    static final int ERROR = -1;
    static final int FALSE = 0;
    static final int TRUE = 1;
    private JButton btnOk = new JButton(rb.getString("cmdSureText"));
    private JButton btnCancel = new JButton(rb.getString("cmdCancelText"));
    private JList lstTickets = new JList();
    private Vector ticketNames = null;
    private JTextField txtTicketName = new JTextField(20);
    /**
     * Stays -1 until show sets it; with -1 the OK handler stores no name and just closes.
     */
    private int m_flags = -1;
    private ModelAccess dpcenter;
    private String ticketModelSelected;
    private JFrame parent;

    OpenTicket(JFrame parent, ModelAccess dpcenter) {
        super(parent, "", true);
        this.parent = parent;
        this.dpcenter = dpcenter;
        jbInit();
    }

    protected void processKeyEvent(KeyEvent e) {
        // Handles Escape when the key event reaches the dialog itself; the root-pane binding below
        // covers focused children.
        if (e.getID() == KeyEvent.KEY_PRESSED
                && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        } else {
            super.processKeyEvent(e);
        }
    }

    private void jbInit() {
        Container c = getContentPane();
        c.setLayout(new BorderLayout(5, 5));

        ZCFixPanel inputPanel = new ZCFixPanel();
        inputPanel.addComToModel(new JScrollPane(lstTickets), 2, 1, 1);
        inputPanel.newLine();
        //input
        inputPanel.addComToModel(new JLabel(rb.getString("model")
                + rb.getString("name"), SwingConstants.RIGHT));
        inputPanel.addComToModel(txtTicketName, true);

        //button
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);

        c.add(inputPanel.getSubPane(), BorderLayout.CENTER);
        c.add(buttonPanel, BorderLayout.SOUTH);

        btnOk.addActionListener(this);
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Key events go to the focused list or field, not to the dialog, so Escape is bound on the
        // root pane.
        getRootPane().registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        btnOk.setMnemonic(KeyEvent.VK_ENTER); //自带有功能键的响应，不需要添加键盘响应

        lstTickets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstTickets.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                lstTickets_selectListener();
            }
        });
        lstTickets.addMouseListener(new MouseAdapter() {

            public void mouseClicked(
                    MouseEvent e) {
                // Only a plain left double-click on an existing entry counts; with a modifier key
                // held, the modifiers no longer equal BUTTON1_MASK.
                if (SwingUtilities.isLeftMouseButton(e)
                        && e.getModifiers() == MouseEvent.BUTTON1_MASK
                        && e.getClickCount() == 2
                        && lstTickets.getSelectedIndex() >= 0) {
                    btnOk.doClick();
                }
            }
        });
    }

    private void lstTickets_selectListener() {
        // In OPEN and DELETE modes the field is not editable, so this is the only way a name gets
        // into it.
        txtTicketName.setText((String) lstTickets.getSelectedValue());
    }

    public void actionPerformed(ActionEvent e) {
        String modelName = txtTicketName.getText().trim();
        // Cleared first so that an OK that is rejected does not leave an older name to be
        // returned.
        ticketModelSelected = null;
        switch (m_flags) {
            case OPEN:
                if ("".equals(modelName)) {
                    return;
                } else {
                    ticketModelSelected = modelName;
                }
                break;
            case SAVE:
            case SAVEAS:
                // On ERROR or FALSE the method returns without dispose, so the user can correct
                // the name or choose another.
                switch (saveTicket()) {
                    case ERROR:
                    case FALSE:
                        return;
                    case TRUE:
                        ticketModelSelected = modelName;
                        dispose();
                        return;
                    default:
                        dispose();
                        return;
                }
            case DELETE:
                if ("".equals(modelName)) {
                    return;
                } else {
                    ticketModelSelected = modelName;
                }
                break;
        }
        dispose();
    }

    private int saveTicket() {
        String modelName = txtTicketName.getText().trim();
        if (modelName.equals("")) {
            showMessage(rb.getString("modelNameCannotEmpty"), JOptionPane.WARNING_MESSAGE);
            return ERROR;
        }
        // Counts bytes in the platform default charset, not characters; under UTF-8, 17 CJK
        // characters take 51 bytes and are rejected.
        if (modelName.getBytes().length > 50) {
            showMessage(rb.getString("modelNameTooLong"), JOptionPane.WARNING_MESSAGE);
            return ERROR;
        }
        if (isNameExists(modelName)) {
            if (!ZCFixPanel.isSure(this, rb.getString("overrideExistModel"),
                    rb.getString("tip"))) {
                return FALSE;
            }
        }
        return TRUE;
    }

    private boolean isNameExists(String newname) {
        // Exact, case-sensitive match against the names loaded by the latest refreshList.
        if (ticketNames.indexOf(newname) != -1) {
            return true;
        }
        return false;
    }

    private boolean refreshList() {
        // A null result is treated as a failure and reported with the access object's error
        // message.
        ticketNames = dpcenter.openTicketModelNames();
        if (ticketNames != null) {
            lstTickets.setListData(ticketNames);
            // One spare row, capped at 16: three names show 4 rows and forty names show 16 with
            // scrolling.
            lstTickets.setVisibleRowCount(Math.min(ticketNames.size() + 1, 16));
            return true;
        } else {
            showMessage(dpcenter.getErrorMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /** flag : OPEN, SAVE, SAVEAS or DELETE
     * @return name
     */
    String show(int flag) {
        // If the names cannot be loaded, the dialog is never shown and null is returned.
        if (!refreshList()) {
            return null;
        }

        m_flags = flag;
        String title;
        txtTicketName.setEditable(true);
        switch (m_flags) {
            case OPEN:
                title = strOpen;
                txtTicketName.setEditable(false);
                break;
            case SAVE:
                title = strSave;
                break;
            case SAVEAS:
                title = strSaveas;
                break;
            case DELETE:
                title = strDelete;
                txtTicketName.setEditable(false);
                break;
            default:
                title = "";
        }
        setTitle(title.concat(rb.getString("model")));
        pack();
        setLocationRelativeTo(parent); //居中
        // The dialog is modal, so this call returns only after dispose; ticketModelSelected then
        // holds whatever the OK handler stored.
        show();
        return ticketModelSelected;
    }

    private void showMessage(Object msg, int type) {
        JOptionPane.showMessageDialog(this, msg,
                rb.getString("tip"),
                type);
    }
}
