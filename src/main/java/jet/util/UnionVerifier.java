package jet.util;

import jet.universe.JetUQuery;
import jet.universe.psql.RptPsqlQuery;

/**
 * Tells which queries can be joined by UNION with a query: those whose columns agree with its
 * columns.
 */
public class UnionVerifier {
	/** Column number to the description of each column of query. */
	public static IntKeyHashtable getQueryInfo(RptPsqlQuery query) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the query other (named queryName) agrees with the columns primary. */
	public static boolean verify(IntKeyHashtable primary, String queryName, JetUQuery other) {
		throw new UnsupportedOperationException("not written yet");
	}
}
