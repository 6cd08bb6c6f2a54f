package jet.server.schedule.bursting;

/**
 * Runs the bursting of a report: it prepares the data of the bursting before the sub tasks of
 * the recipients run with it.
 */
public interface BurstingExecutor {

	/** Prepares the bursting data. */
	void init() throws Exception;
}
