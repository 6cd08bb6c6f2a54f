package jet.universe.tools;

import java.util.Vector;

import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import toolkit.db.DbTools;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlUnion;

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

	/**
	 * The names of the catalog parameters the statement (or parameter string) of the query refers
	 * to, each once, in order.
	 */
	public String[] getParameterNamesInQuery() {
		JetUQueriable q = unv.getQueriableByResourceName(dataSourceName, queryName);
		String text;
		if (q instanceof JetUFileQuery)
			text = ((JetUFileQuery) q).getSQLString();
		else if (q instanceof JetUUserDataSource)
			text = ((JetUUserDataSource) q).getParameter();
		else if (q instanceof JetUHierDataSource)
			text = ((JetUHierDataSource) q).getParameter();
		else if (q instanceof JetUQuery) {
			PsqlQuery pq = ((JetUQuery) q).getPsqlQuery();
			text = getConditionText(pq);
			// and those of the queries united with it, whose selects UPsqlQueryEngine.setStatement writes after its own
			for (int i = 0; pq != null && i < pq.getUnionVector().size(); i++)
				text += " " + getConditionText(((JetUQuery) unv.getQueriableByResourceName(dataSourceName,
						((PsqlUnion) pq.getUnionVector().elementAt(i)).getUnionQuery())).getPsqlQuery());
		}
		else if (q == null)
			// no such query: it uses no parameters
			return new String[0];
		else
			throw new UnsupportedOperationException("not written yet");
		return getParameterNames(text);
	}

	/**
	 * The names of the catalog parameters the query uses with the given where portion: for a SQL
	 * query, those of its conditions and of the where portion (named by where when bWhereName, else given as its text);
	 * for another kind of query, those of its statement.
	 */
	public String[] getParameterNamesInQuery(String where, String whereString, boolean withCascadingParams,
			boolean bWhereName) {
		if (withCascadingParams)
			throw new UnsupportedOperationException("not written yet");
		JetUQueriable q = unv.getQueriableByResourceName(dataSourceName, queryName);
		if (q instanceof JetUQuery) { // its own conditions' parameters, then the where portion's
			java.util.Set<String> names = new java.util.LinkedHashSet<String>(java.util.Arrays.asList(getParameterNamesInQuery()));
			names.addAll(java.util.Arrays.asList(bWhereName ? getParameterNamesInSqlQueryByWherePortionName(where, whereString)
					: getParameterNamesInSqlQueryByWherePortionString(where, whereString)));
			return names.toArray(new String[names.size()]);
		}
		return getParameterNamesInQuery();
	}

	/** The names of the catalog parameters the named where portion of the data source refers to. */
	public String[] getParameterNamesInSqlQueryByWherePortionName(String wherePortionName, String queryName) {
		JetUDatabase db = dataSourceName == null ? unv.getDatabase() : unv.getDatabase(dataSourceName);
		JetUWherePortion wp = db == null ? null : db.getWherePortionByResourceName(wherePortionName);
		return wp == null ? new String[0] : getParameterNamesInSqlQueryByWherePortionString(wp.getWherePortion(), queryName);
	}

	/** The names of the catalog parameters the where portion text refers to, each once, in order. */
	public String[] getParameterNamesInSqlQueryByWherePortionString(String wherePortion, String queryName) {
		return getParameterNames(wherePortion);
	}

	/** The conditions of the SQL query: its search condition groups and the conditions of its columns. */
	private static String getConditionText(PsqlQuery q) {
		if (q == null)
			return "";
		StringBuffer sb = new StringBuffer(PsqlQuery.getStringOfWPGroups(q.vSCGrps));
		Vector cols = q.getSelColsVector();
		for (int i = 0; i < cols.size(); i++) {
			Vector cnds = ((PsqlSelColumn) cols.elementAt(i)).getConditionsVector();
			for (int j = 0; cnds != null && j < cnds.size(); j++)
				sb.append(' ').append(cnds.elementAt(j));
		}
		return sb.toString();
	}

	private String[] getParameterNames(String text) {
		JetUDatabase db = dataSourceName == null ? unv.getDatabase() : unv.getDatabase(dataSourceName);
		Vector names = DbTools.getMappingNamesInRawSql(text);
		Vector ret = new Vector();
		for (int i = 0; i < names.size(); i++) {
			String n = (String) names.elementAt(i);
			if (DbTools.isSpecialField(n) != -1 || db == null || db.getParameterByResourceName(n) == null)
				continue;
			if (!ret.contains(n))
				ret.add(n);
		}
		return (String[]) ret.toArray(new String[ret.size()]);
	}
}
