package jet.server.api.crd;

import java.io.Serializable;

/**
 * The key of a cached result of a query (CRD): the catalog, the data source, the kind of the query
 * and its name. Two keys with the same four parts are equal.
 */
public class CRDInfoKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String catalogPath;
	private final String dataSource;
	private final int queryType;
	private final String queryName;

	public CRDInfoKey(String catalogPath, String dataSource, int queryType, String queryName) {
		this.catalogPath = catalogPath;
		this.dataSource = dataSource;
		this.queryType = queryType;
		this.queryName = queryName;
	}

	public String getCatalogPath() {
		return catalogPath;
	}

	public String getDataSource() {
		return dataSource;
	}

	public int getQueryType() {
		return queryType;
	}

	public String getQueryName() {
		return queryName;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof CRDInfoKey))
			return false;
		CRDInfoKey k = (CRDInfoKey) o;
		return queryType == k.queryType && same(catalogPath, k.catalogPath) && same(dataSource, k.dataSource)
				&& same(queryName, k.queryName);
	}

	public int hashCode() {
		int h = queryType;
		h = h * 31 + (catalogPath == null ? 0 : catalogPath.hashCode());
		h = h * 31 + (dataSource == null ? 0 : dataSource.hashCode());
		return h * 31 + (queryName == null ? 0 : queryName.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public String toString() {
		return catalogPath + ":" + dataSource + ":" + queryType + ":" + queryName;
	}
}
