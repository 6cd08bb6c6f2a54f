/*
 * Result version records keyed by resource ID and version number. It has CatalogVersionTable's
 * calls plus lookups by report or catalog resource ID and a check for any result carrying a given
 * task ID. addRecord takes twenty positional values.
 */
package jet.server.intf.version;

import java.util.Vector;
import jet.server.db.version.ResultVersionRecord;
import jet.util.IntKeyHashtable;

public interface ResultVersionTableNew {

	void delRecord(int verNum, int resID);

	void delRecords(int resID);

	int getVersionAmount(int resID);

	void delEarliestVersion(int resID);

	int addRecord(String string, int i, String string2, long lValue, String string3, int i2, int i3, int i4, int i5, int i6, String string4, String string5, long lValue2, int i7, String string6, long lValue3, boolean bValue, int i8, String string7, int i9);

	void updateRecord(ResultVersionRecord rec);

	Object getRecord(int verNum, int resID);

	Object getLatestVerRec(int resID);

	Object getEarliestVerRec(int resID);

	Vector getAllRecords(int resID);

	Vector getRecordsByReport(int resourceId);

	Vector getRecordsByCatalog(int resourceId);

	boolean hasResultWithTaskID(String taskID);
}
