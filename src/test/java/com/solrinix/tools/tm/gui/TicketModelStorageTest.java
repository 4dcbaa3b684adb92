/*
 * Fills a TicketDesigner with one element of each kind: two lines, a label, a text, a column, a
 * column sum and an image. dump turns the page and elements into one string. The string must be
 * identical after a database save and reopen, through FrameServer request 4, and after a .tm
 * export and import. The other tests drive the designer's UI: a right press opens the element
 * menu, OK in the properties dialog keeps the font, and cancelling the save prompted by New keeps
 * the canvas contents. user.home and db1.dir point at one temporary directory, set once before any
 * test.
 */
package com.solrinix.tools.tm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.AttrBaseConfig;
import com.solrinix.frame.client.PaneServer;
import com.solrinix.frame.server.FrameServer;
import com.solrinix.tools.tm.data.TicketModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A ticket with one element of every type, saved by the designer and opened again: through the
 * database (and FrameServer request 4), and through a .tm file export and import.
 */
public class TicketModelStorageTest {

	private static File home;

	@BeforeClass
	public static void tempHomeAndDatabase() throws Exception {
		// Set before any TicketDesigner is created, so anything that reads these properties during
		// construction sees the temporary directory.
		home = Files.createTempDirectory("tm").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("db1.dir", home.getPath());
	}

	/**
	 * Every element gets font Dialog, 14 point, bold, and 0 for the last two constructor
	 * arguments; appendix3 to appendix5 are set by setters because the constructor takes no such
	 * parameters.
	 */
	private static VOData data(int type, int x, int y, int w, int h, String info, String name,
			byte boolValue, int intValue, int intAppendix, int intAppendix1, int intAppendix2,
			String appendix3, String appendix4, String appendix5) {
		VOData d = new VOData(type, x, y, w, h, info, name, "Dialog", 14, Font.BOLD, boolValue,
				intValue, intAppendix, intAppendix1, intAppendix2, 0, 0);
		d.setAppendix3(appendix3);
		d.setAppendix4(appendix4);
		d.setAppendix5(appendix5);
		return d;
	}

	private static TicketDesigner designerWithEveryElement() throws Exception {
		TicketDesigner d = new TicketDesigner();
		// The canvas field is read directly, since this test is in the designer's package.
		TMCanvas c = d.canvas;
		c.addVOC(new LineVO(c, data(10, 20, 30, 200, 2, "", "amount", (byte) 1, 0, 0, 1, 0, "18", "4", "")));
		c.addVOC(new LineVO(c, data(20, 40, 50, 3, 150, "", "", (byte) 1, 0, 0, 2, 0, "", "", "")));
		c.addVOC(new LabelVO(c, data(1, 60, 70, 120, 24, "Customer", "", (byte) 2, 0, 1, 2, 3, null, null, null)));
		c.addVOC(new TextVO(c, data(2, 60, 100, 160, 24, "remark", "customer", (byte) 1, 2, 2, 0, 0, null, null, null)));
		c.addVOC(new ColumnVO(c, data(3, 20, 140, 80, 20, "Amount", "amount", (byte) 0, 5, 2, 1, 0, "22", "2", "90")));
		c.addVOC(new ColAccVO(c, data(4, 20, 300, 80, 20, "sum", "amount", (byte) 0, 1, 2, 1, 0, "1", null, null)));
		// The image element is built with setters and its type is never set here; the save test
		// expects it to dump as type 30.
		ImageVOData image = new ImageVOData();
		image.setX0(300);
		image.setY0(20);
		image.setWidth(40);
		image.setHeight(30);
		image.setName("logo");
		image.setIntAppendix1(2);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 x 3 PNG serves as the picture; dump prints its bytes, so the image must round-trip
		// byte for byte.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		image.setPics(png.toByteArray());
		c.addVOC(new ImageVO(c, image));
		return d;
	}

	/** Every stored field of the elements and the page, one line each; a .tm file keeps null texts as "". */
	private static String dump(PageData pd, List vos) {
		StringBuilder s = new StringBuilder();
		// First line: the imageable area, page size, orientation and grid settings, separated by
		// spaces.
		s.append(pd.getImageablex()).append(' ').append(pd.getImageabley()).append(' ')
				.append(pd.getImageablewidth()).append(' ').append(pd.getImageableheight()).append(' ')
				.append(pd.getPagewidth()).append(' ').append(pd.getPageheight()).append(' ')
				.append(pd.getPageorient()).append(' ').append(pd.getGridmessure()).append(' ')
				.append(pd.getGridhgap()).append(' ').append(pd.getGridvgap()).append('\n');
		for (Object o : vos) {
			VOData d = (VOData) o;
			// The list's toString has every "null" replaced by "", so a null text and an empty one
			// produce the same string.
			s.append(Arrays.asList(d.getVotype(), d.getX0(), d.getY0(), d.getWidth(), d.getHeight(),
					d.getInfo(), d.getName(), d.getFontName(), d.getFontSize(), d.getFontStyle(),
					d.getBoolValue(), d.getIntValue(), d.getIntAppendix(), d.getIntAppendix1(),
					d.getIntAppendix2(), d.getPX0(), d.getPY0(), d.getAppendix3(), d.getAppendix4(),
					d.getAppendix5()).toString().replace("null", ""));
			// Picture bytes are appended only for image elements.
			if (d instanceof ImageVOData) {
				s.append(Arrays.toString(((ImageVOData) d).getPics()));
			}
			s.append('\n');
		}
		return s.toString();
	}

