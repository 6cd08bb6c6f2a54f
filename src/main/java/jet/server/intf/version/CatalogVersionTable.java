/*
 * Catalog version records keyed by resource ID and version number. Records can be added, updated,
 * deleted singly, wholly or from the earliest, and counted. They can be fetched singly, latest,
 * earliest or all, and the single fetches return Object.
 */
package jet.server.intf.version;

import java.util.Vector;
import jet.server.db.version.CatalogVersionRecord;
import jet.util.IntKeyHashtable;

public interface CatalogVersionTable {

	void delRecord(int verNum, int resID);

	void delRecords(int resID);

	int getVersionAmount(int resID);

	void delEarliestVersion(int resID);

	int addRecord(String string, int resID, String verName, long lValue, String string2, int i, String string3);

	void updateRecord(CatalogVersionRecord rec);

	Object getRecord(int verNum, int resID);

	Object getLatestVerRec(int resID);

	Object getEarliestVerRec(int resID);

	Vector getAllRecords(int resID);
}
