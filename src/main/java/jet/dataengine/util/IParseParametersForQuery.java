package jet.dataengine.util;

public interface IParseParametersForQuery {

	String[] getParameterNamesInHDSQuery();

	String[] getParameterNamesInProcedureQuery();

	String[] getParameterNamesInSqlQueryByWherePortionName(String s, String s1);

	String[] getParameterNamesInSqlQueryByWherePortionString(String s, String s1);

	String[] getParameterNamesInUDSQuery();

	boolean isHDSQuery();

	boolean isProcedureQuery();

	boolean isSQLQuery();

	boolean isUDSQuery();
}
