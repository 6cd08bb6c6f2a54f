package jet.server.jrc;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.server.api.SecurityWebAdaptor;
import jet.server.api.rmi.RemoteSecurityWebAdaptor;

/**
 * Offers the security web adaptor of this server to the other members over RMI.
 */
public class JRRemoteSecurityWebAdaptor extends UnicastRemoteObject implements RemoteSecurityWebAdaptor {

	private static final long serialVersionUID = 1L;

	private final transient SecurityWebAdaptor securityWebAdaptor;

	public JRRemoteSecurityWebAdaptor(SecurityWebAdaptor securityWebAdaptor) throws RemoteException {
		this.securityWebAdaptor = securityWebAdaptor;
	}

	/** @see SecurityWebAdaptor#isEditing(int) */
	public boolean isEditing(int action) throws RemoteException {
		return securityWebAdaptor.isEditing(action);
	}
}
