/*
 * Version record that passes the shared version data to VersionRecordImpl and adds one catalog
 * path, which getCatalog and getResourcePath both return unchanged.
 */
package jet.server.jrc.resource;

import java.util.Date;

import jet.server.api.CatalogVersionRecord;

public class CatalogVersionRecordImpl extends VersionRecordImpl implements CatalogVersionRecord {

	private String catalog;

	public CatalogVersionRecordImpl(String versionID, String catalog, int versionNumber, String versionName,
			Date createdTime, String creator, String realPath) {
		super(versionID, versionNumber, versionName, createdTime, creator, realPath);
		this.catalog = catalog;
	}

	/**
	 * @see jet.server.api.CatalogVersionRecord#getCatalog()
	 */
	public String getCatalog() {
		return catalog;
	}

	public String getResourcePath() {
		return catalog;
	}

}
