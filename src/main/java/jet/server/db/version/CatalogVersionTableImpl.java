/*
 * Keeps catalog versions in the JR_CATALOG_VERSION table. FileVersionTable does all the numbering,
 * lookup and deletion; this class only builds CatalogVersionRecord objects from rows and supplies
 * the file path when a record is updated.
 */
package jet.server.db.version;

import jet.server.api.db.Database;
import jet.server.intf.version.CatalogVersionTable;

public class CatalogVersionTableImpl extends FileVersionTable implements CatalogVersionTable {

	public CatalogVersionTableImpl(Database db) {
		super(db, "JR_CATALOG_VERSION");
	}

	Object toRecord(int version, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime, String file) {
		return new CatalogVersionRecord(version, versionName, resID, creator, createdTime, modifier, modifiedTime, file);
	}

	public void updateRecord(CatalogVersionRecord rec) {
		updateRecord(rec, rec.getCatalogFile());
	}
}
