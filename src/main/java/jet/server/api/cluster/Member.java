package jet.server.api.cluster;

/**
 * A report server of a cluster.
 */
public interface Member {

	public String getServerName();

	public String getHost();

	public String getPort();

	public boolean isBackupAdmin();
}
