package jet.server.api.trigger;

/**
 * The triggers of the server that start scheduled tasks.
 */
public interface TriggerManager {
}
