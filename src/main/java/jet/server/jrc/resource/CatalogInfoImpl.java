/*
 * Resource info with type code 1 whose single catalog file string serves as both the catalog and
 * the real path; getName returns the inherited resource name.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.CatalogInfo;

public class CatalogInfoImpl extends ResourceInfoImpl implements CatalogInfo {

	protected String catalogFile = null;

	public CatalogInfoImpl() {
		setResourceType(1);
	}

	public String getCatalog() {
		return catalogFile;
	}

	public String getRealPath() {
		return catalogFile;
	}

	public String getName() {
		return this.resourceName;
	}

	public void setCatalog(String catFile) {
		catalogFile = catFile;
	}

}
