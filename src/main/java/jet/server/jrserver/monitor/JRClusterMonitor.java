package jet.server.jrserver.monitor;

import jet.server.api.monitor.ClusterMonitor;
import jet.server.jrc.JRClusterService;

/**
 * Watches the servers of the cluster through its cluster service.
 */
public class JRClusterMonitor implements ClusterMonitor {

	private final JRClusterService clusterService;

	public JRClusterMonitor(JRClusterService clusterService) {
		this.clusterService = clusterService;
	}
}
