package jet.dataengine.api.query;

import jet.dataengine.api.DSException;
import com.mirevo.api.objectmanager.CatalogKey;
import jet.datasource.InputStreamFactory;
import jet.formula.JetRptFormula;
import jet.universe.JetUUniverse;

/**
 * A raw-data query bound to a catalog, given as a CatalogKey or a JetUUniverse, with a data source
 * and query name, a where portion, a policy and first-pass formulas, and setters for most of them.
 */
public interface JDataSourceQuery extends JRawDataQuery {

	JetUUniverse getCatalog();

	CatalogKey getCatalogID();

	String getDataSourceName();

	JetRptFormula[] getPass1Formulas();

	/**
	 * The only getter here that declares DSException.
	 */
	String getPolicy() throws DSException;

	String getQueryName();

	String getWherePortion();

	void setCatalog(JetUUniverse jetUUniverse);

	void setDataSourceName(String s);

	void setInputStreamFactory(InputStreamFactory inputStreamFactory);

	/**
	 * Takes Object, while getPass1Formulas is typed JetRptFormula[].
	 */
	void setPass1Formulas(Object o);

	void setPolicy(String s);

	void setQueryName(String s);

	void setWherePortion(String s);
}
