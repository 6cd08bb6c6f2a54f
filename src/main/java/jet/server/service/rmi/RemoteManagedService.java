package jet.server.service.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.server.service.ManagedService;

/**
 * The RMI side of a managed service, for members that call it from afar.
 */
public interface RemoteManagedService extends Remote {

	/** Sets the local service that the calls go to. */
	void setManagedService(ManagedService service) throws RemoteException;

	/** @return the name of the proxy class that the calling member uses. */
	String getProxyClass() throws RemoteException;
}
