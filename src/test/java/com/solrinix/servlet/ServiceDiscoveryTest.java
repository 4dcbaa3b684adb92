/*
 * Runs two ServiceDiscovery instances on loopback, each wanting the other's service ID, and checks
 * that each reports the other through its listener with URL and catalog. freePorts picks three
 * consecutive free ports per instance, create points one instance's UDP sending at the other's
 * receive port, and Found blocks the test thread until a discovered event arrives. The discovery
 * address property must be set before startDiscovery; shutdown clears it and stops both instances.
 */
package com.solrinix.servlet;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class ServiceDiscoveryTest {

	private ServiceDiscovery a, b;

	@After
	public void shutdown() {
		System.clearProperty("solrinix.discovery.address");
		if (a != null)
			a.shutdown();
		if (b != null)
			b.shutdown();
	}

	/** three free ports (UDP receive, UDP send, TCP) in the range the short setters take */
	private static short[] freePorts(Random random) {
		while (true) {
			// p is 20000 plus a multiple of 3 up to 3999*3, so the highest triple ends at 31997+2
			// = 31999, still inside the positive short range; aligning to multiples of 3 keeps two
			// different draws from overlapping.
			short p = (short) (20000 + random.nextInt(4000) * 3);
			try {
				// A port in use throws on open, the catch drops it and the loop draws again.
				new DatagramSocket(p).close();
				new DatagramSocket(p + 1).close();
				new ServerSocket(p + 2).close();
				return new short[] { p, (short) (p + 1), (short) (p + 2) };
			} catch (java.io.IOException ex) {
				// taken, try another
			}
		}
	}

	private static ServiceDiscovery create(String id, String wanted, short[] here, short[] there, int catalog) {
		ServiceDiscovery d = new ServiceDiscovery(id, new String[] { wanted });
		d.setHereUdpRcvPort(here[0]);
		d.setHereUdpSendPort(here[1]);
		d.setHereTcpPort(here[2]);
		// Only the peer's UDP receive port is taken from there, so each instance sends its
		// announcements to the other's receiving socket.
		d.setThereUdpRcvPort(there[0]);
		d.setThisServiceAccessProtocol("http");
		d.setThisServiceAccessPort((short) 8080);
		d.setThisServiceAccessPath("/" + id + "/");
		d.setThisServiceCatalog(catalog);
		return d;
	}

	private static class Found implements DiscoveryListener {
		DiscoveryEvent event;

		public synchronized void discovered(DiscoveryEvent e) {
			event = e;
			notifyAll();
		}

		public void discarded(DiscoveryEvent e) {
		}

		/**
		 * Waits in 100 ms slices until an event or the deadline; the loop also covers wakeups with
		 * no event.
		 */
		synchronized String await(long timeout) throws InterruptedException {
			long deadline = System.currentTimeMillis() + timeout;
			while (event == null && System.currentTimeMillis() < deadline)
				wait(100);
			// Joins ID, URL and catalog into one string so a test compares them in one assertion;
			// null means nothing came before the deadline.
			return event == null ? null : event.getServiceID() + " " + event.getURL() + " " + event.getCatalog();
		}
	}

	@Test(timeout = 40000)
	public void twoServicesOnLoopbackFindEachOther() throws Exception {
		// Set before either instance starts; the last assertion expects getBroadCastAddress to
		// give this address back.
		System.setProperty("solrinix.discovery.address", "127.0.0.1");
		Random random = new Random();
		short[] portsA = freePorts(random), portsB = freePorts(random);
		a = create("app", "store", portsA, portsB, 1);
		b = create("store", "app", portsB, portsA, 2);
		Found foundByA = new Found(), foundByB = new Found();
		a.addDiscoveryListener(foundByA);
		b.addDiscoveryListener(foundByB);
		a.startDiscovery();
		b.startDiscovery();
		assertEquals("store http://127.0.0.1:8080/store/ 2", foundByA.await(15000));
		assertEquals("app http://127.0.0.1:8080/app/ 1", foundByB.await(15000));
		assertEquals("127.0.0.1", a.getBroadCastAddress().getHostAddress());
	}
}
