package jet.server.intf.resource;

public interface CatalogInfo extends ResourceInfo {

	String getCatalog();
	String getRealPath();
	void setCatalog(String catFile);
}
