package jet.server.jrserver.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.jrserver.JRRptServer;

/**
 * The report server as a remote object, registered as "RemoteRptServer" for the other servers of
 * the cluster.
 */
public class JRRemoteRptServer extends UnicastRemoteObject implements Remote {

	private static final long serialVersionUID = 1L;

	private final transient JRRptServer server;

	public JRRemoteRptServer(JRRptServer server) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.server = server;
	}
}
