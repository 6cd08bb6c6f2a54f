package jet.server.api;

import java.util.Properties;
import java.util.Vector;

/**
 * What the server tells the engine about the task that runs a report.
 */
public interface ServerInfo {

	public Properties getTaskProperties();

	/** The groups of the user, by user id. */
	public Vector<String> getUserGroups(String userId) throws RptServerException;
}
