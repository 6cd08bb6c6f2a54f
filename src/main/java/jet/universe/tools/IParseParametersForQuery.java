package jet.universe.tools;

/**
 * Finds the parameters a catalog query uses.
 */
public interface IParseParametersForQuery {

	/** The names of the parameters the query uses. */
	String[] getParameterNamesInQuery();

	/** The names of the parameters the named where portion of the query uses. */
	String[] getParameterNamesInSqlQueryByWherePortionName(String wherePortionName, String queryName);

	/** The names of the parameters the where portion text uses in the query. */
	String[] getParameterNamesInSqlQueryByWherePortionString(String wherePortion, String queryName);
}
