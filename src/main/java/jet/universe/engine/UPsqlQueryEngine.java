package jet.universe.engine;

import java.util.Enumeration;
import java.util.Vector;

import jet.universe.psql.RptPsqlFormulaColumn;
import jet.universe.psql.RptPsqlQuery;

import jet.connect.DbQuery;
import jet.datasource.JRColDesc;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlUnion;
import toolkit.db.PsqlTable;

/**
 * The query engine of catalog SQL queries: the statement is made from the parsed query (its
 * columns, tables, joins and conditions), with a parameter marker for each catalog parameter the
 * conditions name (@name); a field named so (@mapping name) stands for its column.
 */
public class UPsqlQueryEngine extends UQueryEngine {

	protected JetUQuery uQuery;
	protected RptPsqlQuery psqlQuery;
	/** The upper-case names of the parameters of the statement's markers, in order. */
	protected Vector statementParams;

	public UPsqlQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, boolean bUseResultFile) throws CannotFindEntity,
			CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere, FormulaRingException,
			ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, bUseResultFile);
	}

	protected void setQuery(String dataSourceName, String strQueryName) {
		super.setQuery(dataSourceName, strQueryName);
		uQuery = (JetUQuery) unvs.getQueriableByResourceName(dataSourceName, strQueryName);
		psqlQuery = uQuery.getPsqlQuery().getCopy();
	}

	protected void createDbQuery() throws FldNotFoundInQuery {
		JetUSupportInfo suppInfo = getSupportInfo();
		dbQuery = new DbQuery(createJdbcDatabase(jCnnt.getTransactionIsolation(), jCnnt.getReadOnly()),
				suppInfo.getExtraNameChar(), suppInfo.getQuoteChar(), suppInfo.getExtraKeywords());
		dbQuery.setJdbcDriversConfig(this.jdbcDriversConfig);
		dbQuery.setMaxRows(uQuery.getMaxRows());
		dbQuery.setMaxDuration(uQuery.getMaxDuration());
		setStatement();
	}

	/** Makes the statement again (the where strings and order set after initialize count too), binds the parameters and runs it. */
	public void start() throws java.sql.SQLException {
		setStatement();
		Vector values = new Vector();
		for (int i = 0; i < statementParams.size(); i++) {
			ParamDesc p = (ParamDesc) paramsBuff.get(statementParams.elementAt(i));
			values.add(p == null ? null : p.getValue());
		}
		dbQuery.setParameterValues(values);
		super.start();
	}

	/** The database columns of the query: its columns that are not formulas. */
	private Vector getQueryColumns() {
		Vector ret = new Vector();
		Vector cols = psqlQuery.getSelColsVector();
		for (int i = 0; i < cols.size(); i++)
			if (!(cols.elementAt(i) instanceof RptPsqlFormulaColumn))
				ret.add(cols.elementAt(i));
		return ret;
	}

	/** The database columns the statement selects: the query's columns of the fields the report maps (htDbFields). */
	private Vector getSelectedColumns() {
		Vector ret = new Vector();
		Vector cols = getQueryColumns();
		for (int i = 0; i < cols.size(); i++) {
			String name = ((PsqlSelColumn) cols.elementAt(i)).getMappingName();
			for (Enumeration e = htDbFields.keys(); e.hasMoreElements();)
				if (name.equalsIgnoreCase((String) e.nextElement())) {
					ret.add(cols.elementAt(i));
					break;
				}
		}
		return ret;
	}

	private String quote(String name) {
		String q = getSupportInfo().getQuoteChar();
		return q == null || q.trim().length() == 0 ? name : q + name + q;
	}

	private String tableRef(PsqlTable t) {
		StringBuffer sb = new StringBuffer();
		if (t.getOwner() != null && t.getOwner().length() > 0)
			sb.append(quote(t.getOwner())).append('.');
		sb.append(quote(t.getName()));
		if (t.getCorrelationName() != null && t.getCorrelationName().length() > 0)
			sb.append(' ').append(t.getCorrelationName());
		return sb.toString();
	}

	private String columnRef(String tableName, String columnName) {
		PsqlTable t = PsqlTable.getTableByWitchName(psqlQuery.getPsqlTablesVector(), tableName, false);
		String table = t != null && t.getCorrelationName() != null && t.getCorrelationName().length() > 0
				? t.getCorrelationName() : quote(tableName);
		return table + "." + quote(columnName);
	}

	private String columnRef(PsqlSelColumn c) {
		return c.isCompCol() ? "(" + c.getExpressionOfCompCol() + ")" : columnRef(c.getTableName(), c.getName());
	}

	/**
	 * The condition text with each @name of a field of the query as its column and each @name of a
	 * catalog parameter as a marker (its name kept in statementParams).
	 */
	private String resolveNames(String text) {
		JetUDatabase db = dataSourceName == null ? unvs.getDatabase() : unvs.getDatabase(dataSourceName);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\'') {
				int end = text.indexOf('\'', i + 1);
				end = end < 0 ? text.length() : end + 1;
				sb.append(text, i, end);
				i = end;
				continue;
			}
			if (c != '@') {
				sb.append(c);
				i++;
				continue;
			}
			int end = i + 1;
			while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end)))
				end++;
			String name = text.substring(i + 1, end);
			PsqlSelColumn col = PsqlSelColumn.getSelColByName(getQueryColumns(), name, true);
			JetUParameter param = db == null || name.length() == 0 ? null : db.getParameterByResourceName(name);
			if (col != null)
				sb.append(columnRef(col));
			else if (param != null) {
				sb.append('?');
				String key = param.getResourceNameInUpperCase();
				statementParams.add(key);
				putParameter(key, param);
			} else
				sb.append(text, i, end);
			i = end;
		}
		return sb.toString();
	}

	/** Makes the statement of the query, with the queries united with it (their columns at the places of its own). */
	protected void setStatement() throws FldNotFoundInQuery {
		statementParams = new Vector();
		StringBuffer sql = new StringBuffer();
		Vector cols = getSelectedColumns();
		select(sql, cols, true);
		RptPsqlQuery own = psqlQuery;
		Vector all = getQueryColumns(), unions = own.getUnionVector();
		try {
			for (int i = 0; i < unions.size(); i++) {
				PsqlUnion u = (PsqlUnion) unions.elementAt(i);
				psqlQuery = ((JetUQuery) unvs.getQueriableByResourceName(dataSourceName, u.getUnionQuery())).getPsqlQuery();
				Vector other = getQueryColumns(), same = new Vector();
				for (int k = 0; k < cols.size(); k++)
					same.add(other.elementAt(all.indexOf(cols.elementAt(k))));
				sql.append(u.isUnionAll() ? " UNION ALL " : " UNION ");
				select(sql, same, false);
			}
		} finally {
			psqlQuery = own;
		}
		Vector queryCols = getQueryColumns();
		for (int i = 0; orderByFields != null && i < orderByFields.size(); i++) {
			PsqlSelColumn c = PsqlSelColumn.getSelColByName(queryCols, String.valueOf(orderByFields.elementAt(i)), true);
			if (c == null || !unions.isEmpty() && cols.indexOf(c) < 0)
				throw new FldNotFoundInQuery(strQueryName, String.valueOf(orderByFields.elementAt(i)));
			sql.append(i == 0 ? " ORDER BY " : ", ").append(unions.isEmpty() ? columnRef(c) : String.valueOf(cols.indexOf(c) + 1))
					.append(' ').append(orderByDirections.elementAt(i));
		}
		dbQuery.setSqlStatement(sql.toString());
		dbQuery.setRawSqlStatement(sql.toString());
	}

	/** Writes the select of the columns of the query (psqlQuery); the report's where strings go into the own one's. */
	private void select(StringBuffer sql, Vector cols, boolean own) {
		sql.append("SELECT ");
		if (psqlQuery.isDistinct())
			sql.append("DISTINCT ");
		for (int i = 0; i < cols.size(); i++)
			sql.append(i == 0 ? "" : ", ").append(columnRef((PsqlSelColumn) cols.elementAt(i)));
		Vector tables = psqlQuery.getPsqlTablesVector();
		sql.append(" FROM ");
		for (int i = 0; i < tables.size(); i++)
			sql.append(i == 0 ? "" : ", ").append(tableRef((PsqlTable) tables.elementAt(i)));

		Vector where = new Vector();
		Vector joins = psqlQuery.getPsqlJoinsVector();
		for (int i = 0; i < joins.size(); i++) {
			PsqlJoin j = (PsqlJoin) joins.elementAt(i);
			if (j.getOuterJoin() != 0)
				// outer joins are written in the FROM clause
				throw new UnsupportedOperationException("not written yet");
			where.add(columnRef(j.getTableFrom().getName(), j.getColumnFrom().getName()) + " " + j.getOperator() + " "
					+ columnRef(j.getTableTo().getName(), j.getColumnTo().getName()));
		}
		String groups = PsqlQuery.getStringOfWPGroups(psqlQuery.vSCGrps);
		if (groups.length() > 0)
			where.add("(" + resolveNames(groups) + ")");
		Vector queryCols = getQueryColumns();
		for (int i = 0; i < queryCols.size(); i++) {
			PsqlSelColumn c = (PsqlSelColumn) queryCols.elementAt(i);
			Vector cnds = c.getConditionsVector();
			for (int k = 0; cnds != null && k < cnds.size(); k++)
				where.add(columnRef(c) + " " + resolveNames(String.valueOf(cnds.elementAt(k))));
		}
		if (own && wherePortionString != null && wherePortionString.trim().length() > 0)
			where.add("(" + resolveNames(wherePortionString) + ")");
		if (own && addtionWhereString != null && addtionWhereString.trim().length() > 0)
			where.add("(" + resolveNames(addtionWhereString) + ")");
		for (int i = 0; i < where.size(); i++)
			sql.append(i == 0 ? " WHERE " : " AND ").append(where.elementAt(i));
	}

	protected Vector getTotalCols() {
		return uQuery.getFields();
	}

	/** The columns of the records, by one-based index: the selected database columns by mapping name. */
	public JRColDesc[] getColDescs() {
		Vector cols = getSelectedColumns();
		JRColDesc[] ret = new JRColDesc[cols.size() + 1];
		for (int i = 0; i < cols.size(); i++) {
			PsqlSelColumn c = (PsqlSelColumn) cols.elementAt(i);
			ret[i + 1] = new JRColDesc(c.getMappingName(), c.getType(), c.precision, c.scale, c.nullable);
		}
		return ret;
	}

	/** The parsed query run by this engine. */
	public RptPsqlQuery getPsqlQuery() {
		return psqlQuery;
	}
}
