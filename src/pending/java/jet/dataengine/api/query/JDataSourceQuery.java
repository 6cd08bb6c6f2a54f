package jet.dataengine.api.query;

import jet.datasource.InputStreamFactory;
import jet.formula.JavaFormula;
import jet.universe.JetUUniverse;

public interface JDataSourceQuery extends JRawDataQuery {

	Object getCatalog();

	int getCatalogID();

	String getDataSourceName();

	Object getPass1Formulas();

	String getPolicy();

	String getQueryName();

	Object getWherePortion();

	void setCatalog(JetUUniverse jetUUniverse);

	void setDataSourceName(String s);

	void setInputStreamFactory(InputStreamFactory inputStreamFactory);

	void setPass1Formulas(Object o);

	void setPolicy(String s);

	void setQueryName(String s);

	void setWherePortion(String s);
}
