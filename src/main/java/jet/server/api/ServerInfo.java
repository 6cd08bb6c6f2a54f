package jet.server.api;

import java.util.Properties;

/**
 * What the server tells the engine about the task that runs a report.
 */
public interface ServerInfo {

	public Properties getTaskProperties();
}
