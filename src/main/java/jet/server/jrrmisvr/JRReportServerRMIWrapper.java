package jet.server.jrrmisvr;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.jrserver.JRRptServer;

/**
 * The report server for RMI clients, bound in the RMI registry as "JReportServerRMIWrapper".
 */
public class JRReportServerRMIWrapper extends UnicastRemoteObject implements Remote {

	private static final long serialVersionUID = 1L;

	private final transient JRRptServer server;

	public JRReportServerRMIWrapper(JRRptServer server) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.server = server;
	}
}
