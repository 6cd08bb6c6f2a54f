/*
 * A remote interface over on-demand report records. It covers registering them, listing them per
 * user, reading them by ID and changing their status. It also marks them completed, records error
 * messages and result files, and removes them.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;

public interface RemoteOndemandManager extends Remote {

	Vector getOndemandReports(String userID) throws RemoteException;

	OndemandReportRecord getOndemandReportRecord(String ondemandID) throws RemoteException;

	OndemandReportRecord notifyCompleted(String ondemandID) throws RemoteException;

	OndemandReportRecord changeStatus(String ondemandID, String status) throws RemoteException;

	/**
	 * Removal comes in three forms: by ID with a stop flag, by a result string alone, and by user
	 * and result name with a stop flag.
	 */
	void removeOndemandReport(String ondemandID, boolean isStop) throws RemoteException;

	void removeOndemandReport(String ondemandResult) throws RemoteException;

	void removeAllOndemandReport(String userID) throws RemoteException;

	/**
	 * Most parameters have names that say nothing of their role, so callers and implementations
	 * must keep this exact order. It returns a String.
	 */
	String registerOndemandReport(int memberID, String ondemandID, String userID, String string, int i, String string2, ReportSheetInfo reportSheetInfo, int i2, Properties properties, String string3, boolean bValue, String string4, String string5, int i3) throws RemoteException;

	void setErrorMessage(String ondemandID, String errorMessage) throws RemoteException;

	void addResultFiles(String ondemandID, List<String> resultFiles) throws RemoteException;

	/**
	 * Clears every record of one user, with a flag for stopping the task; removeAllOndemandReport
	 * takes only the user ID.
	 */
	void clearUserOndemandList(String userID, boolean isStopTask) throws RemoteException;

	String getOndemandID(String userID, String resultName) throws RemoteException;

	void removeOndemandReport(String userID, String resultName, boolean isStop) throws RemoteException;
}
