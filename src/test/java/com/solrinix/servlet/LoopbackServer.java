package com.solrinix.servlet;

import com.solrinix.tools.install.server.InstallServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The two servlets of web.xml in Jetty on loopback, with a fresh database in a temp home folder.
 * The application servlet begins behind the licence check: it is marked as already done.
 */
public final class LoopbackServer {
	private static String root;

	/** Starts the server once; returns its root, like "http://127.0.0.1:port/". */
	public static synchronized String start() throws Exception {
		if (root == null) {
			System.setProperty("user.home", Files.createTempDirectory("client").toString());
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
			ServletHolder install = new ServletHolder(new InstallServer());
			install.setInitParameter("productName", "SOLRINIX-ERP");
			context.addServlet(install, "/InstallServer");
			ServletHolder app = new ServletHolder(new ZCAppServlet() {
				{
					lisneceChecked = true;
				}
			});
			app.setInitParameter("productName", "SOLRINIX-ERP");
			context.addServlet(app, "/ZCAppServlet");
			server.setHandler(context);
			server.start();
			root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
		}
		return root;
	}
}
