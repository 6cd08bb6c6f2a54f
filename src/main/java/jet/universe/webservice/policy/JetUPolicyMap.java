package jet.universe.webservice.policy;

/**
 * The web service policies of a catalog web service connection.
 */
public class JetUPolicyMap {
}
