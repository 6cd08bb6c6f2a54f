package jet.util;

/**
 * The key of a query: its data source and name.
 */
public interface QueryKeyInfo {
	public String getDataSourceName();

	public String getQueryName();
}
