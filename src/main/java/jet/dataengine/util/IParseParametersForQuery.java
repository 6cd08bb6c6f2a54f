/*
 * The factory's implementation answers the is-methods by the query's type. Every name getter
 * returns parameter names; the SQL ones add a where portion's names, each kept once.
 */
package jet.dataengine.util;

import jet.dataengine.api.DSException;

public interface IParseParametersForQuery {

	String[] getParameterNamesInHDSQuery() throws DSException;

	String[] getParameterNamesInProcedureQuery();

	String[] getParameterNamesInSqlQueryByWherePortionName(String s, String s1) throws DSException;

	String[] getParameterNamesInSqlQueryByWherePortionString(String s, String s1) throws DSException;

	String[] getParameterNamesInUDSQuery() throws DSException;

	boolean isHDSQuery();

	boolean isProcedureQuery();

	boolean isSQLQuery();

	boolean isUDSQuery();
}
