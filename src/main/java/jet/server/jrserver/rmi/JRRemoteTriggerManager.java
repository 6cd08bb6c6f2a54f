package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.rmi.RemoteTriggerManager;
import jet.server.api.trigger.TriggerManager;

/**
 * Lends the admin server's trigger manager to the other servers of the cluster by RMI.
 */
public class JRRemoteTriggerManager extends UnicastRemoteObject implements RemoteTriggerManager {

	private static final long serialVersionUID = 1L;

	private final transient TriggerManager triggerManager;

	public JRRemoteTriggerManager(TriggerManager triggerManager) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.triggerManager = triggerManager;
	}
}
