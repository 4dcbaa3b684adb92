/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls. A port name maps by a system property to a path on this machine:
 * -Djavax.comm.port.COM1=/tmp/ttyV0 makes "COM1" a serial port that reads and writes /tmp/ttyV0,
 * e.g. one end of a pseudo-terminal pair made by
 *   socat pty,raw,echo=0,link=/tmp/ttyV0 pty,raw,echo=0,link=/tmp/ttyV1
 * Ownership is kept within this JVM: opening a port that another owner holds asks that owner
 * (PORT_OWNERSHIP_REQUESTED) and waits up to the timeout for it to close the port.
 */
package javax.comm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	/** prefix of the system properties naming the ports */
	static final String PROPERTY_PREFIX = "javax.comm.port.";

	private static final Map identifiers = new HashMap();

	private final String name;
	private String owner;
	private final List ownershipListeners = new ArrayList();

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		if (portName == null || System.getProperty(PROPERTY_PREFIX + portName) == null)
			throw new NoSuchPortException("no setting " + PROPERTY_PREFIX + portName);
		synchronized (identifiers) {
			CommPortIdentifier id = (CommPortIdentifier) identifiers.get(portName);
			if (id == null) {
				id = new CommPortIdentifier(portName);
				identifiers.put(portName, id);
			}
			return id;
		}
	}

	public static Enumeration getPortIdentifiers() {
		Vector ids = new Vector();
		for (Enumeration en = System.getProperties().propertyNames(); en.hasMoreElements();) {
			String key = (String) en.nextElement();
			if (key.startsWith(PROPERTY_PREFIX)) {
				try {
					ids.add(getPortIdentifier(key.substring(PROPERTY_PREFIX.length())));
				} catch (NoSuchPortException ex) {
					// the property was removed meanwhile
				}
			}
		}
		return ids.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public synchronized boolean isCurrentlyOwned() {
		return owner != null;
	}

	public synchronized String getCurrentOwner() {
		return owner;
	}

	public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
		if (owner != null) {
			CommPortOwnershipListener[] ls = (CommPortOwnershipListener[]) ownershipListeners
					.toArray(new CommPortOwnershipListener[ownershipListeners.size()]);
			for (int i = 0; i < ls.length; i++)
				ls[i].ownershipChange(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
			long end = System.currentTimeMillis() + timeout;
			for (long left = timeout; owner != null && left > 0; left = end - System.currentTimeMillis()) {
				try {
					wait(left);
				} catch (InterruptedException ex) {
					break;
				}
			}
			if (owner != null)
				throw new PortInUseException(name + " is owned by " + owner);
		}
		try {
			SerialPort port = new SerialPort(this, System.getProperty(PROPERTY_PREFIX + name));
			owner = appName;
			return port;
		} catch (IOException ex) {
			throw new PortInUseException(name + ": " + ex.getMessage());
		}
	}

	/** called by the port when it is closed */
	synchronized void release() {
		owner = null;
		notifyAll();
	}

	public synchronized void addPortOwnershipListener(CommPortOwnershipListener l) {
		if (!ownershipListeners.contains(l))
			ownershipListeners.add(l);
	}

	public synchronized void removePortOwnershipListener(CommPortOwnershipListener l) {
		ownershipListeners.remove(l);
	}
}
