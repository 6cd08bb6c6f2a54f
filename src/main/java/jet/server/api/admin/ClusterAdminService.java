/*
 * Cluster admin calls: run a test report on one server by its id, read the active realm, and
 * switch security on or off for a user.
 */
package jet.server.api.admin;

import java.util.Properties;
import jet.server.api.cluster.ClusterException;

public interface ClusterAdminService {
	public long runTestReport(String serverID, Properties props) throws ClusterException;

	public String getActiveRealm();

	public void setNeedSecurity(boolean isNeed, String user);
}
