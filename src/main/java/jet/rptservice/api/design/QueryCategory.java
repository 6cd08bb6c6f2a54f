package jet.rptservice.api.design;

import jet.universe.JetUHDSTable;
import jet.universe.JetUUniverse;

/**
 * Tells what kind of query a data source's query of a catalog is.
 */
public class QueryCategory {

	private JetUUniverse universe;
	private String dataSourceName;
	private String queryName;

	public QueryCategory(JetUUniverse universe, String dataSourceName, String queryName) {
		this.universe = universe;
		this.dataSourceName = dataSourceName;
		this.queryName = queryName;
	}

	/** Whether the query is a hierarchical data set. */
	public boolean isHDS() {
		return universe != null
			&& universe.getQueriableByResourceName(dataSourceName, queryName) instanceof JetUHDSTable;
	}

	public String toString() {
		return "QueryCategory[" + dataSourceName + ", " + queryName + "]";
	}

}
