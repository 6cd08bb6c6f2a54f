/*
 * Adds to the raw data query the id of its base query and where its data comes from: catalog and
 * key, data source and query names, input mapping names and an option. Setters store their
 * arguments as given and getters return them.
 */
package jet.dataengine8.query;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.universe.JetUUniverse;

/** A raw data query on the records of its base query (the data service hands it out under a shared raw query's id). */
public class IterativeQuery extends ARawDataQuery implements JIterativeQuery {
	private int baseId;
	private JetUUniverse catalog;
	private CatalogKey catalogID;
	private String dataSourceName;
	private String[] inputMappingNames;
	/**
	 * Shadows ARawDataQuery's option field; because getOption and setOption are overridden here,
	 * the inherited field stays unset.
	 */
	private RawDataQueryOption option;
	private String queryName;

	public int getBaseId() {
		return baseId;
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		return catalogID;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public RawDataQueryOption getOption() {
		return option;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setBaseId(int i) {
		this.baseId = i;
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void setCatalogID(CatalogKey catalogKey) {
		this.catalogID = catalogKey;
	}

	public void setDataSourceName(String s) {
		this.dataSourceName = s;
	}

	public void setInputMappingNames(String[] s) {
		this.inputMappingNames = s;
	}

	public void setOption(RawDataQueryOption rawDataQueryOption) {
		this.option = rawDataQueryOption;
	}

	public void setQueryName(String s) {
		this.queryName = s;
	}
}
