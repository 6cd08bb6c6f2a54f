package jet.server.intf.version;

import java.rmi.Remote;

/**
 * The manager of page level security results of a server, as the other members reach it by RMI.
 */
public interface RemotePlsResultManager extends Remote {
}
