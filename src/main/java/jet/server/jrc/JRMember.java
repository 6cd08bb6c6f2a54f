package jet.server.jrc;

import java.io.Serializable;

import jet.server.api.cluster.Member;

/**
 * A report server of the cluster: its id in the cluster's views, the signature of its start, its
 * server id and the host and RMI port it is reached at. Two members are the same server when
 * their server names are the same; a server that starts again has another signature.
 */
public class JRMember implements Member, Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;

	private final Object signature;

	private final String serverName;

	private final String host;

	private final String port;

	private final boolean backupAdmin;

	public JRMember(int id, Object signature, String serverName, String host, String port, boolean backupAdmin) {
		this.id = id;
		this.signature = signature;
		this.serverName = serverName;
		this.host = host;
		this.port = port;
		this.backupAdmin = backupAdmin;
	}

	public int getID() {
		return id;
	}

	public Object getSignature() {
		return signature;
	}

	public String getServerName() {
		return serverName;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public boolean isBackupAdmin() {
		return backupAdmin;
	}

	public boolean equals(Object obj) {
		return obj instanceof JRMember && serverName.equalsIgnoreCase(((JRMember) obj).serverName);
	}

	public int hashCode() {
		return serverName.toLowerCase().hashCode();
	}

	public String toString() {
		return serverName + "(" + host + ":" + port + ")";
	}
}
