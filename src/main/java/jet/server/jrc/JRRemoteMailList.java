package jet.server.jrc;

import jet.server.api.UserMailList;

/**
 * The users' mail list of the cluster admin server, as seen from another member: it stands on
 * the server at the given RMI host and port, under "UserMailList".
 */
public class JRRemoteMailList implements UserMailList {

	private final String adminHost;

	private final int adminRMIPort;

	public JRRemoteMailList(String adminHost, int adminRMIPort) {
		this.adminHost = adminHost;
		this.adminRMIPort = adminRMIPort;
	}

	public String getAdminHost() {
		return adminHost;
	}

	public int getAdminRMIPort() {
		return adminRMIPort;
	}
}
