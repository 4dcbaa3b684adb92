/*
 * Manages a desktop of internal script frames: creating, opening, saving and closing them, and
 * handing the selected frame's script and result area to callers such as the executor panel.
 * Buttons route through actionPerformed to openFile, open, save or the clipboard path. Drops on
 * the desk or on a script pane go through drop to openFileFrom. Nearly every operation acts on the
 * desktop's currently selected frame, so the selection decides which script is executed or saved.
 * Frames opened from a file first show only a link and read the file when it is activated; up to
 * eight recent paths are kept in local settings.
 */
package com.zaldeza.tools.db;

import com.zaldeza.frame.client.LocalSetting;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.swing.ZCAction;
import com.solrinix.swing.ZCButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class CommandProxy implements DropTargetListener, ActionListener {
	static final String LATEST_OPEN_FILES_LIST = "最近使用过的文件列表";
	static final String RESULT = "结果";
	static final String FILE_TYPE_SQL = "SQL 脚本";
	static final String FILE_SIZE_TO_MUCH = "不能打开大小超过1M的文件";
	static final String DRAG_DROP_TIP = "或从其他位置托拽脚本文件";
	/**
	 * Caps the number of desk components; openFiles trims each batch to fit under it.
	 */
	static final int MAX_OPENED_WINDOWS = 200;

	JButton btnNew = new ZCButton("新建(N)");

	JButton btnOpen = new ZCButton("打开(O)");
	JButton btnExecute = new ZCButton("执行(E)");
	JButton btnSave = new ZCButton("保存(S)");
	JButton btnSaveAs = new ZCButton("另存为(A)");
	JCheckBox chkCloseAgainstSuccess = new JCheckBox("成功执行后关闭(K)");

	JButton cmdOpenFromClipboard = new ZCButton("打开剪贴板中的文件(V)");
	JDesktopPane desk;

	/**
	 * Wires every button except execute to this object, because the owning panel listens to
	 * execute itself. The desk accepts link drops, so files dragged onto empty desk space open as
	 * new frames.
	 */
	public CommandProxy(JDesktopPane desk) {
		this.desk = desk;
		desk.setBackground(Color.decode("#848284"));
		desk.setPreferredSize(new Dimension(750, 600));
		this.chkCloseAgainstSuccess.setMnemonic(ZCAction
				.getMnemonic(this.chkCloseAgainstSuccess.getText()));

		this.btnNew.addActionListener(this);
		this.btnOpen.addActionListener(this);
		this.btnSave.addActionListener(this);
		this.btnSaveAs.addActionListener(this);
		this.cmdOpenFromClipboard.addActionListener(this);
		this.cmdOpenFromClipboard.setToolTipText(DRAG_DROP_TIP);

		desk.setDropTarget(new DropTarget(desk, DnDConstants.ACTION_LINK, this));
	}

	/**
	 * A null file creates an empty, editable frame with undo support.
	 */
	void openNew() {
		this.openFile(null);
	}

	/**
	 * Multi-selection is on because a list is passed. Nothing opens if the dialog is cancelled or
	 * getSelectedFile rejects the choice, since the list then stays empty.
	 */
	void open() {
		List files = new ArrayList();
		this.getSelectedFile(true, files);
		if (files.size() > 0) {
			this.openFiles(files);
		}
	}

	/**
	 * Past the cap this warns, then opens only the remaining capacity. Example: with 198 frames
	 * and 5 files it says 2 and opens indexes 1 and 0. Files are sorted by path and opened last to
	 * first later on the event dispatch thread, so the first sorted file is opened last. The loop
	 * re-reads the component count when it runs.
	 */
	void openFiles(final List files) {
		if (files.size() + this.desk.getComponentCount() > MAX_OPENED_WINDOWS) {
			JOptionPane.showMessageDialog(this.desk, null,
					"仅打开其中的"
							+ (MAX_OPENED_WINDOWS - this.desk
									.getComponentCount()) + "个文件",
					JOptionPane.WARNING_MESSAGE);
		}
		// Sorts the caller's list in place; File compares by path.
		Collections.sort(files);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = Math.min(files.size(), MAX_OPENED_WINDOWS
						- CommandProxy.this.desk.getComponentCount()) - 1; i >= 0; i--) {
					CommandProxy.this.openFile((File) files.get(i));
				}
			};
		});
	}

	/**
	 * A file already shown in a frame is not opened twice; that frame is restored from its icon
	 * and selected instead. A null file always gets a new empty frame.
	 */
	private void openFile(File selectedFile) {
		if (selectedFile != null) {
			try {
				JInternalFrame[] allFrames = this.desk.getAllFrames();
				for (int i = 0; i < allFrames.length; i++) {
					ScriptFrame frame = (ScriptFrame) allFrames[i];
					if (selectedFile.equals(frame.scriptFile)) {
						if (frame.isIcon()) {
							frame.setIcon(false);
						}
						frame.setSelected(true);
						return;
					}
				}
			} catch (Exception ex) {
			}
		}

		ScriptFrame frame = new ScriptFrame(selectedFile);
		this.desk.add(frame, JDesktopPane.DEFAULT_LAYER);

		// New frames cascade from the selected frame. x shifts by twice its left inset, and y by
		// its root pane offset plus its top inset. Each axis resets to 0 where the frame would
		// reach the desk's edge: a 300-high frame at y 350 on a 600-high desk has 650 >= 600, so
		// it moves to 0.
		int y;
		int x = 0;
		// Read after add but before show(), so when a frame is selected this is the previously
		// selected one, not the new frame.
		JInternalFrame selected = this.desk.getSelectedFrame();
		if (selected != null) {
			y = selected.getY() + selected.getRootPane().getY()
					+ selected.getInsets().top;
			x = selected.getX() + selected.getInsets().left * 2;

			if (y + frame.getHeight() >= this.desk.getHeight()) {
				y = 0;
			}
			if (x + frame.getWidth() >= this.desk.getWidth()) {
				x = 0;
			}
		} else {
			y = 0;
		}
		frame.setBounds(x, y, frame.getWidth(), frame.getHeight());
		frame.show();
		// add the drop target support
		frame.tpScript.setDropTarget(new DropTarget(frame.tpScript,
				DnDConstants.ACTION_LINK, this));
		frame.requestDefaultFocus();
	}

	/**
	 * Returns the chosen file, or null on cancel, on a directory, or, when opening, on a path that
	 * does not exist. A non-null filesStore enables multi-selection, and every chosen file is
	 * appended to it. The chooser starts at the selected frame's file when that frame has one.
	 */
	File getSelectedFile(boolean open, List filesStore) {
		final JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("."));
		fc.setFileHidingEnabled(false);

		if (filesStore != null) {
			fc.setMultiSelectionEnabled(true);
		}
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(new ZCFileFilter("sql", FILE_TYPE_SQL));

		final JList lstLastestFiles = new JList(this.getLastestOpenedFiles());
		lstLastestFiles.setBorder(BorderFactory
				.createTitledBorder(LATEST_OPEN_FILES_LIST));
		JScrollPane scrollList = new JScrollPane(lstLastestFiles);

		scrollList.setPreferredSize(new Dimension(300, 220));
		fc.setAccessory(scrollList);
		// Clicking a recent path puts it into the chooser's selection. Adjusting events and
		// cleared selections are ignored.
		lstLastestFiles.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting()) {
							return;
						}
						String path = (String) lstLastestFiles
								.getSelectedValue();
						if (path == null) {
							return;
						}
						fc.setSelectedFile(new File(path));
					}
				});

		File scriptFile = this.getScriptFile();
		if (scriptFile != null) {
			fc.setSelectedFile(scriptFile);
		}
		int option = open ? fc.showOpenDialog(this.btnOpen) : fc
				.showSaveDialog(this.btnOpen);
		if (option != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File selectedFile = fc.getSelectedFile();
		if (selectedFile == null || selectedFile.isDirectory()
				|| (open && !selectedFile.exists())) {
			return null;
		}
		if (filesStore != null) {
			File[] files = fc.getSelectedFiles();
			for (int i = 0; i < files.length; i++) {
				filesStore.add(files[i]);
			}
		}
		// Saving to a name without a dot appends .sql: notes becomes notes.sql, while notes.txt is
		// kept as is.
		if (!open && selectedFile.getName().indexOf('.') < 0) {
			selectedFile = new File(selectedFile.getAbsolutePath() + "."
					+ "sql");
		}
		return selectedFile;
	}

	/**
	 * Save writes to the frame's own file and asks for one only when it has none; save-as always
	 * asks. A save-as of a frame that already had a file is not added to the recent list, while a
	 * first save of a new script is. Write errors appear in the result area.
	 */
	void save(boolean saveNew) {
		ScriptFrame frame = (ScriptFrame) this.desk.getSelectedFrame();
		if (frame == null) {
			return;
		}
		File scriptFile = frame.scriptFile;
		File selectedFile = null;
		if (saveNew || scriptFile == null) {
			selectedFile = this.getSelectedFile(false, null);
		} else {
			selectedFile = scriptFile;
		}
		if (selectedFile == null) {
			return;
		}

		try {
			frame.save(selectedFile);
			if (saveNew && scriptFile != null) {
				return;
			}
			this.storeLastestOpenedFile(selectedFile.getAbsolutePath());
		} catch (Exception ex) {
			this.getTxtResult().setText(
					ex.getMessage() != null ? ex.getMessage() : ex.toString());
		}
	}

	/**
	 * Recent paths are stored newest first under a key built from this class's name. Absent
	 * settings give an empty list.
	 */
	Vector getLastestOpenedFiles() {
		String key = this.getClass().getName() + ".lastestFiles";
		Vector ret = (Vector) LocalSetting.getInstanceForCurrentSystemAndUser()
				.getValue(key);
		if (ret == null) {
			ret = new Vector(0);
		}
		return ret;
	}

	/**
	 * Moves or inserts the path at the front and keeps at most eight entries. For example, [a, b,
	 * c] with c stored becomes [c, a, b], and storing a when it is already first writes nothing.
	 * The vector is cloned, so the setting is replaced rather than edited in place.
	 */
	void storeLastestOpenedFile(String lastestFile) {
		String key = this.getClass().getName() + ".lastestFiles";
		Vector ret = (Vector) LocalSetting.getInstanceForCurrentSystemAndUser()
				.getValue(key);
		if (ret == null) {
			ret = new Vector(1);
		} else {
			ret = (Vector) ret.clone();
			int oldIndex = ret.indexOf(lastestFile);
			if (oldIndex == 0) {
				return;// 未变化
			} else if (oldIndex >= 0) {
				ret.remove(oldIndex);
			}
		}

		ret.insertElementAt(lastestFile, 0);
		if (ret.size() > 8) {
			ret.setSize(8);
		}
		LocalSetting.getInstanceForCurrentSystemAndUser().putValue(key, ret,
				true);
	}

	/**
	 * Clipboard content goes the same way as a drop on the desk, so clipboard files always open in
	 * new frames.
	 */
	void openFileFrom(Clipboard cb) {
		if (cb == null) {
			return;
		}
		Transferable content = cb.getContents(this);
		this.openFileFrom(this.desk, content);
	}

	/**
	 * A drop on the desk, or more than one file, opens new frames. A single file dropped on a
	 * script pane loads into that pane's frame. Content that is not a file list is ignored.
	 */
	private void openFileFrom(Component c, Transferable content) {
		if (content == null) {
			return;
		}
		try {
			List files = (List) content
					.getTransferData(DataFlavor.javaFileListFlavor);
			if (c == this.desk || files.size() > 1) {
				this.openFiles(files);
			} else if (files.size() > 0) {
				// A drop on a script pane comes from that pane's own drop target, whose enclosing
				// ScriptFrame receives the file.
				ScriptFrame frame = (ScriptFrame) SwingUtilities
						.getAncestorOfClass(ScriptFrame.class, c);
				frame.openFile((File) files.get(0));
			}
		} catch (UnsupportedFlavorException e) {
			// ignore
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println(ex);
		}
	}

	/**
	 * Execute is absent here because the owning panel is that button's listener.
	 */
	public void actionPerformed(ActionEvent e) {
		Component source = (Component) e.getSource();
		if (source == this.btnNew) {
			this.openFile(null);
		} else if (source == this.btnOpen) {
			this.open();
		} else if (source == this.btnSave) {
			this.save(false);
		} else if (source == this.btnSaveAs) {
			this.save(true);
		} else if (this.cmdOpenFromClipboard == source) {
			try {
				this
						.openFileFrom(Toolkit.getDefaultToolkit()
								.getSystemClipboard());
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns null when no frame is selected; the executor treats null and empty alike.
	 */
	String getScriptToExecute() {
		ScriptFrame frame = (ScriptFrame) this.desk.getSelectedFrame();
		return frame != null ? frame.getScriptToExecute() : null;
	}

	/**
	 * Does nothing when no frame is selected, so the message is dropped.
	 */
	void notifyExecuteResult(String info) {
		JTextComponent txtResult = this.getTxtResult();
		if (txtResult == null) {
			return;
		}
		txtResult.setText(info);
	}

	/**
	 * A listener can veto the close; the veto is swallowed and the frame stays open.
	 */
	void close() {
		ScriptFrame frame = (ScriptFrame) this.desk.getSelectedFrame();
		if (frame != null) {
			try {
				frame.setClosed(true);
			} catch (PropertyVetoException e) {
			}
		}
	}

	JTextComponent getTxtScript() {
		ScriptFrame frame = (ScriptFrame) this.desk.getSelectedFrame();
		return frame != null ? frame.tpScript : null;
	}

	JTextComponent getTxtResult() {
		ScriptFrame frame = (ScriptFrame) this.desk.getSelectedFrame();
		return frame != null ? frame.tpResult : null;
	}

	File getScriptFile() {
		ScriptFrame frame = (ScriptFrame) this.desk.getSelectedFrame();
		return frame != null ? frame.scriptFile : null;
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void drop(DropTargetDropEvent dtde) {
		// The drop is accepted before the transferable's data is read. The source DropTarget's
		// component tells whether the desk or a script pane received it.
		dtde.acceptDrop(DnDConstants.ACTION_LINK);
		this.openFileFrom(((DropTarget) dtde.getSource()).getComponent(), dtde
				.getTransferable());
		dtde.dropComplete(true);
	}

	/**
	 * Each frame holds one script, with an editor pane above a result area in a split pane.
	 * scriptFile is the file the frame shows or will save to. The editor's content type separates
	 * the two modes: text/html while only a link to the file is shown, and text/plain once the
	 * text is editable.
	 */
	class ScriptFrame extends JInternalFrame implements ActionListener,
			HyperlinkListener {
		transient JEditorPane tpScript;

		transient JTextArea tpResult;

		transient File scriptFile;

		private transient UndoManager undo;

		/**
		 * A frame with a file starts read-only and shows a link, so the file is not read until it
		 * is asked for. A frame without a file starts as empty editable text with undo.
		 */
		ScriptFrame(File file) {
			super("", true, true, true, true);
			this.scriptFile = file;
			this.notifyFileOpened(file);

			JScrollPane scrollScript = new JScrollPane(this.tpScript = new JEditorPane());
			JScrollPane scrollResult = new JScrollPane(this.tpResult = new JTextArea());
			scrollResult.setBorder(BorderFactory.createTitledBorder(RESULT));

			scrollScript.setPreferredSize(new Dimension(700, 300));
			scrollResult.setPreferredSize(new Dimension(700, 100));

			JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
					scrollScript, scrollResult);
			sp.setDividerLocation(scrollScript.getPreferredSize().height);
			sp.setOneTouchExpandable(true);

			this.setContentPane(sp);

			this.pack();
			if (file != null) {
				this.tpScript.setEditable(false);
				this.tpScript.addHyperlinkListener(this);
				this.tpScript.setContentType("text/html");
				this.tpScript.setText("<html><body><a href=''>显示文件内容</a></body></html>");
			} else {
				this.enableRedo();
			}
		}

		/**
		 * Keeps up to 100 undoable edits, with Ctrl+Z for undo and Ctrl+Shift+Z for redo while the
		 * editor has focus. Both keys reach actionPerformed with their action command.
		 */
		private void enableRedo() {
			// add undo support
			this.tpScript.getDocument().addUndoableEditListener(
					this.undo = new UndoManager());
			this.undo.setLimit(100);
			this.tpScript.registerKeyboardAction(this, "undo", KeyStroke
					.getKeyStroke(KeyEvent.VK_Z,
							InputEvent.CTRL_MASK),
					WHEN_FOCUSED);
			this.tpScript.registerKeyboardAction(this, "redo", KeyStroke
					.getKeyStroke(KeyEvent.VK_Z,
							InputEvent.CTRL_MASK
									+ InputEvent.SHIFT_MASK),
					WHEN_FOCUSED);
		}

		public void hyperlinkUpdate(HyperlinkEvent e) {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				// A file too large is refused by openFile while the link is still shown.
				if (this.scriptFile.length() > 1024 * 1024l) {
					this.openFile(this.scriptFile);
					return;
				}
				// Switching to text/plain before openFile makes it read the file into the editor
				// instead of only retitling the frame.
				this.tpScript.setContentType("text/plain");
				this.tpScript.setText("");
				this.openFile(this.scriptFile);
				this.enableRedo();
				this.tpScript.setEditable(true);
				this.tpScript.setCursor(Cursor
						.getPredefinedCursor(Cursor.TEXT_CURSOR));
				// Ensures a visible caret: a new DefaultCaret blinking every 500 ms if none
				// exists, otherwise the current caret is made visible.
				if (this.tpScript.getCaret() == null) {
					Caret c = new DefaultCaret();
					c.setVisible(true);
					c.setBlinkRate(500);
					this.tpScript.setCaret(c);
				} else {
					this.tpScript.getCaret().setVisible(true);
				}
			}
		}

		/**
		 * Editable text yields the selection if there is one, otherwise all the text. In link mode
		 * the file is read straight from disk with the detected charset, so a script can run
		 * without being shown. Read errors go to the result area, and an empty string is returned.
		 */
		private String getScriptToExecute() {
			String script = "";
			if ("text/plain".equalsIgnoreCase(this.tpScript.getContentType())) {
				script = this.tpScript.getSelectionStart() != this.tpScript
						.getSelectionEnd() ? this.tpScript.getSelectedText()
						: this.tpScript.getText();
			} else if (this.scriptFile != null) {
				Reader is = null;
				StringBuffer result = new StringBuffer((int) this.scriptFile
						.length());
				try {
					String charset = this.getCharset(this.scriptFile);
					if (charset != null) {
						is = new InputStreamReader(new FileInputStream(
								this.scriptFile), charset);
					} else {
						is = new InputStreamReader(
								new FileInputStream(this.scriptFile));
					}
					char[] buf = new char[1024];
					int length;
					while ((length = is.read(buf)) > 0) {
						result.append(buf, 0, length);
					}
					script = result.toString();
				} catch (Throwable ex) {
					this.tpResult.setText(ex.toString());
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ex2) {
					}
				}
			}
			return script;
		}

		/**
		 * Files over 1 MiB (1,048,576 bytes) are refused with a message, and in link mode only the
		 * file reference and title change. Otherwise the text loads with the undo listener
		 * detached, so the load is not an undoable edit. On failure the old text and charset are
		 * restored.
		 */
		private void openFile(File selectedFile) {
			if (selectedFile.length() > 1024 * 1024l) {
				this.tpResult.setText(FILE_SIZE_TO_MUCH);
				return;
			}
			if ("text/html".equals(this.tpScript.getContentType())) {
				this.scriptFile = selectedFile;
				this.notifyFileOpened(selectedFile);
				return;
			}
			InputStream is = null;
			String oldText = this.tpScript.getText();
			Object oldCharset = this.tpScript.getClientProperty("charset");
			this.tpScript.getDocument().removeUndoableEditListener(this.undo);
			try {
				String charset = this.getCharset(selectedFile);
				// Set before read, because JEditorPane.read decodes with this client property and
				// uses the platform default when it is null.
				this.tpScript.putClientProperty("charset", charset);
				is = new FileInputStream(selectedFile);
				this.tpScript.read(is, null);
				this.scriptFile = selectedFile;
				this.notifyFileOpened(selectedFile);
				CommandProxy.this
						.storeLastestOpenedFile(selectedFile.getAbsolutePath());
			} catch (Throwable ex) {
				this.tpScript.setText(oldText);
				// The frame keeps the old file, so it keeps that file's charset too.
				this.tpScript.putClientProperty("charset", oldCharset);
				this.tpResult
						.setText(ex.getMessage() != null ? ex.getMessage() : ex
								.toString());
			} finally {
				this.tpScript.getDocument().addUndoableEditListener(this.undo);
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception ex2) {
				}
			}
		}

		/**
		 * Returns "unicode" only when the first two bytes are the UTF-16 little-endian byte order
		 * mark FF FE, which compare as -1 and -2. Otherwise it returns null, including for files
		 * shorter than two bytes or unreadable ones, and null means the platform default encoding.
		 */
		private String getCharset(File file) {
			String charset;
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				byte[] doubleBytes = new byte[2];
				int len = raf.read(doubleBytes);
				if (len != 2 || doubleBytes[0] != 0xffffffff
						|| doubleBytes[1] != 0xfffffffe) {
					charset = null;
				} else {
					charset = "unicode";
				}
			} catch (Exception ex) {
				charset = null;
			}
			return charset;
		}

		/**
		 * A null file gives an empty title.
		 */
		void notifyFileOpened(File selectedFile) {
			this.setTitle(selectedFile != null ? selectedFile.getAbsolutePath()
					: "");
		}

		void save(File selectedFile) throws IOException {
			// The link page is not the file's content: while the file is not shown it is left alone.
			if ("text/html".equals(this.tpScript.getContentType())) {
				return;
			}
			// A file detected as UTF-16 little-endian when opening is written back the same way,
			// with its byte order mark; others use the platform default encoding.
			String charset = (String) this.tpScript.getClientProperty("charset");
			try (Writer writer = charset != null ? new OutputStreamWriter(
					new FileOutputStream(selectedFile), "UTF-16LE")
					: new FileWriter(selectedFile)) {
				if (charset != null) {
					writer.write('\uFEFF');
				}
				this.tpScript.write(writer);
			}
			// After saving, the frame points at the saved file, so a save-as also retargets later
			// saves.
			this.scriptFile = selectedFile;
			this.notifyFileOpened(selectedFile);
		}

		// implements java.awt.event.ActionListener
		public void actionPerformed(ActionEvent e) {
			Component source = (Component) e.getSource();
			if (this.tpScript == source) {
				if (e.getActionCommand().equals("undo")) {
					if (this.undo.canUndo()) {
						this.undo.undo();
					}
				} else {
					if (this.undo.canRedo()) {
						this.undo.redo();
					}
				}
			}
		}

		/**
		 * After closing, focus goes to whichever frame the desk now selects, so the next execute
		 * or save targets that frame.
		 */
		public void dispose() {
			super.dispose();
			JInternalFrame next = CommandProxy.this.desk.getSelectedFrame();
			if (next != null) {
				next.requestDefaultFocus();
			}
		}

	}

}
