package jet.server.schedule.bursting;

/**
 * Runs the non-bursting part of a bursting task's result when told to.
 */
public interface NonBurstingResultListener {
}
