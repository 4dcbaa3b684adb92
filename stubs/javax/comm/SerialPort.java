/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls. The port reads and writes the path its name maps to (see
 * CommPortIdentifier); a daemon thread watches the input and fires DATA_AVAILABLE to the listener
 * whenever more bytes have arrived. Line parameters are checked and kept: a pseudo terminal has no
 * line speed or framing.
 */
package javax.comm;

import java.io.IOException;
import java.util.TooManyListenersException;

public class SerialPort extends CommPort {

	private static final int PARITY_NONE = 0;
	private static final int PARITY_SPACE = 4;

	private int baudRate = 9600, dataBits = 8, stopBits = 1, parity = PARITY_NONE;
	private SerialPortEventListener listener;
	private volatile boolean notifyOnDataAvailable;

	SerialPort(CommPortIdentifier identifier, String path) throws IOException {
		super(identifier, path);
		Thread watcher = new Thread(new Runnable() {
			public void run() {
				watchInput();
			}
		}, "SerialPort " + getName());
		watcher.setDaemon(true);
		watcher.start();
	}

	private void watchInput() {
		int seen = 0;
		while (!closed) {
			try {
				int available = in.available();
				SerialPortEventListener l = listener;
				if (available > seen && notifyOnDataAvailable && l != null) {
					l.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
					seen = closed ? 0 : in.available();
				} else {
					seen = Math.min(seen, available);
					Thread.sleep(10);
				}
			} catch (IOException ex) {
				if (!closed)
					ex.printStackTrace();
				return;
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	public synchronized void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
	}

	public synchronized void removeEventListener() {
		listener = null;
	}

	public void notifyOnDataAvailable(boolean enable) {
		notifyOnDataAvailable = enable;
	}

	/** The stand-in sees no line errors, so these notifications never fire. */
	public void notifyOnOverrunError(boolean enable) {
	}

	public void notifyOnParityError(boolean enable) {
	}

	public void notifyOnFramingError(boolean enable) {
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (baudRate <= 0 || dataBits < 5 || dataBits > 8 || stopBits < 1 || stopBits > 3
				|| parity < PARITY_NONE || parity > PARITY_SPACE)
			throw new UnsupportedCommOperationException(baudRate + "," + dataBits + "," + stopBits + "," + parity);
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public int getParity() {
		return parity;
	}
}
