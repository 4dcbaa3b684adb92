package com.solrinix.scanner;

import static org.junit.Assert.assertEquals;

import com.solrinix.comm.PtyPair;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeScannerImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PtyPair pty;
	private final List codes = new ArrayList();

	private final BarCodeReceiver receiver = new BarCodeReceiver() {
		public void processCode(byte[] codeData, int start, int count) {
			synchronized (codes) {
				codes.add(new String(codeData, start, count));
				codes.notifyAll();
			}
		}
	};

	@Before
	public void makePort() throws Exception {
		pty = new PtyPair(tmp.getRoot(), "COM8");
	}

	@After
	public void closePort() {
		pty.close();
	}

	private String scan(CodeScannerImpl scanner, String sent) throws Exception {
		synchronized (codes) {
			codes.clear();
		}
		scanner.setCodeReceiver(receiver);
		try {
			pty.write(sent.getBytes("ISO-8859-1"));
			long deadline = System.currentTimeMillis() + 5000;
			synchronized (codes) {
				while (codes.isEmpty() && System.currentTimeMillis() < deadline)
					codes.wait(100);
				return codes.toString();
			}
		} finally {
			scanner.setCodeReceiver(null);
		}
	}

	@Test(timeout = 20000)
	public void trimsWhatSurroundsTheCode() throws Exception {
		// digits: everything below '0' is cut from both ends
		assertEquals("[6901234567892]", scan(new CodeScannerImpl("COM8"), "\u0002 6901234567892\r\n"));
		// other codes: only the trailing CR/LF goes
		assertEquals("[ AB-12]", scan(new CodeScannerImpl("COM8", 0), " AB-12\r\n"));
	}
}
