/*
 * State of one on-demand report run: who ran it, its catalog version, report, parameters, query,
 * status, format and result files, and when it started and completed.
 */
package jet.server.api;

import java.util.List;
import java.util.Properties;

public interface OndemandReportRecord {
	public String getUserID();

	public String getResult();

	public String getCatalog();

	public String getReportName();

	public Properties getParameters();

	public String getQuery();

	public long getStartedTime();

	public boolean isCompleted();

	public long getCompletedTime();

	public String getErrorMessage();

	/**
	 * Engine errors come as a List, apart from the single error message string.
	 */
	public List getEngineErrors();

	public int getCatalogVersionNumber();

	public String getOndemandID();

	public void setErrorMessage(String errorMessage);

	public boolean isLocal();

	public String getStatus();

	public int getFormat();

	public void setStatus(String status);

	public int getMemberID();

	/**
	 * Result files are added as a list of names and read back with getResultFiles.
	 */
	public void addResultFiles(List<String> resultFiles);

	public List<String> getResultFiles();
}
