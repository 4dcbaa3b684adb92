/*
 * Carries one discovery result to listeners: the remote service ID, plus an access URL and catalog
 * when found; discard events leave URL null and catalog at -1.
 */
package com.solrinix.servlet;

import java.net.URL;
import java.util.EventObject;

public class DiscoveryEvent extends EventObject {
	private URL URL;
	private String serviceID;
	private int catalog = -1;	
	public DiscoveryEvent(Object source,String ID) {
		super(source);
		serviceID=ID;
	}
	public DiscoveryEvent(Object source, URL URL,String ID,int catalog) {
		super(source);
		this.URL=URL;
		serviceID=ID;
		this.catalog=catalog;
	}
	public int getCatalog() {
		return catalog;
	}

	public String getServiceID() {
		return serviceID;
	}
	public java.net.URL getURL() {
		return URL;
	}

}
