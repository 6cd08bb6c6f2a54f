package jet.server.api.monitor;

/**
 * Statistics of the reports that have finished.
 */
public interface CurrentMonitorStatistics {
}
