package jet.rptservice.api;

import jet.universe.JetUUniverse;

/**
 * Gives the catalog a bursting RSD runs on.
 */
public interface CatalogProvidor {

	public JetUUniverse getCatalog();

}
