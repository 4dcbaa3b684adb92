/*
 * A panel for writing SQL and sending it to the server. The top pane holds the script and the
 * bottom pane shows the outcome. A CommandProxy built over both panes supplies the open,
 * clipboard, save and save-as buttons, plus undo and file-drop handling. Execute sends the
 * selected text, or the whole script when nothing is selected, through SecureAccesser with the
 * catalog given at construction.
 */
package com.solrinix.tools.db;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.swing.ZCButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

/**
 * 该类实现在UI上直接编辑SQL， 并在服务器端执行的简单功能。该类可作为SQL语句执行的示例代码，用户也可实现自己的SQL语句执行
 */
public class BScriptExecutor extends Panel implements ActionListener {
	protected static String RESULT = "结果";
	protected static String EXECUTE_SUCCESS = "成功执行";

	private JTextPane txtScript = new JTextPane();
	private JTextPane txtResult = new JTextPane();

	private JButton btnExecute = new ZCButton("执行(E)");

	private int catalog;

	private CommandProxy proxy = new CommandProxy(txtScript, txtResult);

	/**
	 * Field initialisers, including the proxy, run before jbInit. The title call must come after
	 * jbInit because it looks up the scroll pane that jbInit wraps around the script pane;
	 * scriptFile is still null, so the title shows no file name.
	 */
	public BScriptExecutor(int catalog) {
		super(new BorderLayout());
		jbInit();
		this.catalog = catalog;
		// 设置初关闭(没有文件被打开)
		proxy.notifyFileOpened(proxy.scriptFile);
	}

	public void actionPerformed(ActionEvent e) {
		Component c = (Component) e.getSource();
		if (c == btnExecute) {
			execute(c);
		}
	}
	
	protected void execute(Component c){
		/**
		 * 如没有选定文本，则执行全部脚本
		 */
		String scriptText = txtScript.getSelectedText();
		// An empty selection counts as none, so the whole text is used; if that is also empty,
		// nothing is sent and the result pane is left unchanged.
		if (scriptText == null || scriptText.length() < 1)
			scriptText = txtScript.getText();

		if (scriptText != null && scriptText.length() >= 1) {
			/**
			 * 执行
			 */
			txtResult.setText("");
			ObjectFromServlet result = SecureAccesser.commitRequest(catalog, 1, 
					scriptText);
			// On failure the returned value is cast to String and shown in the result pane.
			if (result.isSuccess())
				txtResult.setText(EXECUTE_SUCCESS);
			else
				txtResult.setText((String) result.getReturnedValue());
		}
	}

	public static String getTextContent(InputStream input) throws IOException {
		return com.zaldeza.tools.db.BScriptExecutor.getTextContent(input);
	}

	protected void jbInit() {
		JToolBar toolbar = new JToolBar();
		toolbar.add(proxy.cmdOpenFromClipboard);
		toolbar.add(proxy.btnOpen);
		toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(btnExecute);
		//增加“保存”按钮，使用户可以将改动的脚本文件保存
		toolbar.addSeparator();
		toolbar.add(proxy.btnSave);
		toolbar.add(proxy.btnSaveAs);
		btnExecute.addActionListener(this);
		btnExecute.setRequestFocusEnabled(false); 

		JScrollPane scp = new JScrollPane(txtScript);
		JScrollPane scp1 = new JScrollPane(txtResult);
		scp1.setBorder(BorderFactory.createTitledBorder(RESULT));

		scp.setPreferredSize(new java.awt.Dimension(700, 300));
		scp1.setPreferredSize(new java.awt.Dimension(700, 200));

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scp, scp1);
		// The divider starts at 300, the script pane's preferred height, so the result pane gets
		// the remaining space.
		split.setDividerLocation(scp.getPreferredSize().height);
		split.setOneTouchExpandable(true);

		Panel p = new Panel(new BorderLayout());
		p.add(toolbar, BorderLayout.NORTH);
		p.add(split);
		this.add(p);
	}
}
