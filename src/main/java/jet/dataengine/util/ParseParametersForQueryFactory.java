package jet.dataengine.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.universe.JetUFileQuery;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUProcedure;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.tools.ParseParametersForQuery;

public class ParseParametersForQueryFactory {

	/** The parser of the parameters of the query s2 of the data source s of the catalog, by the kind of the query. */
	public static IParseParametersForQuery CreateParseParametersForQuery(JetUUniverse jetUUniverse, String s, String s2) throws DSException {
		final Object query = jetUUniverse.getQueriableByResourceName(s, s2);
		final ParseParametersForQuery parser = new ParseParametersForQuery(jetUUniverse, s, s2);
		return new IParseParametersForQuery() {
			public boolean isSQLQuery() {
				return query instanceof JetUQuery || query instanceof JetUFileQuery;
			}

			public boolean isProcedureQuery() {
				return query instanceof JetUProcedure;
			}

			public boolean isUDSQuery() {
				return query instanceof JetUUserDataSource;
			}

			public boolean isHDSQuery() {
				return query instanceof JetUHierDataSource;
			}

			/** The parameters of the SQL query and of the where portion of the name s3, each once. */
			public String[] getParameterNamesInSqlQueryByWherePortionName(String s3, String s4) {
				return union(parser.getParameterNamesInQuery(), s3 == null ? null : parser.getParameterNamesInSqlQueryByWherePortionName(s3, s4));
			}

			/** The parameters of the SQL query and of the where portion text s3, each once. */
			public String[] getParameterNamesInSqlQueryByWherePortionString(String s3, String s4) {
				return union(parser.getParameterNamesInQuery(), s3 == null ? null : parser.getParameterNamesInSqlQueryByWherePortionString(s3, s4));
			}

			public String[] getParameterNamesInProcedureQuery() {
				return parser.getParameterNamesInQuery();
			}

			public String[] getParameterNamesInUDSQuery() {
				return parser.getParameterNamesInQuery();
			}

			public String[] getParameterNamesInHDSQuery() {
				return parser.getParameterNamesInQuery();
			}
		};
	}

	private static String[] union(String[] names, String[] more) {
		List<String> ret = new ArrayList<String>(Arrays.asList(names));
		for (int i = 0; more != null && i < more.length; i++)
			if (!ret.contains(more[i]))
				ret.add(more[i]);
		return ret.toArray(new String[ret.size()]);
	}
}
