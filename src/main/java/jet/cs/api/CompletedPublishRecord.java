package jet.cs.api;

import java.util.Vector;

/**
 * The record of a publishing that has completed: its type, its results and the report's name.
 */
public interface CompletedPublishRecord {
	public String getType();

	public void setType(String type);

	public Vector getResults();

	public void setResults(Vector results);

	public void setReportDisplayName(String name);
}
