package jet.server.api.rmi;

import java.rmi.Remote;

/**
 * The trigger manager of the cluster's admin server, reached by RMI.
 */
public interface RemoteTriggerManager extends Remote {
}
