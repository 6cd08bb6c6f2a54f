/*
 * Read-only view of a running report task: when it started, its ID, how it was launched and what
 * it runs.
 */
package jet.server.api;

import java.util.Date;

public interface ActiveTaskRecord {
	public Date getStartedTime();

	public String getTaskID();

	public int getLaunchType();

	public String getCatalog();

	public String getReport();

	public String getParamFile();

	public String getTrigger();

	public String getReportNames();
}
