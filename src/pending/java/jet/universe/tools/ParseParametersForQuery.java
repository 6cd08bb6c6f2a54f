package jet.universe.tools;

import jet.universe.JetUUniverse;

/**
 * Finds the parameters a catalog query uses.
 */
public class ParseParametersForQuery implements IParseParametersForQuery {

	protected JetUUniverse unv;
	protected String dataSourceName;
	protected String queryName;

	public ParseParametersForQuery(JetUUniverse unv, String dataSourceName, String queryName) {
		this.unv = unv;
		this.dataSourceName = dataSourceName;
		this.queryName = queryName;
	}

	public String[] getParameterNamesInQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getParameterNamesInSqlQueryByWherePortionName(String wherePortionName, String queryName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getParameterNamesInSqlQueryByWherePortionString(String wherePortion, String queryName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
