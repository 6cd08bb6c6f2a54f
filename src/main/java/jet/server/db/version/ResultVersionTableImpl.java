/*
 * Reads and changes the version rows of results in the JR_RESULT_VERSION table, keyed by
 * RESOURCE_ID, through the query helpers it inherits from ResultVersionRows. It keeps a
 * ResultDetailTable on the same database beside it. Every delete here goes through delRecord,
 * which removes the version row and then the matching detail rows, so the two tables stay in step.
 */
package jet.server.db.version;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.intf.version.ResultVersionTableNew;

/** The versions of the results of the resource tree, by the result's resource ID. */
public class ResultVersionTableImpl extends ResultVersionRows implements ResultVersionTableNew {

	private final ResultDetailTable detailTable;

	public ResultVersionTableImpl(Database db) {
		super(db, "JR_RESULT_VERSION", "RESOURCE_ID");
		detailTable = new ResultDetailTable(db);
	}

	public ResultDetailTable getResultDetailTable() {
		return detailTable;
	}

	public boolean hasResultWithTaskID(String taskID) {
		return record("WHERE TASK_ID = ?", taskID) != null;
	}

	public Vector getRecordsByCatalog(int resourceId) {
		return records("WHERE CAT_RESOURCE_ID = ?", resourceId);
	}

	public Vector getRecordsByReport(int resourceId) {
		return records("WHERE RPT_RESOURCE_ID = ?", resourceId);
	}

	public Vector getAllRecords(int resID) {
		return all(resID);
	}

	public Object getEarliestVerRec(int resID) {
		return first("ASC", resID);
	}

	public Object getLatestVerRec(int resID) {
		return first("DESC", resID);
	}

	public Object getRecord(int verNum, int resID) {
		// The interface takes the version number first, while the inherited helpers take the
		// resource ID first.
		return get(resID, verNum);
	}

	public void delRecord(int verNum, int resID) {
		delete(resID, verNum);
		// The detail rows go after the version row, by the same version number and resource ID.
		detailTable.delRecord(verNum, resID);
	}

	public void delRecords(int resID) {
		// Each version goes through delRecord, so its detail rows are removed too.
		for (Object rec : all(resID))
			delRecord(((ResultVersionRecord) rec).getVersionID(), resID);
	}

	public int getVersionAmount(int resID) {
		return amount(resID);
	}

	public void delEarliestVersion(int resID) {
		ResultVersionRecord rec = first("ASC", resID);
		// When the resource has no version, nothing is deleted.
		if (rec != null)
			delRecord(rec.getVersionID(), resID);
	}

	/** Adds the result's next version; returns its number. */
	public int addRecord(String versionName, int resID, String creator, long createdTime, String modifier, int modifiedTime, int catVer, int catResID,
			int rptVer, int rptResID, String paramFile, String resultFile, long formats, int launchType, String taskID, long expirationTime,
			boolean expire, int expirationMethod, String specifiedFolder, int reportAmount) {
		// resID is passed twice: first as the key, as in get and delete, then again among the
		// record's values.
		return add(resID, versionName, resID, creator, createdTime, modifier, modifiedTime, catVer, catResID, rptVer, rptResID, paramFile, resultFile,
				formats, launchType, taskID, expirationTime, expire, expirationMethod, specifiedFolder, reportAmount);
	}

	public void updateRecord(ResultVersionRecord rec) {
		update(rec.getResourceID(), rec);
	}
}
