/*
 * Declares a query over a catalog and data source, with a raw data option and report formulas that
 * can be set.
 */
package jet.dataengine.api.query;

import java.util.Hashtable;
import jet.universe.JetUUniverse;
import com.mirevo.api.objectmanager.CatalogKey;

public interface JIterativeQuery extends JQuery {

	int getBaseId();

	JetUUniverse getCatalog();

	CatalogKey getCatalogID();

	String getDataSourceName();

	RawDataQueryOption getOption();

	String getQueryName();

	void setCatalog(JetUUniverse jetUUniverse);

	void setOption(RawDataQueryOption rawDataQueryOption);

	void setReportFormulas(Hashtable hashtable);
}
