package jet.server.jrserver.monitor;

import jet.server.api.monitor.MonitorService;
import jet.server.jrserver.JRRptServer;

/**
 * Watches the reports of a report server.
 */
public class JRMonitorService implements MonitorService {

	private final JRRptServer server;

	public JRMonitorService(JRRptServer server) {
		this.server = server;
	}
}
