/*
 * Exercises PictureEditPane for record admin of type user. It starts with no pictures, adds two
 * PNGs through the edit dialog's add button and file chooser, saves them, then reads them back in
 * order and pages with butNext. add clicks 增加 later, takes the chooser from the dialog that opens
 * and approves the file. png writes a width x 20 image.
 */
package com.solrinix.picture.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solrinix.frame.client.PaneServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * The pictures of a record (type and number) through FrameServer 999999/2: two pictures are added
 * in the edit dialog from the file chooser, saved, loaded again and paged.
 */
public class PictureEditPaneTest {

	/** Opens a picture file through the add button and its file chooser. */
	static void add(PictureIUPane pane, final File file) throws Exception {
		PaneServer.clickLater(pane, "增加");
		final JFileChooser chooser = PaneServer.find(PaneServer.dialog(), JFileChooser.class, null);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	static File png(File dir, String name, int width) throws Exception {
		File f = new File(dir, name);
		// The widths (10 and 30) make the pictures distinguishable once they are loaded back.
		ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	@Test(timeout = 120000)
	public void addsTwoPicturesToARecordAndPagesBetweenThem() throws Exception {
		PaneServer.start();
		File dir = Files.createTempDirectory("pics").toFile();
		final PictureEditPane pane = new PictureEditPane("user", true);
		PaneServer.show(pane);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				pane.loadData("admin");
			}
		});
		assertEquals(0, pane.picPane.getPics().size());
		// butNext has an icon even when there are no pictures.
		assertNotNull(pane.picPane.butNext.getIcon());

		PaneServer.clickLater(pane, "编辑");
		JDialog d = PaneServer.dialog();
		PictureIUPane edit = PaneServer.find(d, PictureIUPane.class, null);
		add(edit, png(dir, "a.png", 10));
		add(edit, png(dir, "b.png", 30));
		// The dialog is saved and then waited on until closed before the pane is checked.
		PaneServer.save(d);
		PaneServer.closed(d);

		// loaded again from the server
		assertEquals(2, pane.picPane.getPics().size());
		// getPics holds raw bytes; decoding entry 0 gives width 10, so a.png comes first.
		assertEquals(10, ImageIO.read(new java.io.ByteArrayInputStream((byte[]) pane.picPane.getPics().get(0))).getWidth());
		PaneServer.onEdt(new Runnable() {
			public void run() {
				pane.picPane.butNext.doClick(0);
			}
		});
		// count is the shown index: with two pictures, next goes from 0 to 1, and next from the
		// last one goes back to 0.
		assertEquals(1, pane.picPane.count);
		PaneServer.onEdt(new Runnable() {
			public void run() {
				pane.picPane.butNext.doClick(0);
			}
		});
		assertEquals(0, pane.picPane.count);
	}
}
