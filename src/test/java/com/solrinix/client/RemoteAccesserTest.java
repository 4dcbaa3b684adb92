package com.solrinix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.tools.install.data.Constant;
import com.solrinix.tools.install.server.InstallServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Test;

/**
 * RemoteAccesser against the registration servlet in Jetty on loopback, with a fresh database in a
 * temp home folder. Its user "install" is exempt from the session check, so no login is needed.
 */
public class RemoteAccesserTest {

	private Server server;

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test(timeout = 60000)
	public void asksTheInstallServerForItsRegistrationState() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("remote").toString());
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		ServletHolder install = new ServletHolder(new InstallServer());
		install.setInitParameter("productName", "SOLRINIX-ERP");
		context.addServlet(install, "/InstallServer");
		server.setHandler(context);
		server.start();
		RemoteAccesser.addServiceURL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/InstallServer");
		RemoteAccesser.setUser("install");

		ObjectFromServlet answer = RemoteAccesser.commitRequest(0, 0, new Object[] {Integer.valueOf(Constant.OPR_INIT), null});
		assertTrue(String.valueOf(answer.getReturnedValue()), answer.isSuccess());
		// not registered yet, and the system's name
		assertEquals("[true, Solrinix ERP]", Arrays.toString((Object[]) answer.getReturnedValue()));
	}
}
