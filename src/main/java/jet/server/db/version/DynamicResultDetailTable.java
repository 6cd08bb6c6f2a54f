package jet.server.db.version;

import java.sql.SQLException;
import java.util.Vector;

import jet.server.api.db.Database;

/** What the versions of the results of reports run from a real path keep of their reports, by the report's name. */
public class DynamicResultDetailTable extends ResultDetailRows {

	public DynamicResultDetailTable(Database db) {
		super(db, "JR_DYNAMIC_RESULT_DETAIL", "VERSION_NAME", "VARCHAR(1024)");
	}

	public void delRecord(String name, int version) {
		delete(name, version);
	}

	public void addRecord(String name, int version, String report, String displayName, String result, long plsFormats, long secFormats) throws SQLException {
		add(name, version, report, displayName, result, plsFormats, secFormats);
	}

	/** @return the reports (DynamicResultDetailRecord) of the version. */
	public Vector getResultFiles(String name, int version) {
		return files(name, version);
	}

	Object toRecord(String report, String displayName, String result, long viewedFormats, long plsFormats, long secFormats) {
		return new DynamicResultDetailRecord(report, displayName, result, viewedFormats, plsFormats, secFormats);
	}

	public Object updateViewedFormats(String reportId, int verNum, String viewedFormats, long viewedTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
