/*
 * LC version records keyed by resource ID and version number, with the same calls as
 * CatalogVersionTable but a five-value addRecord.
 */
package jet.server.intf.version;

import java.util.Vector;
import jet.server.db.version.LCVersionRecord;
import jet.util.IntKeyHashtable;

public interface LCVersionTable {

	void delRecord(int verNum, int resID);

	void delRecords(int resID);

	int getVersionAmount(int resID);

	void delEarliestVersion(int resID);

	int addRecord(String string, int resID, String verName, long lValue, String string2);

	void updateRecord(LCVersionRecord rec);

	Object getRecord(int verNum, int resID);

	Object getLatestVerRec(int resID);

	Object getEarliestVerRec(int resID);

	Vector getAllRecords(int resID);
}
