package jet.webreport.service;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.universe.JetUUniverse;
import jet.webreport.util.ID;

/**
 * A catalog loaded for a report set: the id of its resource, the catalog, and the key the data
 * service registered it under.
 */
public class CatalogWrapper {
	public ID id;
	public JetUUniverse catalog;
	public CatalogKey regID;

	public CatalogWrapper(ID id, JetUUniverse catalog, CatalogKey regID) {
		this.id = id;
		this.catalog = catalog;
		this.regID = regID;
	}
}
