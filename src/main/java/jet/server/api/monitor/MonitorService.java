package jet.server.api.monitor;

/**
 * Watches the reports the server runs.
 */
public interface MonitorService {
}
