package jet.server.api;

/**
 * The records of the completed tasks.
 */
public interface CompletedTaskTable {
	public void commit() throws RptServerException;
}
