package jet.server.jrc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.UserMailList;

/**
 * Offers this server's users' mail list to the other members, registered as "UserMailList".
 */
public class JRRemoteMailListBase extends UnicastRemoteObject implements Remote {

	private static final long serialVersionUID = 1L;

	private final transient UserMailList mailList;

	public JRRemoteMailListBase(UserMailList mailList) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.mailList = mailList;
	}

	/** @return the mail list that this object offers. */
	public UserMailList getMailList() {
		return mailList;
	}
}
