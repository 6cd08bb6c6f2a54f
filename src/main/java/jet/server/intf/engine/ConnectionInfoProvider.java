package jet.server.intf.engine;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Gives the run-time connection information of a data resource.
 */
public interface ConnectionInfoProvider {

	/**
	 * @return the connection properties of the named resource, or null where none is set.
	 */
	Properties getConnectionInfo(String resourceName) throws RemoteException;
}
