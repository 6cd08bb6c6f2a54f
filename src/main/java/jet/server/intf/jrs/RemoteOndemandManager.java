package jet.server.intf.jrs;

import java.util.List;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;

public interface RemoteOndemandManager {

	Vector getOndemandReports(String userID);

	OndemandReportRecord getOndemandReportRecord(String ondemandID);

	OndemandReportRecord notifyCompleted(String ondemandID);

	OndemandReportRecord changeStatus(String ondemandID, String status);

	void removeOndemandReport(String ondemandID, boolean isStop);

	void removeOndemandReport(String ondemandResult);

	void removeAllOndemandReport(String userID);

	String registerOndemandReport(int memberID, String ondemandID, String userID, String string, int i, String string2, ReportSheetInfo reportSheetInfo, int i2, Properties properties, String string3, boolean bValue, String string4, String string5, int i3);

	Object setErrorMessage(String ondemandID, String errorMessage);

	void addResultFiles(String ondemandID, List<String> resultFiles);

	void clearUserOndemandList(String userID, boolean isStopTask);

	String getOndemandID(String userID, String resultName);

	void removeOndemandReport(String userID, String resultName, boolean isStop);
}
