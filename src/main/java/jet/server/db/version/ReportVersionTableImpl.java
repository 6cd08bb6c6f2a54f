/*
 * Keeps report versions in JR_REPORT_VERSION. FileVersionTable does the numbering, queries and
 * deletes; this class turns rows into ReportVersionRecord objects and passes the report file path
 * when a record is updated.
 */
package jet.server.db.version;

import jet.server.api.db.Database;
import jet.server.intf.version.ReportVersionTable;

public class ReportVersionTableImpl extends FileVersionTable implements ReportVersionTable {

	public ReportVersionTableImpl(Database db) {
		super(db, "JR_REPORT_VERSION");
	}

	Object toRecord(int version, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime, String file) {
		return new ReportVersionRecord(version, versionName, resID, creator, createdTime, modifier, modifiedTime, file);
	}

	public void updateRecord(ReportVersionRecord rec) {
		updateRecord(rec, rec.getReportFile());
	}
}
