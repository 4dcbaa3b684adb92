package com.zaldeza.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.app.data.AppConstant;
import com.solrinix.client.SecureAccesser;
import com.solrinix.dbvisit.DB;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.servlet.ZCAppServlet;

import java.awt.Component;
import java.awt.Container;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The script executor sends the script of its window to the application servlet (in Jetty on
 * loopback, with a fresh database in a temp home folder), which runs it in one transaction.
 */
public class ScriptExecutorTest {

	private static Server server;

	private static JFrame frame;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("script").toString());
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		ServletHolder app = new ServletHolder(new ZCAppServlet() {
			{
				// the test begins behind the licence check
				lisneceChecked = true;
			}
		});
		app.setInitParameter("productName", "SOLRINIX-ERP");
		app.setInitParameter("noticeManager", "com.solrinix.frame.server.NewNoticeManager");
		context.addServlet(app, "/ZCAppServlet");
		server.setHandler(context);
		server.start();
		SecureAccesser.setRootServlet("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/ZCAppServlet");
		SecureAccesser.setUser("admin");
		UserInfoData ui = new UserInfoData();
		ui.setYhm("admin");
		ui.put("mm", "admin".getBytes());
		assertTrue(SecureAccesser.login(-1, ui).isSuccess());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		frame.dispose();
		server.stop();
	}

	/** Opens a new script window, types the script into it and presses 执行; returns the result text. */
	private static String execute(final BScriptExecutor executor, final String script) throws Exception {
		final String[] result = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (frame == null) {
					frame = new JFrame();
					frame.setContentPane(executor);
					frame.pack();
					frame.setVisible(true);
				}
				button(executor, "新建(N)").doClick();
				CommandProxy.ScriptFrame window = (CommandProxy.ScriptFrame) executor.desk.getSelectedFrame();
				window.tpScript.setText(script);
				button(executor, "执行(E)").doClick();
				result[0] = window.tpResult.getText();
			}
		});
		return result[0];
	}

	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container && button((Container) child, text) != null) {
				return button((Container) child, text);
			}
		}
		return null;
	}

	private static Vector materials() {
		return new DB().getVData("SELECT cpbh, zxwl FROM wlqd WHERE cpbh = 'S1'");
	}

	@Test(timeout = 60000)
	public void appliesBothStatementsAndRollsBackAFailingScript() throws Exception {
		BScriptExecutor executor = new BScriptExecutor(AppConstant.YEWU_SCRIPT);
		String result = execute(executor, "INSERT INTO wlqd (cpbh, zxwl) VALUES ('S1', 'S2')\ngo\n"
				+ "UPDATE wlqd SET zxwl = 'S3' WHERE cpbh = 'S1'");
		assertTrue(result, result.endsWith("\t成功执行"));
		assertEquals("[[S1, S3]]", materials().toString());

		result = execute(executor, "DELETE FROM wlqd WHERE cpbh = 'S1'\ngo\nINSERT INTO no_such_table VALUES (1)");
		assertTrue(result, result.toUpperCase().contains("NO_SUCH_TABLE"));
		assertEquals("[[S1, S3]]", materials().toString());
	}
}
