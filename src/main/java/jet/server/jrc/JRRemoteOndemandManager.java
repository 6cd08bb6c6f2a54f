package jet.server.jrc;

import java.util.Vector;
import jet.server.api.OndemandReportRecord;

import java.util.Properties;
import jet.server.api.ReportSheetInfo;

import java.util.List;

import jet.server.intf.jrs.RemoteOndemandManager;

public class JRRemoteOndemandManager implements RemoteOndemandManager {

	/** The task manager that runs the on-demand reports. */
	private JRTaskManager taskManager;

	public void setTaskManager(JRTaskManager jRTaskManager) {
		this.taskManager = jRTaskManager;
	}

	public void removeOndemandReport(String userID, String resultName, boolean isStop) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getOndemandID(String userID, String resultName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearUserOndemandList(String userID, boolean isStopTask) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addResultFiles(String ondemandID, List<String> resultFiles) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setErrorMessage(String ondemandID, String errorMessage) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String registerOndemandReport(int memberID, String ondemandID, String userID, String string, int i, String string2, ReportSheetInfo reportSheetInfo, int i2, Properties properties, String string3, boolean bValue, String string4, String string5, int i3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeAllOndemandReport(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getOndemandReports(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public OndemandReportRecord getOndemandReportRecord(String ondemandID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public OndemandReportRecord notifyCompleted(String ondemandID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public OndemandReportRecord changeStatus(String ondemandID, String status) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeOndemandReport(String ondemandID, boolean isStop) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeOndemandReport(String ondemandResult) {
		throw new UnsupportedOperationException("not written yet");
	}
}
