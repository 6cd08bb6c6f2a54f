/*
 * Report version records keyed by resource ID and version number, with CatalogVersionTable's calls
 * and an addRecord of the same seven parameter types.
 */
package jet.server.intf.version;

import java.util.Vector;
import jet.server.db.version.ReportVersionRecord;
import jet.util.IntKeyHashtable;

public interface ReportVersionTable {

	void delRecord(int verNum, int resID);

	void delRecords(int resID);

	int getVersionAmount(int resID);

	void delEarliestVersion(int resID);

	int addRecord(String string, int i, String string2, long lValue, String string3, int i2, String string4);

	void updateRecord(ReportVersionRecord rec);

	Object getRecord(int verNum, int resID);

	Object getLatestVerRec(int resID);

	Object getEarliestVerRec(int resID);

	Vector getAllRecords(int resID);
}
