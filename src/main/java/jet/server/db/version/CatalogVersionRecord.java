/*
 * Version record of a catalog: the shared version columns of AbstractVersionRecord plus the path
 * of its archived catalog file, fixed at construction.
 */
package jet.server.db.version;

public class CatalogVersionRecord extends AbstractVersionRecord {

	private final String catalogFile;

	public CatalogVersionRecord(int version, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime, String catalogFile) {
		super(version, versionName, resID, creator, createdTime, modifier, modifiedTime);
		this.catalogFile = catalogFile;
	}

	public String getCatalogFile() {
		return catalogFile;
	}
}
