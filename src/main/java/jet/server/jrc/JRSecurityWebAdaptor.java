package jet.server.jrc;

import java.rmi.RemoteException;

import jet.server.api.SecurityWebAdaptor;
import jet.server.api.rmi.RemoteSecurityWebAdaptor;
import jet.server.log.ServiceLogger;

/**
 * The security web adaptor of the cluster admin server, as another member sees it.
 */
public class JRSecurityWebAdaptor implements SecurityWebAdaptor {

	private final RemoteSecurityWebAdaptor remote;

	public JRSecurityWebAdaptor(RemoteSecurityWebAdaptor remote) {
		this.remote = remote;
	}

	/**
	 * Asks the admin server whether the action may edit. Where the admin server can't be reached,
	 * the failure is logged and the action may not edit.
	 */
	public boolean isEditing(int action) {
		try {
			return remote.isEditing(action);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}
}
