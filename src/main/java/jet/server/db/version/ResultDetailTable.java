package jet.server.db.version;

import java.sql.SQLException;
import java.util.Vector;

import jet.server.api.db.Database;

/** What the versions of the results of the resource tree keep of their reports, by the result's resource ID. */
public class ResultDetailTable extends ResultDetailRows {

	public ResultDetailTable(Database db) {
		super(db, "JR_RESULT_DETAIL", "RESOURCE_ID", "INT");
	}

	public void delRecord(int version, int resID) {
		delete(resID, version);
	}

	public void addRecord(int resID, int version, String report, String displayName, String result, long plsFormats, long secFormats) throws SQLException {
		add(resID, version, report, displayName, result, plsFormats, secFormats);
	}

	/** @return the reports (ResultDetailRecord) of the version. */
	public Vector getResultFiles(int resID, int version) {
		return files(resID, version);
	}

	Object toRecord(String report, String displayName, String result, long viewedFormats, long plsFormats, long secFormats) {
		return new ResultDetailRecord(report, displayName, result, viewedFormats, plsFormats, secFormats);
	}

	public Object updateViewedFormats(int resID, int verNum, String viewedFormats, long viewedTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
