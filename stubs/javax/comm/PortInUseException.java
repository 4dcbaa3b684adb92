/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls.
 */
package javax.comm;

public class PortInUseException extends Exception {

	public PortInUseException(String message) {
		super(message);
	}
}
