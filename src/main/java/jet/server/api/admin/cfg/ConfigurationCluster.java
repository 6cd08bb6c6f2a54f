package jet.server.api.admin.cfg;

/**
 * The configuration of the cluster.
 */
public interface ConfigurationCluster {

	/** The folder of the realms that the cluster's servers share. */
	public String getShareRealmDirectory();
}
