/*
 * Builds StockPane layouts from small XML files in a temp folder and checks how bound devices
 * drive their shape makers: device changes move makers and queue repaints, Tab selects a maker,
 * and an allocator moves by its path step. Recorder replaces the current RepaintManager to capture
 * dirty rectangles, and restore puts the previous one back after each test.
 */
package com.solrinix.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.xml.RootElementGenerator;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StockPaneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** records the areas the makers ask to repaint */
	private static class Recorder extends RepaintManager {
		final List dirty = new ArrayList();

		/**
		 * Records without repainting, so assertions read exactly the rectangles the makers ask
		 * for.
		 */
		public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
			dirty.add(new Rectangle(x, y, w, h));
		}
	}

	/**
	 * Captured when the test instance is built, before any test swaps the manager.
	 */
	private final RepaintManager previous = RepaintManager.currentManager(null);

	@After
	public void restore() {
		RepaintManager.setCurrentManager(previous);
	}

	@Test
	public void deviceChangesReachTheirMakers() throws Exception {
		File layout = tmp.newFile("stock.xml");
		Files.write(layout.toPath(), ("<stock prefSize='400,200'>"
				+ "<stacker id='S1' downViewImage='1.gif'><horizonalPath count='10' spaceX='30'>20,40</horizonalPath></stacker>"
				+ "<chain id='C1' image='3.gif' origin='20,160' size='60,20'/>"
				+ "<switchSystem name='sw' image='4.gif' origin='300,10' normalLocation='300,10' minimumSize='20,20'>"
				+ "<switch id='K1' origin='5,6' onImage='5.gif'/></switchSystem>"
				+ "</stock>").getBytes(StandardCharsets.UTF_8));
		Stacker s1 = new Stacker("S1");
		Switch k1 = new Switch("K1");
		k1.setOn(true);
		Map devices = new HashMap();
		devices.put("S1", s1);
		devices.put("C1", new Chain("C1"));
		devices.put("K1", k1);
		StockPane pane = new StockPane(devices);
		List stackerMakers = new ArrayList(), subSystems = new ArrayList();
		// All three devices in the map have layout elements, so three are bound; the method also
		// fills the stacker and subsystem lists.
		Device[] bound = pane.configureFromElement(RootElementGenerator.fromXml(layout), stackerMakers, subSystems);
		assertEquals(3, bound.length);
		// The switch system is added as a maker so its switch repaints through it at pane
		// coordinates.
		pane.addShapeMaker((SubSystemMaker) subSystems.get(0));
		// binding keeps the state of the devices handed in
		assertTrue(k1.isOn());
		// the pane takes ownership of its makers when it first paints
		Graphics g = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
		g.setClip(0, 0, 400, 200);
		pane.paintComponent(g);

		Recorder recorder = new Recorder();
		// Installed after the first paint, so only repaints caused by the device changes below are
		// recorded.
		RepaintManager.setCurrentManager(recorder);
		StackerMaker stacker = (StackerMaker) stackerMakers.get(0);
		assertEquals(new Point(20, 40), stacker.getLocation());
		s1.setColumn(3);
		// Column 3 with spaceX 30 from the path start 20,40 gives x = 20 + 3*30 = 110; y stays 40.
		assertEquals(new Point(110, 40), stacker.getLocation());
		// One region covers old and new place: from x 20 to 110 plus 16, so 106 wide.
		assertEquals(new Rectangle(20, 40, 106, 16), recorder.dirty.get(0));

		// a switch inside a switch system repaints through the system, at its place on the pane
		k1.setOn(false);
		assertEquals(2, recorder.dirty.size());
		// The switch system origin 300,10 plus the switch origin 5,6 gives 305,16.
		assertEquals(new Point(305, 16), ((Rectangle) recorder.dirty.get(1)).getLocation());
	}

	@Test(timeout = 60000)
	public void tabSelectsTheNextShape() throws Exception {
		File layout = tmp.newFile("chains.xml");
		Files.write(layout.toPath(), ("<stock><chain id='C1' image='3.gif' origin='20,160' size='60,20'/>"
				+ "<chain id='C2' image='3.gif' origin='100,160' size='60,20'/></stock>").getBytes(StandardCharsets.UTF_8));
		Map devices = new HashMap();
		devices.put("C1", new Chain("C1"));
		devices.put("C2", new Chain("C2"));
		final StockPane pane = new StockPane(devices);
		pane.configureFromElement(RootElementGenerator.fromXml(layout), new ArrayList(), new ArrayList());
		final JFrame f = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				f.add(pane);
				f.setSize(300, 300);
				f.setVisible(true);
				pane.requestFocus();
			}
		});
		// Focus arrives asynchronously after the frame shows; the test timeout bounds this poll.
		while (!pane.hasFocus())
			Thread.sleep(50);
		// the key as the keyboard sends it: through the focus manager
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
		// An empty task queued after the key event runs only once that event has been handled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// Tab moves selection to the first maker and focus stays on the pane.
		assertEquals(pane.getShapeMaker(0), pane.getSelectedShape());
		assertTrue(pane.hasFocus());
		f.dispose();
	}

	@Test
	public void allocatorMovesByTheStepOfItsPath() throws Exception {
		File layout = tmp.newFile("allocator.xml");
		Files.write(layout.toPath(), ("<stock><allocator id='A1' image='6.gif'>"
				+ "<horizonalPath stepX='2'>20,40</horizonalPath></allocator></stock>").getBytes(StandardCharsets.UTF_8));
		Allocator a1 = new Allocator("A1");
		Map devices = new HashMap();
		devices.put("A1", a1);
		// A zero Point offset, so the maker's place comes from the path alone.
		AllocatorMaker allocator = new StockPane(devices).createAllocator(
				RootElementGenerator.fromXml(layout).getChild("allocator"), new Point());
		a1.setHorizonalPos(30);
		// Position 30 times stepX 2 is 60, plus the path start x 20 gives 80; y stays 40.
		assertEquals(new Point(80, 40), allocator.getLocation());
	}
}
