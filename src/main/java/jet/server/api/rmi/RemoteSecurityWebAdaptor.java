package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The security web adaptor of the cluster's admin server, reached by RMI.
 */
public interface RemoteSecurityWebAdaptor extends Remote {

	/** Whether the web pages may edit what the action (a SecurityWebAdaptor action id) names. */
	public boolean isEditing(int action) throws RemoteException;
}
