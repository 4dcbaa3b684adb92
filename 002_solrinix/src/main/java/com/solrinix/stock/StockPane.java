/*
 * Builds a stock-handling display from an XML element tree. configureFromElement reads the pane's
 * own attributes, then turns each child element into a maker for a stacker, chain, elevator,
 * allocator or switch subsystem. Each maker is paired with a device that is either looked up by
 * its id in the map given to the constructor or created from that id. Small static parsers turn
 * attribute strings into sizes, points, colors, float lists, paths and image resources under
 * /images/. At paint time the background image is drawn under the shapes, and in debug mode the
 * tooltips show mouse coordinates.
 */
package com.solrinix.stock;

import com.solrinix.graphics.line.ShapePane;
import com.solrinix.image.ImageMaker;
import com.solrinix.xml.Element;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class StockPane extends ShapePane {
	public StockPane() {
	}

	public StockPane(Map mapDeivces) {
		this.mapDeivces = mapDeivces;
	}

	public Device[] configureFromElement(Element root, List stackerMakers,
			List subSystemMakers) {
		// prefSize is applied before the image so that a preferred size at least 50 wide and over
		// 50 high survives setBackgroundImage; a missing prefSize passes null.
		setPreferredSize(sizeValue(root.getAttributeValue("prefSize")));
		URL imageURL = getImageURL(root.getAttributeValue("image"));
		if (imageURL != null)
			setBackgroundImage(ImageMaker.getCachedImage(imageURL));
		Color color = colorValue(root.getAttributeValue("background"));
		if (color != null)
			setBackground(color);
		color = colorValue(root.getAttributeValue("foreground"));
		if (color != null)
			setForeground(color);
		setDebug("true".equals(root.getAttributeValue("debug")));
		Iterator children = root.getChildren();
		// One Point serves as scratch for every location parsed below: pointValue writes into it
		// and returns it, so a string with a single number keeps y from the previous element.
		Point origin = new Point();
		ArrayList devices = new ArrayList();
		while (children.hasNext()) {
			Element child = (Element) children.next();
			String deviceType = child.getTagName();
			// Switch subsystems go into subSystemMakers instead of being added as shapes here, but
			// their switch devices still join the returned array; subSystemMakers must not be null
			// when such a child appears.
			if (deviceType.equals("switchSystem")) {
				subSystemMakers.add(createSwitchSytem(devices, child, origin));
				continue;
			}
			DeviceMaker dm;
			if (deviceType.equals("stacker")) {
				dm = createStacker(child, origin);
				if (stackerMakers != null)
					stackerMakers.add(dm);
			} else if (deviceType.equals("chain"))
				dm = createChain(child, origin);
			else if (deviceType.equals("elevator"))
				dm = createElevator(child, origin);
			else if (deviceType.equals("allocator"))
				dm = createAllocator(child, origin);
			else
				dm = null;
			// Unrecognized tags leave dm null and are skipped; each recognized maker is registered
			// as a shape and its device is returned.
			if (dm != null) {
				addShapeMaker(dm);
				devices.add(dm.getDevice());
			}
		}

		return (Device[]) devices.toArray(new Device[devices.size()]);
	}

	SubSystemMaker createSwitchSytem(java.util.List cachedDevices, Element e,
			java.awt.Point origin) {
		// The subsystem starts at its minimum size, and normalLocation is parsed into the same
		// scratch Point right after origin.
		SubSystemMaker sm = new SubSystemMaker(getImageURL(e
				.getAttributeValue("image")));
		sm.setLocation(pointValue(e.getAttributeValue("origin"), origin));
		sm.setNormalLocation(pointValue(e.getAttributeValue("normalLocation"),
				origin));
		sm.setMinimumSize(sizeValue(e.getAttributeValue("minimumSize")));
		sm.setSize(sm.getMinimumSize());
		sm.setName(e.getAttributeValue("name"));
		for (Iterator switches = e.getChildren("switch"); switches.hasNext();) {
			DeviceMaker dm = createSwitch(sm, (Element) switches.next(), origin);
			sm.addDeviceMakers(dm);
			cachedDevices.add(dm.getDevice());
		}

		return sm;
	}

	SwitchMaker createSwitch(PropertyChangeListener pls, Element e,
			Point origin) {
		SwitchMaker sm = new SwitchMaker();
		// A String means there is no device map, so a new Switch is built from the id; otherwise
		// the looked-up object must be a Switch or null.
		Object deviceObject = getDeviceInstance(e);
		sm
				.setDevice(deviceObject instanceof String ? new Switch(
						deviceObject) : (Switch) deviceObject, pls);
		sm.setLocation(pointValue(e.getAttributeValue("origin"), origin));
		sm.setOnImageURL(getImageURL(e.getAttributeValue("onImage")));
		sm.setOffImageURL(getImageURL(e.getAttributeValue("offImage")));
		return sm;
	}

	ChainMaker createChain(Element e, Point origin) {
		ChainMaker sm = new ChainMaker();
		Object deviceObject = getDeviceInstance(e);
		sm
				.setDevice(deviceObject instanceof String ? new Chain(
						deviceObject) : (Chain) deviceObject);
		sm.setLocation(pointValue(e.getAttributeValue("origin"), origin));
		sm.setImageURL(getImageURL(e.getAttributeValue("image")));
		sm.setSize(sizeValue(e.getAttributeValue("size")));
		// Icon and tray children are optional; absent ones give null painters and makers.
		sm.setForwardIcon(createDirectionPainter(
				e.getChild("forwardIcon"), origin));
		sm.setBackwardIcon(createDirectionPainter(e
				.getChild("backwardIcon"), origin));
		sm.setAheadTrayMaker(createContainerMaker(e
				.getChild("aheadTrayIcon"), origin));
		sm.setBackTrayMaker(createContainerMaker(e
				.getChild("backTrayIcon"), origin));
		return sm;
	}

	ElevatorMaker createElevator(Element e, Point origin) {
		ElevatorMaker sm = new ElevatorMaker();
		Object deviceObject = getDeviceInstance(e);
		sm
				.setDevice(deviceObject instanceof String ? new Elevator(
						deviceObject) : (Elevator) deviceObject);
		sm.setImageURL(getImageURL(e.getAttributeValue("image")));
		sm.setLocation(pointValue(e.getAttributeValue("origin"), origin));
		sm.setSize(sizeValue(e.getAttributeValue("size")));
		sm.setForwardIcon(createDirectionPainter(
				e.getChild("forwardIcon"), origin));
		sm.setBackwardIcon(createDirectionPainter(e
				.getChild("backwardIcon"), origin));
		sm.setUpwardIcon(createDirectionPainter(e
				.getChild("upwardIcon"), origin));
		sm.setDownwardIcon(createDirectionPainter(e
				.getChild("downwardIcon"), origin));
		sm.setTrayMaker(createContainerMaker(e
				.getChild("downViewContainer"), origin));
		return sm;
	}

	StackerMaker createStacker(Element e, Point origin) {
		StackerMaker sm = new StackerMaker();
		Object deviceObject = getDeviceInstance(e);
		sm
				.setDevice(deviceObject instanceof String ? new Stacker(
						deviceObject) : (Stacker) deviceObject);
		sm.setDownViewImageURL(getImageURL(e
				.getAttributeValue("downViewImage")));
		sm.setFaceViewImageURL(getImageURL(e
				.getAttributeValue("faceViewImage")));
		sm.setLiftImageURL(getImageURL(e.getAttributeValue("liftImage")));
		// reversePaintLine is set only when the attribute is present; Integer.decode parses it, so
		// "0x10" gives 16.
		Integer lineNo = IntegerValue(e.getAttributeValue("reversePaintLine"));
		if (lineNo != null)
			sm.setReversePaintLine(lineNo.intValue());
		sm.setDownViewContainer(createContainerMaker(e
				.getChild("downViewContainer"), origin));
		sm.setFaceViewContainer(createContainerMaker(e
				.getChild("faceViewContainer"), origin));
		sm.setForwardIcon(createDirectionPainter(
				e.getChild("forwardIcon"), origin));
		sm.setBackwardIcon(createDirectionPainter(e
				.getChild("backwardIcon"), origin));
		sm.setUpwardIcon(createDirectionPainter(e
				.getChild("upwardIcon"), origin));
		sm.setDownwardIcon(createDirectionPainter(e
				.getChild("downwardIcon"), origin));
		sm.setHorizonalPath(createPath(e.getChild("horizonalPath")));
		sm.setVerticalPath(createPath(e.getChild("verticalPath")));
		return sm;
	}

	AllocatorMaker createAllocator(Element e, Point origin) {
		AllocatorMaker sm = new AllocatorMaker();
		Object deviceObject = getDeviceInstance(e);
		sm
				.setDevice(deviceObject instanceof String ? new Allocator(
						deviceObject) : (Allocator) deviceObject);
		// Unlike the other makers, an allocator reads no origin or size attribute.
		sm.setImageURL(getImageURL(e.getAttributeValue("image")));
		sm.setContainer(createContainerMaker(e
				.getChild("downViewContainer"), origin));
		sm.setForwardIcon(createDirectionPainter(
				e.getChild("forwardIcon"), origin));
		sm.setBackwardIcon(createDirectionPainter(e
				.getChild("backwardIcon"), origin));
		sm.setHorizonalPath(createPath(e.getChild("horizonalPath")));
		return sm;
	}

	private Object getDeviceInstance(Element e) {
		String id = e.getAttributeValue("id");
		// With a map, an unknown id yields null; without one, the raw id string is returned for
		// the caller to wrap.
		return mapDeivces != null ? mapDeivces.get(id) : id;
	}

	DirectionPainter createDirectionPainter(Element e, Point location) {
		if (e == null)
			return null;
		DirectionPainter dp = new DirectionPainter(e
				.getAttributeValue("iconName"));
		dp.setLocation(pointValue(e.getAttributeValue("location"), location));
		return dp;
	}

	ImageMaker createContainerMaker(Element e, Point origin) {
		if (e == null)
			return null;
		ImageMaker im = new ImageMaker(getImageURL(e
				.getAttributeValue("image")));
		im.setLocation(pointValue(e.getAttributeValue("location"), origin));
		return im;
	}

	/**
	 * Sample points come from the element text, separated by ";", each like "x,y". If count is
	 * given, it sets the array length. Extra samples are ignored, and missing ones are
	 * extrapolated with spaceX/spaceY. stepX/stepY, if given, are the path's pixels per unit of
	 * distance.
	 */
	static Path createPath(Element e) {
		if (e == null)
			return null;
		Element txtChild = e.getChild("#text");
		String samplePoints;
		if (txtChild == null)
			samplePoints = "";
		else
			samplePoints = txtChild.getTagValue();
		StringTokenizer sampleToken = new StringTokenizer(samplePoints, ";");
		Integer count = IntegerValue(e.getAttributeValue("count"));
		Point pts[];
		// Example: text "10,20;30,40", count 4, spaceX "5", spaceY "0,2" gives (10,20), (30,40),
		// (35,40), (40,42).
		if (count != null) {
			pts = new Point[count.intValue()];
			fillPointBySpace(pts, sampleToken, floatArray(e
					.getAttributeValue("spaceX")), floatArray(e
					.getAttributeValue("spaceY")));
		} else {
			// Without count there is one slot per sample, so nothing is extrapolated and empty
			// text gives an empty path.
			pts = new Point[sampleToken.countTokens()];
			fillPointBySpace(pts, sampleToken, null, null);
		}
		Path path = new Path(pts);
		if (e.getAttributeValue("stepX") != null)
			path.setStepX(Float.parseFloat(e.getAttributeValue("stepX")));
		if (e.getAttributeValue("stepY") != null)
			path.setStepY(Float.parseFloat(e.getAttributeValue("stepY")));
		return path;
	}

	static void fillPointBySpace(Point pts[],
			StringTokenizer initialPoints, float spaceX[], float spaceY[]) {
		double lastX = 0.0D;
		double lastY = 0.0D;
		int i = 0;
		for (; initialPoints.hasMoreTokens() && i < pts.length; i++) {
			pts[i] = pointValue(initialPoints.nextToken(), null);
			lastX = pts[i].getX();
			lastY = pts[i].getY();
		}

		if (pts.length == i)
			return;
		int start = i;
		// Spacing lists are cycled from the first missing point. Values accumulate as doubles and
		// are truncated per point, so spaceX 0.5 from x 0 yields 0, 1, 1, 2. With no spacing,
		// missing points repeat the last sample, or (0,0) if there was none.
		for (; i < pts.length; i++) {
			if (spaceX != null && spaceX.length > 0)
				lastX += spaceX[(i - start) % spaceX.length];
			if (spaceY != null && spaceY.length > 0)
				lastY += spaceY[(i - start) % spaceY.length];
			pts[i] = new Point((int) lastX, (int) lastY);
		}

	}

	public static Integer IntegerValue(String v) {
		if (v != null)
			v = v.trim();
		// Blank or null input gives null; Integer.decode accepts "0x1F" and "#1F" and reads a
		// leading 0 as octal, so "010" is 8.
		return v != null && v.length() > 0 ? Integer.decode(v) : null;
	}

	public static Dimension sizeValue(String v) {
		if (v == null)
			return null;
		// Example: "800x600" or "800, 600" gives 800 by 600.
		Point p = pointValue(v, new Point());
		return new Dimension(p.x, p.y);
	}

	// Reads the first two integers found in v into p.x and p.y.
	public static Point pointValue(String v, Point p) {
		if (v == null)
			return null;
		if (p == null)
			p = new Point();
		int cntNumber = 0;
		int last = -1;
		// Digits and '-' extend the current number; any other character, or the terminator one
		// past the end, closes it. For "12, -5", the comma closes "12" as x, the space closes an
		// empty run, and the terminator closes "-5" as y.
		for (int i = 0; i <= v.length(); i++) {
			char c = i >= v.length() ? '\0' : v.charAt(i);
			if (c >= '0' && c <= '9' || c == '-')
				continue;
			if (i > last + 1) {
				int No = Integer.decode(v.substring(last + 1, i)).intValue();
				if (cntNumber != 0) {
					p.y = No;
					break;
				}
				p.x = No;
				cntNumber++;
			}
			last = i;
		}

		return p;
	}

	public static float[] floatArray(String arrayStr) {
		float array[];
		if (arrayStr == null) {
			array = null;
		} else {
			// Commas and spaces both separate values, so "1.5, 2" gives {1.5, 2.0}; an empty
			// string gives an empty array.
			StringTokenizer st = new StringTokenizer(arrayStr, ", ");
			array = new float[st.countTokens()];
			for (int i = 0; st.hasMoreTokens(); i++)
				array[i] = Float.parseFloat(st.nextToken());

		}
		return array;
	}

	public void setBackgroundImage(Image im) {
		Image old = backgroundImage;
		backgroundImage = im;
		Dimension prefSize = getPreferredSize();
		// The image's size replaces the preferred size only for a new image when the current
		// preferred size is null, under 50 wide or at most 50 high.
		if (im != null && im != old
				&& (prefSize == null || prefSize.width < 50 || prefSize.height <= 50))
			setPreferredSize(new Dimension(im.getWidth(this), im.getHeight(this)));
	}

	protected void paintComponent(Graphics g) {
		Image im = backgroundImage;
		if (im != null) {
			// Only the part of the clip that overlaps the image is copied, pixel for pixel at the
			// same coordinates, and super then paints the shapes over it.
			if (g.hitClip(0, 0, getWidth(), getHeight())) {
				Rectangle clip = g.getClipBounds();
				clip = clip.intersection(new Rectangle(0, 0,
						im.getWidth(this), im.getHeight(this)));
				g.drawImage(im, clip.x, clip.y, clip.x + clip.width, clip.y
						+ clip.height, clip.x, clip.y, clip.x + clip.width,
						clip.y + clip.height, this);
			}
		}
		super.paintComponent(g);
	}

	public String getToolTipText(MouseEvent e) {
		String txt = super.getToolTipText(e);
		// With no tooltip from the shapes and debug on, the mouse position is shown as "x, y", the
		// form pointValue reads.
		if (txt == null && debug)
			txt = (new StringBuffer(String.valueOf(String.valueOf(e.getX()))))
					.append(", ").append(e.getY()).toString();
		return txt;
	}

	static Image getCachedImage(String name) {
		URL url = getImageURL(name);
		if (url != null)
			return ImageMaker.getCachedImage(url);
		return null;
	}

	public static URL getImageURL(String name) {
		// A name without a dot gets ".jpg", so "belt" resolves to /images/belt.jpg on the
		// classpath while "belt.png" is used as is; a missing resource gives null.
		if (name != null)
			return StockPane.class.getResource((new StringBuffer("/images/"))
					.append(name).append(name.indexOf('.') != -1 ? "" : ".jpg")
					.toString());
		else
			return null;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug;
	}

	static Color colorValue(String colorString) {
		// Integer.decode accepts "0xFF0000" and "#FF0000", both giving opaque red, because
		// Color(int) ignores the top byte.
		return colorString != null ? new Color(Integer.decode(colorString)
				.intValue()) : null;
	}

	Image backgroundImage;
	private boolean debug;
	/**
	 * Null means each device is created from its id string instead of being looked up.
	 */
	private Map mapDeivces;
}
