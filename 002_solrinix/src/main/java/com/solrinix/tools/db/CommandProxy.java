/*
 * Handles files for a script pane and a result pane owned by the caller. Buttons, undo and redo
 * keystrokes, and file drops arrive at actionPerformed or drop; every loading path ends in
 * openFile. The current file is kept in scriptFile. Each successful open, and each save that
 * adopts its file, retitles the script's scroll pane and moves the path to the front of a
 * recent-files list kept in LocalSetting.
 */
package com.solrinix.tools.db;

import com.solrinix.file.ZCFileFilter;
import com.solrinix.swing.ZCButton;
import com.solrinix.util.LocalSetting;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.UndoManager;

public class CommandProxy implements DropTargetListener, ActionListener {
	private static final String LATEST_OPEN_FILES_LIST = "最近使用过的文件列表";
	private static final String SCRIPT = "脚本";
	private static final String FILE_TYPE_SQL = "SQL 脚本";
	private static final String FILE_SIZE_TO_MUCH = "不能打开大小超过1M的文件";
	private static final String DRAG_DROP_TIP = "或从其他位置托拽脚本文件";

	public CommandProxy(JTextPane txtScript, JTextPane txtResult) {
		btnOpen.addActionListener(this);
		btnSave.addActionListener(this);
		btnSaveAs.addActionListener(this);
		cmdOpenFromClipboard.addActionListener(this);
		cmdOpenFromClipboard.setToolTipText(DRAG_DROP_TIP);

		btnOpen.setRequestFocusEnabled(false);
		btnSave.setRequestFocusEnabled(false);
		btnSaveAs.setRequestFocusEnabled(false);
		cmdOpenFromClipboard.setRequestFocusEnabled(false);
		this.txtResult = txtResult;
		this.txtScript = txtScript;
		// 增加undo
		txtScript.getDocument().addUndoableEditListener(undo = new UndoManager());
		// Keeps at most 100 edits; the two keystrokes send the commands "undo" and "redo" with the
		// script pane as source, and actionPerformed treats any command other than "undo" as redo.
		undo.setLimit(100);
		txtScript.registerKeyboardAction(this, "undo", KeyStroke.getKeyStroke(90, 2), 0);
		txtScript.registerKeyboardAction(this, "redo", KeyStroke.getKeyStroke(90, 2 + 1), 0);
		// Support drop operation
		txtScript.setDropTarget(new DropTarget(txtScript, 0x40000000, this));
	}

	void open() {
		File f = getSelectedFile(true);
		if (f == null)
			return;

		openFile(f);
	}

	private void openFile(File f) {
		// 1024 * 1024 = 1,048,576 bytes; a larger file is refused with a message, and the current
		// script and file stay as they are.
		if (f.length() > 1024 * 1024) {
			// beyond the max size limit 1M
			txtResult.setText(FILE_SIZE_TO_MUCH);
			return;
		}

		String tmp = null; // used for recovery
		File oldFile = scriptFile;
		FileInputStream input = null;
		// 先备份电文
		tmp = txtScript.getText();
		// The undo manager is detached during the load so that reading the file is not recorded as
		// an edit; the finally block attaches it to whatever document the pane holds afterwards.
		txtScript.getDocument().removeUndoableEditListener(undo);
		try {
			scriptFile = f;
			input = new FileInputStream(f);
			txtScript.read(input, null); // null -> no annotation
			scriptFile = f;
			notifyFileOpened(f);
			storeLastestOpenedFile(f.getAbsolutePath());
		} catch (Throwable t) {
			// recover
			txtScript.setText(tmp);
			scriptFile = oldFile;
			// 在结果区报告异常信息
			txtResult.setText(t.getMessage());
		} finally {
			txtScript.getDocument().addUndoableEditListener(undo);
			try {
				if (input != null)
					input.close();
			} catch (Exception e1) {
				;
			}
		}
	}

	File getSelectedFile(boolean isOpen) {
		// 选择文件
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("."));
		fc.setFileHidingEnabled(false);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(new ZCFileFilter("sql", FILE_TYPE_SQL));
		// 文件历史选择
		final JList lstLastestFiles = new JList(getLastestOpenedFiles());
		lstLastestFiles.setBorder(BorderFactory.createTitledBorder(LATEST_OPEN_FILES_LIST));
		JScrollPane sp = new JScrollPane(lstLastestFiles);
		sp.setPreferredSize(new Dimension(300, 220));
		fc.setAccessory(sp);
		lstLastestFiles.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				String item = (String) lstLastestFiles.getSelectedValue();
				if (item == null)
					return;

