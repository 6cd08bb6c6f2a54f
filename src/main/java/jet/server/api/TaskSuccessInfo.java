package jet.server.api;

/**
 * How a completed task succeeded.
 */
public interface TaskSuccessInfo {
}
