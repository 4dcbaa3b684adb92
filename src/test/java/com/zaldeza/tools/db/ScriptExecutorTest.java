package com.zaldeza.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.app.data.AppConstant;
import com.solrinix.frame.client.PaneServer;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The script executor sends the script of its window to the application servlet (PaneServer: in
 * Jetty on loopback, a fresh database), which runs it in one transaction.
 */
public class ScriptExecutorTest {

	private static BScriptExecutor executor;

	private static JFrame frame;

	@BeforeClass
	public static void open() throws Exception {
		PaneServer.start();
		executor = new BScriptExecutor(AppConstant.YEWU_SCRIPT);
		frame = PaneServer.show(executor);
	}

	@AfterClass
	public static void close() {
		frame.dispose();
	}

	/** Opens a new script window, types the script into it and presses 执行; returns the result text. */
	private static String execute(final String script) throws Exception {
		// a ZCButton drops a second click within 300 ms
		Thread.sleep(400);
		PaneServer.click(executor, "新建(N)");
		final CommandProxy.ScriptFrame window = PaneServer.onEdt(new Callable<CommandProxy.ScriptFrame>() {
			public CommandProxy.ScriptFrame call() {
				CommandProxy.ScriptFrame window = (CommandProxy.ScriptFrame) executor.desk.getSelectedFrame();
				window.tpScript.setText(script);
				return window;
			}
		});
		PaneServer.click(executor, "执行(E)");
		return window.tpResult.getText();
	}

	@Test(timeout = 60000)
	public void appliesBothStatementsAndRollsBackAFailingScript() throws Exception {
		String result = execute("INSERT INTO wlqd (cpbh, zxwl) VALUES ('S1', 'S2')\ngo\n"
				+ "UPDATE wlqd SET zxwl = 'S3' WHERE cpbh = 'S1'");
		assertTrue(result, result.endsWith("\t成功执行"));
		assertEquals("[[S1, S3]]", PaneServer.rows("SELECT cpbh, zxwl FROM wlqd WHERE cpbh = 'S1'").toString());

		result = execute("DELETE FROM wlqd WHERE cpbh = 'S1'\ngo\nINSERT INTO no_such_table VALUES (1)");
		assertTrue(result, result.toUpperCase().contains("NO_SUCH_TABLE"));
		assertEquals("[[S1, S3]]", PaneServer.rows("SELECT cpbh, zxwl FROM wlqd WHERE cpbh = 'S1'").toString());
	}

	@Test(timeout = 60000)
	public void savingAFileNotShownOrRefusedLeavesItAsItIs() throws Exception {
		final File file = File.createTempFile("script", ".sql");
		// over 1 MB: showing its content is refused
		final String script = "SELECT 1" + " ".repeat(1100000);
		Files.write(file.toPath(), script.getBytes());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return new ArrayList(Arrays.asList(file));
			}
		}, null);
		PaneServer.click(executor, "打开剪贴板中的文件(V)");
		// the file opens on its own thread, shown first only as the link to its content
		while (executor.desk.getSelectedFrame() == null
				|| !file.getAbsolutePath().equals(executor.desk.getSelectedFrame().getTitle()))
			Thread.sleep(50);
		PaneServer.click(executor, "保存(S)");
		assertEquals(script.length(), file.length());
		PaneServer.onEdt(new Runnable() {
			public void run() {
				CommandProxy.ScriptFrame window = (CommandProxy.ScriptFrame) executor.desk.getSelectedFrame();
				window.hyperlinkUpdate(new HyperlinkEvent(window.tpScript, HyperlinkEvent.EventType.ACTIVATED, null));
			}
		});
		PaneServer.click(executor, "保存(S)");
		assertEquals(script.length(), file.length());
	}
}
