package jet.report.filter.variable;

import jet.report.JetRptObject;
import jet.universe.tools.QueryInfo;

/**
 * The query information of a reference or formula of a filter that belongs to a query.
 */
public class JetFilterQueryInfoProperty extends JetRptObject {

	private QueryInfo queryInfo;

	public void setFromQueryInfo(QueryInfo queryInfo) {
		this.queryInfo = queryInfo;
	}

	/** The query information set last, or null. */
	public QueryInfo convertToQueryInfo() {
		return queryInfo;
	}
}
