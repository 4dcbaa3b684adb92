/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls.
 */
package javax.comm;

public class NoSuchPortException extends Exception {

	public NoSuchPortException(String message) {
		super(message);
	}
}
