/*
 * A modal dialog shared by the open, save, save-as and delete actions on stored report models.
 * show(flag) fetches model names from the ModelAccess, sets the mode and title, blocks until the
 * dialog closes, and then returns the chosen name or null. The dialog itself opens, saves and
 * deletes nothing and leaves that to the caller. Picking a list row copies its name into the text
 * field, which is the only source actionPerformed reads. In the save modes, saveReport checks the
 * name and asks before overwriting; Cancel and Escape close the dialog without the OK checks.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.sreport.ModelAccess;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OpenSReport extends JDialog implements ListSelectionListener, ActionListener {

	private ModelAccess dpcenter;
	private String modelSelected;
	/**
	 * Loaded once at class initialization; every string below comes from it.
	 */
	private static ResourceBundle rd = ResourceLoader.getBundle();
	static final int OPEN = 0;
	static final int SAVE = 1;
	static final int SAVEAS = 2;
	static final int DELETE = 3;

	private static final String strOpen = rd.getString("open");
	private static final String strSave = rd.getString("save");
	private static final String strSaveas = rd.getString("saveAs");
	private static final String strDelete = rd.getString("delete");

	/**
	 * Results of saveReport: ERROR for an invalid name, FALSE when the user declines to overwrite,
	 * TRUE to go ahead.
	 */
	static final int ERROR = -1;
	static final int FALSE = 0;
	static final int TRUE = 1;
	private CRMDesigner parent = null;
	private JButton btnOk = new JButton(rd.getString("cmdSureText"));
	private JButton btnCancel = new JButton(rd.getString("cmdCancelText"));
	private Vector modelNames = null;
	private JList lstModelsName = new JList();
	private JTextField txtSReportName = new JTextField(20);
	/**
	 * Until show sets a mode, OK matches no case and simply closes the dialog.
	 */
	private int operationCode = ERROR;

	public OpenSReport(CRMDesigner frame, ModelAccess dpcenter) {
		super(frame, "", true);
		parent = frame;
		this.dpcenter = dpcenter;
		jbInit();
	}

	/**
	 * Closes the dialog on Escape for typed key events; other events go to the default handling.
	 *
	 * @param e KeyEvent
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_TYPED) {
			// A typed Escape yields character 27, the same value as VK_ESCAPE; other typed
			// characters are dropped here, while pressed and released events go on to the default
			// handling.
			int code = e.getKeyChar();
			if (code == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		} else {
			super.processKeyEvent(e);
		}
	}

	private void jbInit() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout(5, 5));

		JPanel buttonPanel = new JPanel(new FlowLayout());
		ZCFixPanel inputPanel = new ZCFixPanel();
		c.add(inputPanel.getSubPane(), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);

		inputPanel.addComToModel(new JScrollPane(lstModelsName), 2, 1, 1);
		inputPanel.newLine();
		inputPanel.addComToModel(new JLabel(rd.getString("model") + rd.getString("name"), JLabel.RIGHT), false);
		inputPanel.addComToModel(txtSReportName, true);

		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);

		//action listener to the buttons
		btnOk.addActionListener(this);
		btnOk.setMnemonic(KeyEvent.VK_ENTER);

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

		lstModelsName.addListSelectionListener(this);
		lstModelsName.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Only a double click with exactly the left button and no modifier keys, on a
				// selected row, acts as OK.
				if (SwingUtilities.isLeftMouseButton(e) &&
						e.getModifiers() == InputEvent.BUTTON1_MASK &&
						e.getClickCount() == 2) {
					if (lstModelsName.getSelectedIndex() >= 0) {
						btnOk.doClick();
					}
				}
			}
		});

	}

	public void valueChanged(ListSelectionEvent e) {
		// Clearing the selection gives null, which empties the field.
		txtSReportName.setText((String) lstModelsName.getSelectedValue());
	}

	public void actionPerformed(ActionEvent e) {
		String modelName = txtSReportName.getText().trim();
		// Cleared on every OK press, so a return that keeps the dialog open leaves no name chosen.
		modelSelected = null;
		switch (operationCode) {
			case OPEN:
				// The field is read-only in this mode, so an empty name means no row was picked.
				if (modelName.equals("")) {
					return;
				}
				modelSelected = modelName;
				break;
			case SAVE:
			case SAVEAS:
				// ERROR and FALSE keep the dialog open for another try; only TRUE records the
				// name.
				switch (saveReport()) {
					case ERROR:
					case FALSE:
						return;
					case TRUE:
						modelSelected = modelName;
						dispose();
						return;
					default:
						dispose();
						return;
				}
			case DELETE:
				if ("".equals(modelName)) {
					return;
				}
				modelSelected = modelName;
		}
		dispose();
	}

	private int saveReport() {
		String modelName = txtSReportName.getText().trim();
		if ("".equals(modelName)) {
			showMessage(rd.getString("modelNameCannotEmpty"), JOptionPane.ERROR_MESSAGE);
			return ERROR;
		}
		// The limit counts bytes in the platform charset, not characters: in UTF-8, 20 characters
		// of three bytes each make 60 bytes and are rejected.
		if (modelName.getBytes().length > 50) {
			showMessage(rd.getString("modelNameTooLong"), JOptionPane.ERROR_MESSAGE);
			return ERROR;
		}
		if (isNameExists(modelName) &&
				!ZCFixPanel.isSure(this,
				rd.getString("overrideExistModel"),
				rd.getString("tip"))) {
			return FALSE;
		}
		return TRUE;
	}

	private boolean isNameExists(String newname) {
		// An exact, case-sensitive match against the names last loaded by refreshList.
		if (modelNames != null && modelNames.indexOf(newname) >= 0) {
			return true;
		}
		return false;
	}

	private boolean refreshList() {
		modelNames = dpcenter.openModelNames();
		if (modelNames != null) {
			lstModelsName.setListData(modelNames);
			// One spare row, capped at 16: 3 names give 4 rows, and 40 names give 16.
			lstModelsName.setVisibleRowCount(Math.min(modelNames.size() + 1, 16));
			return true;
		} else {
			// A null list means the load failed; the access object's message is shown, and show
			// returns null without opening the dialog.
			showMessage(dpcenter.getErrorMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	String show(int flag) {
		if (!refreshList()) {
			return null;
		}
		// The mode is set only after the names load, so a failed load leaves the earlier mode in
		// place.
		operationCode = flag;
		txtSReportName.setEditable(true);
		// Clearing the selection fires valueChanged, which empties the field if a row was left
		// selected.
		lstModelsName.clearSelection();
		String title = "";
		switch (operationCode) {
			case OPEN:
				title = strOpen;
				// Open and delete take names only from the list; the save modes allow typing a new
				// one.
				txtSReportName.setEditable(false);
				break;
			case SAVE:
				title = strSave;
				break;
			case SAVEAS:
				title = strSaveas;
				break;
			case DELETE:
				title = strDelete;
				txtSReportName.setEditable(false);
				break;
		}
		setTitle(title + rd.getString("model"));
		pack();
		setLocationRelativeTo(parent);
		// The dialog is modal, so this call blocks until dispose, and the name set by
		// actionPerformed is then returned.
		show();
		return modelSelected;
	}

	/**
	 * Show CRM messageDialog.
	 *
	 * @param msg  the message to show
	 * @param type an <code>int</code> dialog level,
	 * can be JOptionPane.INFORMATION_MESSAGE,
	 * JOptionPane.WARNING_MESSAGE,
	 * JOptionPane.ERROR_MESSAGE.
	 */
	private void showMessage(Object msg, int type) {
		JOptionPane.showMessageDialog(this, msg, rd.getString("tip"), type);
	}
}
