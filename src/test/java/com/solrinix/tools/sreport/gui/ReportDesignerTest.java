/*
 * Checks that a report model keeps its page setup and every element through two round trips in the
 * designer. openSample loads a landscape page with four elements. objects() and page() read the
 * designer's state back on the event thread. assertSameElements and assertSamePage compare that
 * state before and after. One test saves to the database, reopens the model and also reads it
 * through FrameServer. The other exports to a .rm file and imports it again, with a background
 * thread answering each file chooser.
 */
package com.solrinix.tools.sreport.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solrinix.design.data.VOData;
import com.solrinix.frame.server.FrameServer;
import com.solrinix.tools.sreport.ModelAccess;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;

import java.awt.Font;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report designer keeps every element and the page setup when a model is saved to the
 * database and opened again, and when it is exported to a .rm file and imported back.
 */
public class ReportDesignerTest {

	/**
	 * Temporary directory that serves as user.home, as db1.dir and as the folder for the exported
	 * sales.rm.
	 */
	private static File dir;
	/**
	 * One designer shared by both tests; it is built and hidden on the event thread.
	 */
	private static ReportDesigner designer;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("rdesigner").toFile();
		// Both properties are set before the designer is constructed on the next line, so anything
		// that reads them during construction sees the temporary directory.
		System.setProperty("user.home", dir.getPath());
		System.setProperty("db1.dir", dir.getPath());
		// invokeAndWait builds the Swing component on the event thread and blocks until the static
		// field is assigned, so no test starts with a null designer.
		SwingUtilities.invokeAndWait(() -> designer = new ReportDesigner());
	}

	@AfterClass
	public static void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> designer.setVisible(false));
	}

	/** A landscape page and one element of each kind, every field the designer keeps set. */
	private static void openSample() throws Exception {
		// The test later expects page height 842 and imageable x 30 to come back unchanged, even
		// though the orientation is landscape.
		ReportPageConfig rpc = new ReportPageConfig(30, 40, 595, 842, 520, 760, PageFormat.LANDSCAPE);
		List vos = new ArrayList();
		// The four elements are split by FrameServer in the save test into two header elements,
		// one footer element and one page-number element.
		vos.add(new VOData(1, 10, 5, 200, 30, "Sales report", "", "Serif", 18, Font.BOLD, 0, 1, 14, 27));
		vos.add(new VOData(1, 20, 8, 120, 24, "Signed:", "", "Dialog", 12, Font.ITALIC, 1, 3, 24, 24));
		vos.add(new VOData(2, 300, 40, 150, 26, "remark", "customer", "Dialog", 11, Font.PLAIN, 0, 2, 304, 55));
		vos.add(new VOData(3, 40, 60, 160, 22, "&c/&t", "pageNo", "Dialog", 10, Font.PLAIN, (byte) 0, 2, 4, 0, 0,
				44, 74));
		SwingUtilities.invokeAndWait(() -> designer.openSReportModel(rpc, vos));
	}

	private static Vector objects() throws Exception {
		// The one-element array lets the lambda hand back its result, since a lambda may only
		// capture effectively final locals; invokeAndWait guarantees it is written before the
		// return.
		Vector[] ret = new Vector[1];
		SwingUtilities.invokeAndWait(() -> ret[0] = designer.getReportObjectSet());
		return ret[0];
	}

	private static ReportPageConfig page() throws Exception {
		ReportPageConfig[] ret = new ReportPageConfig[1];
		SwingUtilities.invokeAndWait(() -> ret[0] = designer.getPageFormat());
		return ret[0];
	}

	/**
	 * The lists must match in size and order. For each pair, every non-static, non-transient field
	 * declared in VOData itself is compared with equals; fields inherited from a superclass are
	 * not compared.
	 */
	private static void assertSameElements(List expected, List actual) throws Exception {
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++) {
			for (Field f : VOData.class.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
					continue;
				}
				// Needed to read private fields by reflection.
				f.setAccessible(true);
				assertEquals("element " + i + " field " + f.getName(), f.get(expected.get(i)), f.get(actual.get(i)));
			}
		}
	}

	/**
	 * Coordinates and sizes are doubles compared within 0.001; the orientation must match exactly.
	 */
	private static void assertSamePage(ReportPageConfig a, ReportPageConfig b) {
		assertEquals(a.getImageablex(), b.getImageablex(), 0.001);
		assertEquals(a.getImageabley(), b.getImageabley(), 0.001);
		assertEquals(a.getImageablewidth(), b.getImageablewidth(), 0.001);
		assertEquals(a.getImageableheight(), b.getImageableheight(), 0.001);
		assertEquals(a.getPagewidth(), b.getPagewidth(), 0.001);
		assertEquals(a.getPageheight(), b.getPageheight(), 0.001);
		assertEquals(a.getPageorient(), b.getPageorient());
	}

	@Test(timeout = 60000)
	public void saveAndReopenKeepsEveryField() throws Exception {
		openSample();
		Vector before = objects();
		ReportPageConfig page = page();
		// the landscape page comes back as the Paper values it was opened with
		assertEquals(842, page.getPageheight(), 0.001);
		assertEquals(30, page.getImageablex(), 0.001);

		boolean[] saved = new boolean[1];
		// If doSave returns false, the accessor's error message becomes the assertion text.
		SwingUtilities.invokeAndWait(() -> saved[0] = designer.doSave("sales"));
		assertTrue(designer.getAccesser().getErrorMessage(), saved[0]);
		assertTrue(designer.getAccesser().openModelNames().contains("sales"));

		// The designer is emptied first, so whatever it shows afterwards must come from the
		// database rather than from what was still loaded.
		SwingUtilities.invokeAndWait(() -> designer.openSReportModel(new ReportPageConfig(), new ArrayList()));
		Vector data = designer.getAccesser().openModel("sales");
		assertNotNull(designer.getAccesser().getErrorMessage(), data);
		SwingUtilities.invokeAndWait(() -> designer.openSReportModel((ReportPageConfig) data.get(0), (List) data.get(1)));

		assertSameElements(before, objects());
		assertSamePage(page, page());

		// the server's request 3 reads the same model: header, footer and page numbers apart
		new FrameServer();
		// getReportModel is static, but it is only called after a FrameServer has been constructed
		// on the line above.
		ReportModel rm = FrameServer.getReportModel("sales");
		assertEquals(2, rm.getReportHeaderVOS().size());
		assertEquals(1, rm.getReportFooterVOS().size());
		assertEquals(1, rm.getPageNoVOS().size());
		assertSamePage(page, rm.getPageConfig());

		ModelAccess access = designer.getAccesser();
		// Cleanup that also checks deletion: afterwards the name is no longer listed and openModel
		// returns null.
		assertTrue(access.deleteModel("sales"));
		assertTrue(!access.openModelNames().contains("sales"));
		assertEquals(null, access.openModel("sales"));
	}

	/** Approves the next file chooser that shows, with the given file. */
	private static void chooseFile(File file) {
		// The thread must be started before the call that shows the chooser. It polls every 100
		// ms, up to 300 times (about 30 s), for a showing window that contains a JFileChooser
		// anywhere in its component tree.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w.isShowing() ? find(w) : null;
					if (fc != null) {
						// Selecting and approving happen on the event thread; the return stops
						// polling after the first chooser is answered, so each dialog needs its
						// own chooseFile call.
						SwingUtilities.invokeLater(() -> {
							fc.setSelectedFile(file);
							fc.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					return;
				}
			}
		});
		// A daemon thread cannot keep the JVM alive if no chooser ever appears.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Depth-first search that returns the first JFileChooser found, or null if there is none.
	 */
	private static JFileChooser find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JFileChooser) {
				return (JFileChooser) child;
			}
			if (child instanceof java.awt.Container) {
				JFileChooser fc = find((java.awt.Container) child);
				if (fc != null) {
					return fc;
				}
			}
		}
		return null;
	}

	@Test(timeout = 60000)
	public void exportAndImportRmKeepsEveryField() throws Exception {
		openSample();
		Vector before = objects();
		ReportPageConfig page = page();
		File file = new File(dir, "sales.rm");

		chooseFile(file);
		// exportReport is called from the test thread and has returned by the time the next line
		// checks the file's length, so the file must already be written.
		designer.exportReport("sales", page, before);
		assertTrue(file.length() > 0);

		ReportPageConfig imported = new ReportPageConfig();
		List objectSet = new ArrayList();
		chooseFile(file);
		// importReport fills the page config and list it is given and returns the stored name.
		assertEquals("sales", designer.importReport(imported, objectSet));
		assertSamePage(page, imported);
		// The imported elements are loaded into the designer so that they are compared in the same
		// form objects() gave before the export.
		SwingUtilities.invokeAndWait(() -> designer.openSReportModel(imported, objectSet));
		assertSameElements(before, objects());
	}
}
