/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls. A port reads and writes the path its name maps to (see CommPortIdentifier).
 */
package javax.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

	/** the input buffer of a Linux terminal */
	private static final int INPUT_BUFFER_SIZE = 4096;

	private final CommPortIdentifier identifier;
	protected final FileInputStream in;
	private final FileOutputStream out;
	protected volatile boolean closed;

	CommPort(CommPortIdentifier identifier, String path) throws IOException {
		this.identifier = identifier;
		in = new FileInputStream(path);
		try {
			out = new FileOutputStream(path);
		} catch (IOException ex) {
			in.close();
			throw ex;
		}
	}

	public String getName() {
		return identifier.getName();
	}

	public InputStream getInputStream() throws IOException {
		if (closed)
			throw new IOException(getName() + " closed");
		return in;
	}

	public OutputStream getOutputStream() throws IOException {
		if (closed)
			throw new IOException(getName() + " closed");
		return out;
	}

	public int getInputBufferSize() {
		return INPUT_BUFFER_SIZE;
	}

	/**
	 * A read of the stand-in returns what the terminal holds, at least one byte, as with a threshold
	 * of 1; the project's code reads only what is available, so a larger threshold changes nothing
	 * for it and is only checked.
	 */
	public void enableReceiveThreshold(int threshold) throws UnsupportedCommOperationException {
		if (threshold < 0)
			throw new UnsupportedCommOperationException("threshold " + threshold);
	}

	public void disableReceiveThreshold() {
	}

	public void close() {
		if (closed)
			return;
		closed = true;
		try {
			in.close();
		} catch (IOException ex) {
		}
		try {
			out.close();
		} catch (IOException ex) {
		}
		identifier.release();
	}
}
