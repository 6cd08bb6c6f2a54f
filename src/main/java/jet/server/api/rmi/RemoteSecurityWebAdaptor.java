package jet.server.api.rmi;

import java.rmi.Remote;

/**
 * The security web adaptor of the cluster's admin server, reached by RMI.
 */
public interface RemoteSecurityWebAdaptor extends Remote {
}
