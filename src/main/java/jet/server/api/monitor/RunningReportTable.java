package jet.server.api.monitor;

/**
 * The reports that are running.
 */
public interface RunningReportTable {
}
