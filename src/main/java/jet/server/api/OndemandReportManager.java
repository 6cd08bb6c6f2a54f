/*
 * Manages on-demand report runs by on-demand ID: it registers them, changes their status, marks
 * them completed and clears them for one user or all at once. It also reaches large-report records
 * and error messages by result name.
 */
package jet.server.api;

import java.util.Properties;
import jet.server.jrc.JRTaskManager;

/**
 * The on-demand reports of the server; what it has of a large report's manager is that of
 * LargeReportManager.
 */
public interface OndemandReportManager extends LargeReportManager {

	public void setTaskManager(JRTaskManager taskManager);

	public OndemandReportRecord notifyOndemandCompleted(String ondemandID);

	public OndemandReportRecord changeStatus(String ondemandID, String status);

	/**
	 * Takes the catalog and report with their version numbers, the report sheet, parameters,
	 * query, whether the result is temporary, the result name and path, and the format; returns a
	 * String.
	 */
	public String registerOndemandReport(String ondemandID, String userID, String catalog, int catVerNumber, String report, ReportSheetInfo reportSheet, int rptVerNumber, Properties params, String query, boolean tempResult, String result, String resultPath, int format);

	public void clearMem();

	public LargeReportRecord getLargeReportRecord(String tempResultName);

	public String getErrorMessage(String rstName);

	public void clearUserOndemandList(String userID, boolean isStopTask);

	/**
	 * Finds the on-demand ID of a result from its user and result name.
	 */
	public String getOndemandID(String userID, String resultName);



}
