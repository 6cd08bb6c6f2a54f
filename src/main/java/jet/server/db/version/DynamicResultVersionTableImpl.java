package jet.server.db.version;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.intf.version.DynamicResultVersionTable;

/**
 * The versions of the results of reports run from a real path (not in the resource tree), by the
 * report's name; each version has an ID of its own below -1.
 */
public class DynamicResultVersionTableImpl extends ResultVersionRows implements DynamicResultVersionTable {

	private final DynamicResultDetailTable detailTable;

	public DynamicResultVersionTableImpl(Database db) {
		super(db, "JR_DYNAMIC_RESULT_VERSION", "VERSION_NAME");
		detailTable = new DynamicResultDetailTable(db);
	}

	public DynamicResultDetailTable getResultDetailTable() {
		return detailTable;
	}

	public Vector getAllRecords(String report) {
		return all(report);
	}

	public Object getEarliestVerRec(String report) {
		return first("ASC", report);
	}

	public ResultVersionRecord getRecord(String report, int verNum) {
		return get(report, verNum);
	}

	public void deleteRecords(String report) {
		for (Object rec : all(report))
			deleteRecord(report, ((ResultVersionRecord) rec).getVersionID());
	}

	/** @return the versions whose expiry is set and has passed. */
	public Vector getExpiredVersions() {
		return records("WHERE EXPIRE = 1 AND EXPIRATION_TIME < ?", System.currentTimeMillis());
	}

	public Vector getRecordsByCatalog(int aCatalogID) {
		return records("WHERE CAT_RESOURCE_ID = ?", aCatalogID);
	}

	/** @return the ID of the version of the report, or -1 where there is none. */
	public int getVersionRecordId(String report, int verNum) {
		ResultVersionRecord rec = get(report, verNum);
		return rec == null ? -1 : rec.getResourceID();
	}

	public void deleteRecord(String report, int verNum) {
		delete(report, verNum);
		detailTable.delRecord(report, verNum);
	}

	public int getVersionAmount(String reportID) {
		return amount(reportID);
	}

	public void delEarliestVersion(String reportID) {
		ResultVersionRecord rec = first("ASC", reportID);
		if (rec != null)
			deleteRecord(reportID, rec.getVersionID());
	}

	/** Adds the report's next version, with a new ID below the others; returns its number. */
	public synchronized int addRecord(String report, String creator, long createdTime, int catVer, int catResID, int rptVer, int rptResID, String paramFile,
			String resultFile, long formats, int launchType, String taskID, long expirationTime, boolean expire, int expirationMethod, int reportAmount) {
		Object[] r = queryRow("SELECT MIN(RESOURCE_ID) FROM " + table);
		int id = Math.min(r == null || r[0] == null ? -1 : toInt(r[0]), -1) - 1;
		return add(report, report, id, creator, createdTime, "", 0, catVer, catResID, rptVer, rptResID, paramFile, resultFile, formats, launchType,
				taskID, expirationTime, expire, expirationMethod, null, reportAmount);
	}

	public void updateRecord(ResultVersionRecord rec) {
		update(rec.getVersionName(), rec);
	}

	public ResultVersionRecord getRecordByID(int resID) {
		return record("WHERE RESOURCE_ID = ?", resID);
	}
}
