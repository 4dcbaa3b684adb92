package com.solrinix.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helper: a pair of pseudo terminals joined by socat, one end mapped to a javax.comm port name
 * through the stand-in's setting, the other end played by the test.
 */
public class PtyPair {

	private final Process socat;
	private final File peer;
	private final String portName;

	public PtyPair(File dir, String portName) throws Exception {
		File end = new File(dir, portName);
		peer = new File(dir, portName + ".peer");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + end, "pty,raw,echo=0,link=" + peer)
				.redirectErrorStream(true).start();
		long deadline = System.currentTimeMillis() + 5000;
		while (!(end.exists() && peer.exists()) && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		if (!(end.exists() && peer.exists()))
			throw new IOException("socat made no pty pair");
		System.setProperty("javax.comm.port." + portName, end.getPath());
		this.portName = portName;
	}

	public void write(byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(peer);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/** reads what the port has sent, waiting up to timeout ms for count bytes */
	public String read(int count, long timeout) throws Exception {
		FileInputStream in = new FileInputStream(peer);
		try {
			byte[] b = new byte[count];
			int n = 0;
			long deadline = System.currentTimeMillis() + timeout;
			while (n < count && System.currentTimeMillis() < deadline) {
				if (in.available() > 0)
					n += in.read(b, n, Math.min(in.available(), count - n));
				else
					Thread.sleep(10);
			}
			return new String(b, 0, n, "ISO-8859-1");
		} finally {
			in.close();
		}
	}

	public void close() {
		System.clearProperty("javax.comm.port." + portName);
		socat.destroy();
	}
}