	@Test(timeout = 60000)
	public void savedThroughTheDatabaseAndOpenedAgain() throws Exception {
		TicketDesigner designer = designerWithEveryElement();
		String saved = dump(designer.getTicketPageData(), designer.getTicketObjectSet());
		// The image element: type 30 at (300, 20), 40 wide and 30 high.
		assertTrue(saved.contains("[30, 300, 20, 40, 30"));
		assertTrue(designer.doSave("every element"));

		// The model is opened in a second designer, so nothing can carry over from the first
		// instance.
		TicketDesigner other = new TicketDesigner();
		assertTrue(other.getAccesser().openTicketModelNames().contains("every element"));
		assertTrue(other.openTicket("every element"));
		assertEquals(saved, dump(other.getTicketPageData(), other.getTicketObjectSet()));

		// Request 4 hands the same ticket to the program's modules.
		TicketModel tm = (TicketModel) new FrameServer().manageOperation(4, "every element", "admin");
		assertEquals(saved, dump(tm.getPageConfig(), tm.getVods()));
		assertEquals(1, tm.getCols().size());

		// Cleanup that doubles as a check: after deletion the name is gone and opening it returns
		// null.
		assertTrue(other.getAccesser().deleteTicketModel("every element"));
		assertFalse(other.getAccesser().openTicketModelNames().contains("every element"));
		assertTrue(other.getAccesser().openTicketModel("every element") == null);
	}

	@Test(timeout = 60000)
	public void exportedToATmFileAndImported() throws Exception {
		TicketDesigner designer = designerWithEveryElement();
		PageData pd = designer.getTicketPageData();
		List vos = designer.getTicketObjectSet();
		File file = new File(home, "every element.tm");
		// Each file dialog needs its own answering thread, because the thread stops after the
		// first chooser it answers.
		answerFileDialog(file);
		designer.exportTicket("every element", pd, vos);
		assertTrue(file.length() > 0);

		PageData imported = new PageData();
		List objectSet = new ArrayList();
		answerFileDialog(file);
		// The import goes into a fresh designer and must return the name that was exported.
		assertEquals("every element", new TicketDesigner().importTicket(imported, objectSet));
		assertEquals(dump(pd, vos), dump(imported, objectSet));
	}

	@Test(timeout = 60000)
	public void theElementMenuOpensOnTheRightPress() throws Exception {
		final TicketDesigner designer = new TicketDesigner();
		final LabelVO label = new LabelVO(designer.canvas, data(1, 60, 70, 120, 24, "Customer", "", (byte) 2, 0, 1, 2, 3, null, null, null));
		// Adding, showing and pressing all run in one event-thread task. The press is dispatched
		// straight to the label with BUTTON3 and the popup-trigger flag set to true.
		SwingUtilities.invokeAndWait(() -> {
			designer.canvas.addVOC(label);
			designer.setSize(1000, 720);
			designer.setVisible(true);
			// on X11 the popup trigger comes with the press
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
		});
		// A showing attrItem means the element's menu was opened by the press.
		assertTrue(label.attrItem.isShowing());
		// Hidden again so the window does not stay up during later tests.
		SwingUtilities.invokeAndWait(() -> designer.setVisible(false));
	}

	@Test(timeout = 60000)
	public void okInThePropertiesKeepsTheFont() throws Exception {
		final TicketDesigner designer = new TicketDesigner();
		final LabelVO label = new LabelVO(designer.canvas, data(1, 60, 70, 120, 24, "客户", "", (byte) 2, 0, 1, 2, 3, null, null, null));
		SwingUtilities.invokeAndWait(() -> designer.canvas.addVOC(label));
		// invokeLater leaves the test thread free while the properties dialog is open, so it can
		// find the dialog and press OK in it.
		SwingUtilities.invokeLater(() -> label.attrItem.doClick(0));
		PaneServer.click(PaneServer.dialog(), AttrBaseConfig.cmdSureText);
		// The font must still be the one data() gave the label: Dialog, bold, 14 point.
		assertEquals(new Font("Dialog", Font.BOLD, 14), label.getShowFont());
	}

	@Test(timeout = 60000)
	public void newKeepsTheEditsWhenTheirSaveIsCancelled() throws Exception {
		final TicketDesigner designer = new TicketDesigner();
		final LabelVO label = new LabelVO(designer.canvas, data(1, 60, 70, 120, 24, "客户", "", (byte) 2, 0, 1, 2, 3, null, null, null));
		SwingUtilities.invokeAndWait(() -> designer.canvas.addVOC(label));
		// Clicks the first item of the first menu (New), without a press delay.
		SwingUtilities.invokeLater(() -> designer.getJMenuBar().getMenu(0).getItem(0).doClick(0));
		// save the changes: yes; then the name dialog is closed without a name
		PaneServer.answer(JOptionPane.YES_OPTION);
		final JDialog names = PaneServer.dialog();
		// The name dialog is disposed without a name ever being entered.
		SwingUtilities.invokeAndWait(() -> names.dispose());
		// the action goes on after the dialog closes
		SwingUtilities.invokeAndWait(() -> { });
		// The label is still a child of the canvas, so New did not clear the design.
		assertTrue(label.getParent() == designer.canvas);
	}

	/** Chooses the given file in the next file dialog that shows. */
	private static void answerFileDialog(final File file) {
		// Polls every 50 ms with no limit. It only looks at the first component of each showing
		// JDialog's content pane. Interruption ends it quietly, and as a daemon it cannot keep the
		// JVM alive.
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								Component c = ((JDialog) w).getContentPane().getComponent(0);
								if (c instanceof JFileChooser) {
									final JFileChooser chooser = (JFileChooser) c;
									// The file is selected and approved on the event thread; the
									// return ends the polling after one chooser.
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											chooser.setSelectedFile(file);
											chooser.approveSelection();
										}
									});
									return;
								}
							}
						}
						Thread.sleep(50);
					}
				} catch (InterruptedException ex) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
