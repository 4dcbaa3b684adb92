/*
 * Runs SerialPortComm over a pseudo-terminal pair that PtyPair maps to COM7. It checks how
 * incoming bytes are cut into messages by the fixed-length and terminator methods, and that sent
 * bytes reach the other end. The handler appends each message to a shared list under that list's
 * lock and notifies. awaitMessages waits on the same lock until the count is reached or five
 * seconds pass, then returns a copy.
 */
package com.solrinix.comm;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerialPortCommTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PtyPair pty;
	private SerialPortComm comm;
	private final List messages = new ArrayList();

	@Before
	public void openPort() throws Exception {
		pty = new PtyPair(tmp.getRoot(), "COM7");
		comm = new SerialPortComm("COM7");
		comm.open();
		comm.addMessageHandler(new MessageHandler() {
			public void handleMessage(byte[] bytes, int offset, int length) {
				synchronized (messages) {
					messages.add(new String(bytes, offset, length));
					messages.notifyAll();
				}
			}
		});
	}

	@After
	public void closePort() {
		comm.close();
		pty.close();
	}

	private List awaitMessages(int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		synchronized (messages) {
			// wait(100) rechecks the deadline even when no notify comes, so a missing message ends
			// the wait instead of the test's timeout.
			while (messages.size() < count && System.currentTimeMillis() < deadline)
				messages.wait(100);
			return new ArrayList(messages);
		}
	}

	@Test(timeout = 20000)
	public void receivesFixedLengthPacketsAndSends() throws Exception {
		comm.setSerialPortParams(SerialPortUtil.configFromString("9600,8,none,1,FIX_LENGTH,4"));
		pty.write("abcdefghij".getBytes());
		awaitMessages(2);
		// The pause gives the reader time to deliver the leftover ij by mistake, which the next
		// assertion would catch.
		Thread.sleep(200);
		// the two bytes short of a packet wait for the rest
		assertEquals("[abcd, efgh]", awaitMessages(2).toString());
		pty.write("kl".getBytes());
		assertEquals("[abcd, efgh, ijkl]", awaitMessages(3).toString());

		comm.sendMessage("hello".getBytes());
		assertEquals("hello", pty.read(5, 5000));
	}

	@Test(timeout = 20000)
	public void receivesMessagesEndedByATerminator() throws Exception {
		SerialPortParam param = SerialPortUtil.configFromString("9600,8,none,1,FIX_TERMINAL,13");
		// The terminator becomes the two bytes 13 10, carriage return then line feed. The expected
		// list also shows that the empty message between two such pairs is not delivered.
		param.setMethodParam("13 10");
		comm.setSerialPortParams(param);
		pty.write("one\r\ntw".getBytes());
		awaitMessages(1);
		Thread.sleep(200);
		// the terminator split over two arrivals is still found
		pty.write("o\r".getBytes());
		Thread.sleep(200);
		pty.write("\n\r\nthree\r\n".getBytes());
		assertEquals("[one, two, three]", awaitMessages(3).toString());
	}
}
