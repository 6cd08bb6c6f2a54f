package jet.server.jrc;

import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrserver.JRRptServer;

/**
 * What this member tells the others of the cluster about itself, registered as "MemberMonitor".
 */
public class JRMemberMonitor implements MemberMonitor {

	private final JRRptServer server;

	public JRMemberMonitor(JRRptServer server) {
		this.server = server;
	}

	/**
	 * Runs a test report with the given task properties.
	 *
	 * @return its run time in milliseconds.
	 * @throws IllegalStateException where the report fails.
	 */
	public long runTestReport(Properties props) {
		try {
			return server.runTestReport(props);
		} catch (RptServerException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Shuts this member down. */
	public void stopServer() {
		server.shutdown();
	}

	/** @return the folder of the realms of this member. */
	public String getRemoteRealmsPath() {
		return ServerEnv.realmsPath;
	}

	/** @return the server settings of this member. */
	public Properties getCommonProps() {
		return ServerEnv.getServerProps();
	}
}
