package jet.cs;

/**
 * A task the server runs (a report, a publishing), which can be stopped.
 */
public interface TaskIntf {
	/** Stops the running task. */
	public void stopExec();
}
