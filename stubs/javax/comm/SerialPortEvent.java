/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls. The stand-in port fires DATA_AVAILABLE; the line-state types exist because
 * listeners switch on them.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

	public static final int DATA_AVAILABLE = 1;
	public static final int CTS = 2;
	public static final int DSR = 4;
	public static final int RI = 5;
	public static final int CD = 6;
	public static final int OE = 7;
	public static final int PE = 8;
	public static final int FE = 9;
	public static final int BI = 10;

	private final int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
