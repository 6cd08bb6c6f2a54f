package jet.server.api.profiling;

/**
 * The record of a task that the profiling audit keeps.
 */
public interface AuditTaskRecord {
}
