/*
 * Holds the state of one on-demand report run: what was requested (catalog, report, sheet,
 * parameters, query), which cluster member owns it, and how far it has got. The start time is
 * taken when the object is built. setCompleted fixes the end time, and getTimeElapse measures
 * against that end time or, while the run is open, against the current clock. The result path and
 * result version number are reported only when the result is not temporary. addResultFiles stores
 * file paths relative to the owning member's temp storage directory, without duplicates.
 */
package jet.server.jrserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;
import jet.server.cluster.ClusterEnv;
import jet.server.log.ServiceLogger;
import jet.server.storage.Storage;
import jet.server.storage.StorageEnv;

public class JROndemandReportRecord implements OndemandReportRecord {

	private int memberID;
	private String id = null;
	private String userID = null;
	private String catalog = null;
	private int catVerNumber;
	private String report = null;
	private ReportSheetInfo reportSheet = null;
	private int rptVerNumber;
	private Properties params = null;
	private String query = null;
	/**
	 * Set when the record is constructed, so elapsed time counts from creation rather than from
	 * any later start call.
	 */
	private long startedTime = System.currentTimeMillis();
	private boolean completed = false;
	private long completedTime;
	/**
	 * Starts as an empty string rather than null, so getErrorMessage returns "" until
	 * setErrorMessage is called.
	 */
	private String errMessage = "";
	private List engineErrors = null;
	private boolean tempResult = true;	
	private String result;
	private String resultPath = null;
	private int resultVersionNumber;
	private String host = null;
	private String port = null;
	private long duration = 0;
	private boolean isCancelled = false;
	private String status;
	private int format;
	/**
	 * Holds paths relative to the temp directory, each at most once; only addResultFiles adds to
	 * it.
	 */
	private List<String> resultFiles = new ArrayList<String>();
	
	public JROndemandReportRecord(int memberID, String id, String userID, String catalog, int catVerNumber, String report,
			ReportSheetInfo reportSheet, int rptVerNumber, Properties params, String query, boolean tempResult, String result, String resultPath, int format)
	{
		this.memberID = memberID;
		this.id = id;
		this.userID = userID;
		this.catalog = catalog;
		this.catVerNumber = catVerNumber;
		this.report = report;
		this.reportSheet = reportSheet;
		this.rptVerNumber = rptVerNumber;
		this.params = params;
		this.query = query;
		this.tempResult = tempResult;
		this.result = result;
		// For temporary results the given resultPath is discarded and the field stays null.
		if (!tempResult)
			this.resultPath = resultPath;
		this.format= format;
	}

	public String getUserID() {
		return userID;
	}

	public String getResult() {
		return result;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getReportName() {
		return report;
	}
	
	public ReportSheetInfo getReportSheet() {
		return reportSheet;
	}

	public Properties getParameters() {
		return params;
	}

	public String getQuery() {
		return query;
	}

	public long getStartedTime() {
		return startedTime;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted() {
		this.completed = true;
		// Overwritten on each call, so calling setCompleted again moves the recorded end time.
		completedTime = System.currentTimeMillis();
	}
	
	public long getCompletedTime() {
		return completedTime;
	}

	public long getTimeElapse() {
		// Example: started at 1000 and completed at 4000 gives 3000; while not completed, the
		// current time stands in for the end.
		return (completed ? completedTime : System.currentTimeMillis()) - startedTime;
	}

	public String getErrorMessage() {
		return errMessage;
	}

	public List getEngineErrors() {
		return engineErrors;
	}
	
	public int getCatalogVersionNumber() {
		return catVerNumber;
	}

	public int getReportVersionNumber() {
		return rptVerNumber;
	}

	public String getOndemandID() {
		return id;
	}

	public boolean isTempResult()
	{
		return tempResult;
	}
	
	public String getResultPath() {
		if (!tempResult)
			return this.resultPath;
		return null;
	}

	public int getResultVersionNumber()
	{
		// Temporary results report 0 even if setResultVersionNumber stored another value.
		if (!tempResult)	
			return resultVersionNumber;
		return 0;
	}

	public void setResultVersionNumber(int resultVersionNumber)
	{
		this.resultVersionNumber = resultVersionNumber;
	}

	public String toString()
	{
		// Requires reportSheet to be non-null, because its name and display name are read here.
		return super.toString() + "[id=" + id + ", userID=" + userID + ", catalog=" + catalog + ", catVerNumber=" + catVerNumber
		+ ", report=" + report + ", rptVerNumber=" + rptVerNumber + ", rptSheet=" + reportSheet.getName()
		+ ", rptSheetDisplayName=" + reportSheet.getDisplayName()
		+ ", params=" + params + ", query=" + query + ", startedTime=" + startedTime + ", completedTime=" + completedTime
		+ ", errorMessage=" + errMessage + ", result=" + result + ", resultPath=" + resultPath 
		+ ", resultVersionNumber=" + resultVersionNumber + "]";
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errMessage = errorMessage;
	}

	public void setEngineErrors(List engineErrors) {
		this.engineErrors = engineErrors;
	}

	public void setClusteredServer(String host, String port) {
		this.host = host;
		this.port = port;
	}
	
	public boolean isLocal()
	{
		// Compares the owning member with the member ID that ClusterEnv reports for this process.
		return getMemberID() == ClusterEnv.getMemberID();
	}
	
	public String getRemoteAddress()
	{
		// Missing parts become empty, so host "h" with no port gives "h:", and neither gives ":".
		return (host == null ? "" : host) + ":" + (port == null ? "" : port);
	}
	
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
	
	public long getDuration()
	{
		return this.duration;
	}
	
	public void setCancelled(boolean isCancelled)
	{
		this.isCancelled = isCancelled;
	}
	
	public boolean isCancelled()
	{
		return isCancelled;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public int getFormat()
	{
		return format;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}

	public int getMemberID() {
		return memberID;
	}
	

	public void addResultFiles(List<String> resultFiles)
	{
		if (resultFiles == null)
			return;
		try
		{
			// Binds the current thread to this record's member before that member's storage
			// environment is fetched.
			StorageEnv.setThreadMember(memberID);
			StorageEnv env = StorageEnv.getStorageEnv(memberID);
			String tmp = env.getDiskDir(Storage.StorageRoot.TEMP);
			// Length of the temp directory prefix, used to cut it off each matching path.
			int idx = tmp.length();
			for(String f : resultFiles)
			{
				// Files outside the temp directory are ignored. Example: with temp "/t",
				// "/t/x.pdf" is stored as "/x.pdf".
				if (f.startsWith(tmp))
				{
					String rf = f.substring(idx);
					// Repeated calls with the same files keep a single entry per relative path.
					if (!this.resultFiles.contains(rf))
					{
						this.resultFiles.add(rf);
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure is logged and not thrown; entries added before the failure remain in the
			// list.
			ServiceLogger.logError(e, 3);
		}
	}
	
	public List<String> getResultFiles()
	{
		// Returns the internal list itself, so changes the caller makes show up in this record.
		return resultFiles;
	}

}
