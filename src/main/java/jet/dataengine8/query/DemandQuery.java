/*
 * Raw data query that adds the catalog and its key, a data description, the data source and query
 * names, and a join list to the raw data query's settings. Setters store their arguments as given,
 * and getters return them, null until set.
 */
package jet.dataengine8.query;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDemandQuery;
import jet.universe.JetUUniverse;

public class DemandQuery extends ARawDataQuery implements JDemandQuery {
	private JetUUniverse catalog;
	private CatalogKey catalogID;
	private DataDescription dataDescription;
	private String dataSourceName;
	private String[] joinList;
	private String queryName;

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		return catalogID;
	}

	/**
	 * Unlike DynamicQuery, the catalog key, data source and query name are not taken from this
	 * description; each of their getters returns only its own field.
	 */
	public DataDescription getDataDescription() {
		return dataDescription;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public boolean hasInputStreamFactory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void setCatalogID(CatalogKey catalogKey) {
		this.catalogID = catalogKey;
	}

	public void setDataDescription(DataDescription dataDescription) {
		this.dataDescription = dataDescription;
	}

	public void setDataSourceName(String s) {
		this.dataSourceName = s;
	}

	public void setJoinList(String[] s) {
		this.joinList = s;
	}

	public void setQueryName(String s) {
		this.queryName = s;
	}
}
