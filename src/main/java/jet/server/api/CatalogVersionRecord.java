/*
 * A version record that also names the catalog it belongs to.
 */
package jet.server.api;

public interface CatalogVersionRecord extends VersionRecord {
	public String getCatalog();
}
