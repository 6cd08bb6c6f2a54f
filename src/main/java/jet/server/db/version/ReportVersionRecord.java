/*
 * Version record of a report: the shared version columns of AbstractVersionRecord plus the path of
 * the archived report file, set once in the constructor.
 */
package jet.server.db.version;

public class ReportVersionRecord extends AbstractVersionRecord {

	private final String reportFile;

	public ReportVersionRecord(int version, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime, String reportFile) {
		super(version, versionName, resID, creator, createdTime, modifier, modifiedTime);
		this.reportFile = reportFile;
	}

	public String getReportFile() {
		return reportFile;
	}
}
