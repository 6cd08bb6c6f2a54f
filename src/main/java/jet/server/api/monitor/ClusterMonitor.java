package jet.server.api.monitor;

/**
 * Watches the servers of the cluster.
 */
public interface ClusterMonitor {
}
