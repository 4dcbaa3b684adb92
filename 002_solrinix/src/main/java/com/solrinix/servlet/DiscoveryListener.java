/*
 * Callbacks that ServiceDiscovery invokes when a remote service is found or announces its
 * shutdown.
 */
package com.solrinix.servlet;

import java.util.EventListener;

public interface DiscoveryListener extends EventListener{
	void discovered(DiscoveryEvent e);
	void discarded(DiscoveryEvent e);
}
