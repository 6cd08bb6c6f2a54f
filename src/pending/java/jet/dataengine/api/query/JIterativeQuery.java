package jet.dataengine.api.query;

import java.util.Hashtable;
import jet.universe.JetUUniverse;

public interface JIterativeQuery extends JQuery {

	int getBaseId();

	JetUUniverse getCatalog();

	int getCatalogID();

	String getDataSourceName();

	RawDataQueryOption getOption();

	int getQueryId();

	String getQueryName();

	void setCatalog(JetUUniverse jetUUniverse);

	void setOption(RawDataQueryOption rawDataQueryOption);

	void setReportFormulas(Hashtable hashtable);
}
