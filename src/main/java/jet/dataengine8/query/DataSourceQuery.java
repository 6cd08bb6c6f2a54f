/*
 * Extends the raw data query with where its records come from: the catalog and its key, the data
 * source and query names, a security policy, a where-clause portion and the first-pass formulas.
 * Setters store their arguments as given and getters return them. DynamicQuery overrides the
 * catalog key, data source and query name getters so that its data description's values come
 * first.
 */
package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.datasource.InputStreamFactory;
import jet.formula.JetRptFormula;
import jet.universe.JetUUniverse;

public class DataSourceQuery extends ARawDataQuery implements JDataSourceQuery {
	private JetUUniverse catalog;
	private CatalogKey catalogid;
	private String dataSourceName;
	private InputStreamFactory inputStreamFactory;
	private JetRptFormula[] pass1Formulas;
	private String policy;
	private String queryName;
	private String wherePortion;

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		return catalogid;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public JetRptFormula[] getPass1Formulas() {
		return pass1Formulas;
	}

	public String getPolicy() throws DSException {
		return policy;
	}

	public String getQueryName() {
		return queryName;
	}

	public String getWherePortion() {
		return wherePortion;
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void setCatalogid(CatalogKey catalogKey) {
		this.catalogid = catalogKey;
	}

	public void setDataSourceName(String s) {
		this.dataSourceName = s;
	}

	public void setInputStreamFactory(InputStreamFactory inputStreamFactory) {
		this.inputStreamFactory = inputStreamFactory;
	}

	/**
	 * Takes an Object and casts it, so anything but a JetRptFormula array or null throws
	 * ClassCastException here rather than when the formulas are read.
	 */
	public void setPass1Formulas(Object o) {
		this.pass1Formulas = (JetRptFormula[]) o;
	}

	public void setPolicy(String s) {
		this.policy = s;
	}

	public void setQueryName(String s) {
		this.queryName = s;
	}

	public void setWherePortion(String s) {
		this.wherePortion = s;
	}
}