				// Clicking a recent path only fills the chooser's file field; the dialog still has
				// to be approved.
				fc.setSelectedFile(new File(item));
			}
		});
		if (scriptFile != null)
			fc.setSelectedFile(scriptFile);
		int returnVal = isOpen ? fc.showOpenDialog(txtScript) : fc.showSaveDialog(txtScript);
		if (returnVal != JFileChooser.APPROVE_OPTION)
			return null;
		File f = fc.getSelectedFile();
		// Cancel, a directory, or a missing file when opening all give null; when saving, a new
		// name is allowed.
		if (f == null || f.isDirectory() || (isOpen == true && f.exists() == false))
			return null;
		// A name without a dot gets .sql appended, so "init" becomes "init.sql"; this happens
		// after the existence check.
		if (f.getName().indexOf('.') < 0) {
			// 组装文件名
			f = new File(f.getAbsolutePath() + "." + "sql");
		}
		return f;
	}

	void save(boolean newFile) {
		File f = null;
		if (newFile || scriptFile == null) {
			f = getSelectedFile(false);
		} else
			f = scriptFile;
		if (f == null)
			return;
		try {
			try (FileWriter writer = new FileWriter(f)) {
				txtScript.write(writer);
			}
			// A plain save, or a first save with no file open, adopts the chosen file; Save As
			// while a file is open writes a copy and leaves scriptFile and the title unchanged.
			if (newFile == false || scriptFile == null) {
				scriptFile = f;
				notifyFileOpened(f);
				storeLastestOpenedFile(f.getAbsolutePath());
			}
		} catch (Exception e) {
			// 在结果区报告异常信息
			txtResult.setText(e.getMessage());
		}
	}

	Vector getLastestOpenedFiles() {
		Vector v = (Vector) LocalSetting.get(getClass().getName() + ".lastestFiles");
		if (v == null)
			v = new Vector(0);
		return v;
	}

	void storeLastestOpenedFile(String fileName) {
		Vector v = (Vector) LocalSetting.get(getClass().getName() + ".lastestFiles");
		if (v == null)
			v = new Vector(1);
		else {
			// The stored vector is copied so that it changes only through the put below. A path
			// already first returns without writing; otherwise it moves to the front, so [a, b, c]
			// plus c gives [c, a, b], and the list is cut to 8 entries.
			v = (Vector) v.clone();
			int no = v.indexOf(fileName);
			if (no == 0) {
				// the same file, forget it
				return;
			}
			if (no >= 0)
				v.remove(no);
		}
		// add to the front
		v.insertElementAt(fileName, 0);
		if (v.size() > 8)
			v.setSize(8);
		LocalSetting.put(getClass().getName() + ".lastestFiles", v);
	}

	void openFileFrom(Clipboard c) {
		if (c == null)
			return;
		Transferable contents = c.getContents(this);
		openFileFrom(contents);
	}

	private void openFileFrom(Transferable contents) {
		if (contents == null)
			return;
		try {
			// Only the first file of a file list is opened; contents without a file list throw
			// UnsupportedFlavorException, which is ignored.
			List list = (List) contents.getTransferData(DataFlavor.javaFileListFlavor);
			if (list.size() > 0) {
				File f = (File) list.get(0);
				openFile(f);
			}
		} catch (UnsupportedFlavorException ufe) {
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(e);
		}
	}

	void notifyFileOpened(File f) {
		// The title is SCRIPT alone for null, or SCRIPT followed by " - " and the absolute path;
		// the JScrollPane class is looked up once and cached in the static pane field.
		TitledBorder tb = BorderFactory.createTitledBorder(SCRIPT + (f == null ? "" : " - " + f.getAbsolutePath()));
		((JComponent) SwingUtilities.getAncestorOfClass(pane != null ? pane : (pane = localClass("javax.swing.JScrollPane")), txtScript)).setBorder(tb);
	}

	public void actionPerformed(ActionEvent e) {
		Component c = (Component) e.getSource();
		if (c == btnOpen) {
			open();
		} else if (c == btnSave) {
			save(false);
		} else if (c == btnSaveAs) {
			save(true);
		} else if (txtScript == c) {
			// process undo/redo
			if (e.getActionCommand().equals("undo")) {
				if (undo.canUndo())
					undo.undo();
			} else {
				if (undo.canRedo())
					undo.redo();
			}
		} else if (cmdOpenFromClipboard == c) {
			try {
				Clipboard c1 = Toolkit.getDefaultToolkit().getSystemClipboard();
				openFileFrom(c1);
			} catch (Exception e1) {
			}
		}
	}

	private JTextPane txtScript, txtResult;
	private UndoManager undo;
	JButton btnOpen = new ZCButton("打开(O)");
	JButton btnSave = new ZCButton("保存(S)");
	JButton btnSaveAs = new ZCButton("另存为(A)");
	JButton cmdOpenFromClipboard = new ZCButton("打开剪贴板中的文件(V)");
	static Class pane;
	/**
	 * The file shown in the script pane, or null when none; BScriptExecutor reads it to set the
	 * initial title.
	 */
	File scriptFile;

	public void dragEnter(DropTargetDragEvent dtde) {
		;
	}

	public void dragOver(DropTargetDragEvent dtde) {
		;
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		;
	}

	public void dragExit(DropTargetEvent dte) {
		;
	}

	public void drop(DropTargetDropEvent dtde) {
		// The drop is accepted and reported complete whatever openFileFrom does, since that method
		// handles its own failures.
		dtde.acceptDrop(0x40000000);
		openFileFrom(dtde.getTransferable());
		dtde.dropComplete(true);
	}

	static Class localClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so callers need not handle a checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
