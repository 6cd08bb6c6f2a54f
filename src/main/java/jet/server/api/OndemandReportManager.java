package jet.server.api;

import java.util.Properties;
import jet.server.jrc.JRTaskManager;

public interface OndemandReportManager {

	public void setTaskManager(JRTaskManager taskManager);

	public OndemandReportRecord notifyOndemandCompleted(String ondemandID);

	public OndemandReportRecord changeStatus(String ondemandID, String status);

	public String registerOndemandReport(String ondemandID, String userID, String catalog, int catVerNumber, String report, ReportSheetInfo reportSheet, int rptVerNumber, Properties params, String query, boolean tempResult, String result, String resultPath, int format);

	public void clearMem();

	public void setTimeout(long timeout);

	public LargeReportRecord getLargeReportRecord(String tempResultName);

	public LargeReportRecord notifyCompleted(String tempResultName);

	public boolean isExchangeSortOrder(Object obj1, Object obj2);

	public void setErrorMessage(String rstName, String errorMessage);

	public String getErrorMessage(String rstName);

	public void clearUserOndemandList(String userID, boolean isStopTask);

	public String getOndemandID(String userID, String resultName);



}
