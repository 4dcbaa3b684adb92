/*
 * Asks the install servlet under the root URL whether this is a first use and, if so, shows a
 * registration window instead of letting startup continue. isFirstUse folds the servlet's answer
 * into one string, and installGUI acts on it. installGUI ends the program on error, opens the
 * InstallPane frame and returns false on first use, and returns true otherwise.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.tools.install.client.InstallPane;
import com.solrinix.util.ZCToolKits;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class InstallCheck {
	protected String installServer="InstallServer";
	protected String rootURL;
	
	public InstallCheck(String url) {
		rootURL=url;
	}
	/**
	 * Returns null when the servlet says this is not a first use, the reply's second element as
	 * text when it is, and "error" when the request does not succeed.
	 */
	public String isFirstUse() {
		SecureAccesser sa= new SecureAccesser("install",rootURL+installServer);
		ObjectFromServlet ofs=sa.commitRequest((byte)0,(byte)0,new Object[]{new Integer(3),null});
		if (sa.isSuccess(ofs, null)) {
			Object[] obj=(Object[])ofs.getReturnedValue();
			Boolean isFirst=(Boolean)obj[0]; 
			if (isFirst.booleanValue()) {
				return obj[1].toString();
			} else return null;
		} else return "error";
	}
	public boolean installGUI() {
		final String check=isFirstUse();
		if (check!=null) {
			if (check.equals("error")) {
				System.exit(0);
			} else {
				JPanel pane=new InstallPane(
				check);
				final JFrame frame=new JFrame("注册向导");
				frame.addWindowListener(
					new WindowAdapter() {
		 			public void windowClosing(WindowEvent e) {
		 				System.exit(0);
		 			}});
				frame.getContentPane().add(pane);
				frame.pack();
				int y=
		ZCToolKits.getScreenHeight();
				int x=
		ZCToolKits.getScreenWidth();
				frame.setLocation((int) (x-frame.getSize().getWidth())/2,(int)
				(y-frame.getSize().getHeight())/2);
				frame.setVisible(true);
				return false;
			}
		}
		return true;
	}
	public String getInstallServer() {
		return installServer;
	}
	public void setInstallServer(String string) {
		installServer = string;
	}
	public void setRootURL(String string) {
		rootURL = string;
	}
	public String getRootURL() {
		return rootURL;
	}
	
}
