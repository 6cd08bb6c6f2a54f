package jet.universe.tools;

import jet.universe.JetUUniverse;

/**
 * Makes the parameter finder of a catalog query.
 */
public class ParseParametersForQueryFactory {

	public static IParseParametersForQuery CreateParseParametersForQuery(JetUUniverse unv, String dataSourceName,
			String queryName) {
		return new ParseParametersForQuery(unv, dataSourceName, queryName);
	}
}
