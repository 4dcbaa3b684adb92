/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls. A driver class named in javax.comm.properties; the stand-in needs none, its
 * ports come from the javax.comm.port.<name> system properties (see CommPortIdentifier).
 */
package javax.comm;

public interface CommDriver {

	void initialize();
}
