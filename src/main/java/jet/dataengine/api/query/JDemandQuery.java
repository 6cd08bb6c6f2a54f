package jet.dataengine.api.query;

import jet.universe.JetUUniverse;
import com.mirevo.api.objectmanager.CatalogKey;

/**
 * A raw-data query that can carry a DataDescription alongside catalog, data source and query
 * names, a join list, and a test for whether an input stream factory is present.
 */
public interface JDemandQuery extends JRawDataQuery {

	JetUUniverse getCatalog();

	CatalogKey getCatalogID();

	/**
	 * Returns the description whose type bits decide which of its connection and filter getters
	 * succeed.
	 */
	DataDescription getDataDescription();

	String getDataSourceName();

	String getQueryName();

	boolean hasInputStreamFactory();

	void setCatalog(JetUUniverse jetUUniverse);

	void setDataDescription(DataDescription dataDescription);

	void setDataSourceName(String s);

	void setJoinList(String[] s);

	void setQueryName(String s);
}
