package jet.server.db.version;

/**
 * A version of a result: its number, its name (the result's, or the report's of a report run
 * from a real path), its resource ID, creator and modifier, the catalog and report versions it
 * was run on, its parameter and result files, formats, launch, task and expiry.
 */
public class ResultVersionRecord extends AbstractVersionRecord {

	private int reportAmount;

	private int catalogVerNum;

	private int catalogResNum;

	private int reportVerNum;

	private int reportResNum;

	private String paramFile;

	private String resultFile;

	private long resultFmts;

	private int launchType;

	private String taskID;

	private long expirationTime;

	private boolean expire;

	private int expirationMethod;

	private String specifiedFolder;

	public ResultVersionRecord(int version, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime,
			int catalogVerNum, int catalogResNum, int reportVerNum, int reportResNum, String paramFile, String resultFile, long resultFmts,
			int launchType, String taskID, long expirationTime, boolean expire, int expirationMethod, String specifiedFolder) {
		super(version, versionName, resID, creator, createdTime, modifier, modifiedTime);
		this.catalogVerNum = catalogVerNum;
		this.catalogResNum = catalogResNum;
		this.reportVerNum = reportVerNum;
		this.reportResNum = reportResNum;
		this.paramFile = paramFile;
		this.resultFile = resultFile;
		this.resultFmts = resultFmts;
		this.launchType = launchType;
		this.taskID = taskID;
		this.expirationTime = expirationTime;
		this.expire = expire;
		this.expirationMethod = expirationMethod;
		this.specifiedFolder = specifiedFolder;
	}

	public void setReportAmount(int reportAmount) {
		this.reportAmount = reportAmount;
	}

	public String getResultFile() {
		return resultFile;
	}

	/** @return the name of the version: of a result of a report run from a real path, the report's. */
	public String getReportName() {
		return getVersionName();
	}

	public int getCatalogVerNum() {
		return catalogVerNum;
	}

	public int getCatalogResNum() {
		return catalogResNum;
	}

	public int getReportVerNum() {
		return reportVerNum;
	}

	public int getReportResNum() {
		return reportResNum;
	}

	public String getParamFile() {
		return paramFile;
	}

	public long getResultFmts() {
		return resultFmts;
	}

	public int getLaunchType() {
		return launchType;
	}

	public String getTaskID() {
		return taskID;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public boolean getExpire() {
		return expire;
	}

	public int getExpireationMethod() {
		return expirationMethod;
	}

	public String getSpecifiedFolder() {
		return specifiedFolder;
	}

	public int getReportAmount() {
		return reportAmount;
	}

	public ResultVersionRecord() {
	}
}
