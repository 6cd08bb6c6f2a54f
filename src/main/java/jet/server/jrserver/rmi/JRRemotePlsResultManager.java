/*
 * Exports a PlsResultManager as an RMI remote object on the server's fixed RMI port, where 0 lets
 * RMI choose any free port. The manager is held transient, so it is never serialized with the
 * object.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.version.PlsResultManager;
import jet.server.intf.version.RemotePlsResultManager;

/**
 * Lends the server's manager of page level security results to the cluster by RMI.
 */
public class JRRemotePlsResultManager extends UnicastRemoteObject implements RemotePlsResultManager {

	private static final long serialVersionUID = 1L;

	private final transient PlsResultManager plsResultManager;

	public JRRemotePlsResultManager(PlsResultManager plsResultManager) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.plsResultManager = plsResultManager;
	}
}
