/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent ev);
}
