/*
 * State of one large report run: the task and thread running it, the user, the catalog, report,
 * parameters and query, and when it started and completed.
 */
package jet.server.api;

import java.util.Properties;
import jet.cs.TaskIntf;

public interface LargeReportRecord {
	public void setErrorMessage(String errorMessage);

	public String getErrorMessage();

	public TaskIntf getTask();

	public Thread getRptThread();

	public void notifyCompleted();

	public long getStartedTime();

	public String getUserID();

	public String getResult();

	public String getCatalog();

	public String getReportName();

	public Properties getParameters();

	public String getQuery();

	public boolean isCompleted();

	public long getCompletedTime();
}
