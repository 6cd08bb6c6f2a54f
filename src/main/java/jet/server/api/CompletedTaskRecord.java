/*
 * Record of a finished task: when it completed, its error message, launch type, the catalog,
 * report and parameter files, its results, version ID and trigger.
 */
package jet.server.api;

import java.util.Date;
import java.util.Properties;

public interface CompletedTaskRecord {
	public Date getCompletedTime();

	public String getErrorMessage();

	public String getTaskID();

	public int getLaunchType();

	public String getCatalogFile();

	public String getReportFile();

	public String getParamFile();

	public String getResults();

	public String getVersionID();

	/**
	 * Takes a Properties object and returns one.
	 */
	public Properties toProperties(Properties prop);

	public String getTrigger();

	public String getReportNames();
}
