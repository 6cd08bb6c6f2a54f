/*
 * ResourceInfo for a catalog, adding a get and a set for its catalog file string.
 */
package jet.server.intf.resource;

public interface CatalogInfo extends ResourceInfo {

	String getCatalog();
	void setCatalog(String catFile);
}
