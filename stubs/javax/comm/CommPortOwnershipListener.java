/*
 * Stand-in for javax.comm (the Java Communications API is served by no registry): only the members
 * this project calls. Told when another owner asks for a port that is open.
 */
package javax.comm;

import java.util.EventListener;

public interface CommPortOwnershipListener extends EventListener {

	int PORT_OWNERSHIP_REQUESTED = 3;

	void ownershipChange(int type);
}
