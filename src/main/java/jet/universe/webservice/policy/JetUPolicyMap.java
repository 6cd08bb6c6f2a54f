package jet.universe.webservice.policy;

import com.mirevo.webservice.policy.PolicyMap;

/**
 * The web service policies of a catalog web service connection.
 */
public class JetUPolicyMap {

	protected PolicyMap policyMap;

	public JetUPolicyMap() {
	}

	/** The policies, null when the service has none. */
	public PolicyMap getPolicyMap() {
		return policyMap;
	}
}
