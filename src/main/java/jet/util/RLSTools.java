package jet.util;

import java.util.Vector;

import jet.acl.JetPolicy;
import jet.universe.JetUDatabase;

/**
 * Helpers of record level security.
 */
public class RLSTools {
	/** The parameters the policy uses in the query queryName of database. */
	public static Vector getParamsInPolicy(JetUDatabase database, String queryName, JetPolicy policy) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The groups of conditions of policy, merged. */
	public static Vector mergeSCGroups(JetPolicy policy) {
		throw new UnsupportedOperationException("not written yet");
	}
}
