/*
 * Provides a panel that hosts script-editing frames on a desktop pane and sends the selected
 * frame's script as a server request when the execute button fires. CommandProxy owns the buttons,
 * the desktop and the frames. This panel lays out the toolbar and handles only the execute button,
 * then reports the outcome through the proxy to the selected frame's result area.
 */
package com.zaldeza.tools.db;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class BScriptExecutor extends JPanel implements ActionListener {

	protected static String EXECUTE_SUCCESS = "成功执行";
	private int catalog;
	private CommandProxy proxy;
	JDesktopPane desk = new JDesktopPane();

	public BScriptExecutor(int catalog) {
		super(new BorderLayout());
		// The proxy must exist before jbInit, which places the proxy's buttons. The desk field is
		// already initialised by the time the proxy receives it.
		this.proxy = new CommandProxy(this.desk);
		this.jbInit();
		this.catalog = catalog;
	}

	public void actionPerformed(ActionEvent e) {
		Component source = (Component) e.getSource();
		if (source == this.proxy.btnExecute) {
			this.execute(source);
		}
	}

	/**
	 * A null or empty script sends nothing; this happens when no frame is selected or its text is
	 * empty. On success the frame closes if the close checkbox is ticked; otherwise the result
	 * area shows the time and a success note. On failure it shows the time followed by the
	 * server's returned value, cast to String.
	 */
	protected void execute(Component source) {
		String script = this.proxy.getScriptToExecute();
		if (script == null || script.length() < 1) {
			return;
		}
		new Integer(script.length());
		ObjectFromServlet ofs = SecureAccesser.commitRequest(this.catalog, 1,
				script);
		// The prefix is the wall-clock time followed by a tab, for example 14:03:09 and then a tab
		// character.
		String dateStr = new SimpleDateFormat("HH:mm:ss\t").format(new Date());

		if (ofs.isSuccess()) {
			if (this.proxy.chkCloseAgainstSuccess.isSelected()) {
				this.proxy.close();
			} else {
				this.proxy.notifyExecuteResult(dateStr + EXECUTE_SUCCESS);
			}
		} else {
			this.proxy.notifyExecuteResult(dateStr
					+ (String) ofs.getReturnedValue());
		}
		return;
	}

	/**
	 * The content is read until the end of the stream, decoded with the platform default charset.
	 */
	public static String getTextContent(InputStream is) throws IOException {
		// available() only sizes the buffer, so a stream reporting 0 still gets a 1024-char
		// buffer. The loop reads until end of stream whatever size was reported.
		char[] content = new char[Math.max(is.available(), 1024)];
		InputStreamReader reader = new InputStreamReader(is);
		StringBuilder text = new StringBuilder();
		int length;
		while ((length = reader.read(content)) != -1) {
			text.append(content, 0, length);
		}
		return text.toString();
	}

	protected void jbInit() {
		JToolBar buttonPane = new JToolBar();
		buttonPane.setFloatable(false);
		buttonPane.addSeparator();
		buttonPane.addSeparator();
		buttonPane.add(this.proxy.btnNew);
		buttonPane.add(this.proxy.cmdOpenFromClipboard);
		buttonPane.add(this.proxy.btnOpen);
		buttonPane.addSeparator();
		buttonPane.addSeparator();
		buttonPane.add(this.proxy.chkCloseAgainstSuccess);
		buttonPane.add(this.proxy.btnExecute);
		buttonPane.addSeparator();
		buttonPane.add(this.proxy.btnSave);
		buttonPane.add(this.proxy.btnSaveAs);

		this.proxy.btnExecute.addActionListener(this);
		JPanel center = new JPanel(new BorderLayout());
		center.add(this.desk);
		center.add(buttonPane, BorderLayout.NORTH);
		this.add(center);
	}
}
