/*
 * Dynamic result version records keyed by a report ID string rather than an int resource ID.
 * Records can be added with sixteen positional values, updated, deleted, counted and trimmed from
 * the earliest. They can be looked up by report and version number or by record ID, and listed by
 * catalog or as expired. getRecord returns a ResultVersionRecord, while getEarliestVerRec returns
 * Object.
 */
package jet.server.intf.version;

import java.util.Vector;
import jet.server.db.version.ResultVersionRecord;
import jet.server.intf.resource.ResultInfo;
import jet.util.IntKeyHashtable;

public interface DynamicResultVersionTable {

	void deleteRecord(String string, int i);

	int getVersionAmount(String reportID);

	void delEarliestVersion(String reportID);

	int addRecord(String string, String string2, long lValue, int i, int i2, int i3, int i4, String string3, String string4, long lValue2, int i5, String string5, long lValue3, boolean bValue, int i6, int i7);

	void updateRecord(ResultVersionRecord rec);

	ResultVersionRecord getRecordByID(int resID);

	int getVersionRecordId(String report, int verNum);

	Vector getRecordsByCatalog(int aCatalogID);

	Vector getExpiredVersions();

	void deleteRecords(String string);

	ResultVersionRecord getRecord(String string, int verNum);

	Object getEarliestVerRec(String string);

	Vector getAllRecords(String string);
}
