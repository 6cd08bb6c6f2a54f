package jet.server.cluster.core;

/**
 * Topics of the messages among the members of the cluster.
 */
public final class Topic {

	private Topic() {
	}

	/** Changes of users, roles, groups and permissions. */
	public static final String SECURITY = "security";
}
