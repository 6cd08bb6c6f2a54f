package jet.universe.tools;

/**
 * Names what a report data set queries: a catalog query (type 1), a business category (2), a
 * report category (3) or a business view (4) of a query.
 */
public class QueryInfo {

	public static final int TYPE_QUERY = 1;
	public static final int TYPE_BC = 2;
	public static final int TYPE_RC = 3;
	public static final int TYPE_BV = 4;

	private final int queryType;
	private final String dsName;
	private final String connectionName;
	private final String queryName;
	private final String blName;

	protected QueryInfo(int queryType, String dsName, String connectionName, String queryName, String blName) {
		this.queryType = queryType;
		this.dsName = dsName;
		this.connectionName = connectionName;
		this.queryName = queryName;
		this.blName = blName;
	}

	/** A catalog query. */
	public static QueryInfo getQueryInstance(String dsName, String connectionName, String queryName) {
		return new QueryInfo(TYPE_QUERY, dsName, connectionName, queryName, null);
	}

	/** A report category (business logic) of a query. */
	public static QueryInfo getRCInstance(String dsName, String connectionName, String queryName, String rcName) {
		return new QueryInfo(TYPE_RC, dsName, connectionName, queryName, rcName);
	}

	/** A business view of a query. */
	public static QueryInfo getBVInstance(String dsName, String connectionName, String queryName, String bvName) {
		return new QueryInfo(TYPE_BV, dsName, connectionName, queryName, bvName);
	}

	/** The kind: TYPE_QUERY, TYPE_BC, TYPE_RC or TYPE_BV. */
	public int getQueryType() {
		return queryType;
	}

	/** The data source name. */
	public String getDSName() {
		return dsName;
	}

	public String getQueryName() {
		return queryName;
	}

	/** The business category name (TYPE_BC). */
	public String getBCName() {
		return queryType == TYPE_BC ? blName : null;
	}

	/** The report category name (TYPE_RC). */
	public String getRCName() {
		return queryType == TYPE_RC ? blName : null;
	}

	/** The business view name (TYPE_BV). */
	public String getBVName() {
		return queryType == TYPE_BV ? blName : null;
	}
}
