package jet.server.schedule.jrtasks;

/**
 * Told of the steps of a running task (while its pipeline runs).
 */
public interface TaskListener {

	/** The non-bursting result of a bursting task is done; errorMsg is null on success. */
	void nonBurstingResultFinished(String errorMsg);
}
