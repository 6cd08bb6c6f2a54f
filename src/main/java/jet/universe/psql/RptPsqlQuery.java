package jet.universe.psql;

import java.util.Vector;
import java.util.regex.Pattern;

import com.mirevo.dataservice.expression.tuple.UnCheckedMultiExpressionImpl;

import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

/**
 * A parsed SQL query of the catalog: its tables and columns are catalog entities, found through
 * the catalog (resolved) before the query runs.
 */
public class RptPsqlQuery extends PsqlQuery {

	protected transient JetUUniverse universe;
	protected String dataSourceName;
	protected transient JetUConnection uConnection;
	protected String mappingName;
	protected boolean resolved;
	/** The statement the user wrote in place of the one made from the query; null when none. */
	protected String userDefinedQueryStmt;

	public RptPsqlQuery() {
		super();
	}

	/**
	 * The search condition groups of the expression, each a vector of rows {expression1, operator,
	 * expression2, logic}: the rows that stand alone, one after another, make one group; a group
	 * gives its rows and those of the groups in it.
	 */
	public static Vector convertExpression2Vector(IExpression ie) {
		// no search condition: no groups
		if (ie == null)
			return new Vector();
		if (!(ie instanceof UnCheckedMultiExpressionImpl))
			throw new UnsupportedOperationException("not written yet");
		Vector ret = new Vector();
		Vector rows = null;
		Vector groups = ((UnCheckedMultiExpressionImpl) ie).getGroups();
		for (int i = 0; i < groups.size(); i++) {
			Object g = groups.elementAt(i);
			if (g instanceof String[]) {
				if (rows == null)
					ret.add(rows = new Vector());
				rows.add(g);
			} else {
				ret.add(addRows((Vector) g, new Vector()));
				rows = null;
			}
		}
		return ret;
	}

	/** Adds the rows of the group and of the groups in it to rows. */
	private static Vector addRows(Vector group, Vector rows) {
		for (int i = 0; i < group.size(); i++) {
			if (group.elementAt(i) instanceof String[])
				rows.add(group.elementAt(i));
			else
				addRows((Vector) group.elementAt(i), rows);
		}
		return rows;
	}

	public void setUniverse(JetUUniverse universe) {
		this.universe = universe;
	}

	/** The catalog and the data source the query belongs to. */
	public void setUniverse(JetUUniverse universe, String dataSourceName) {
		this.universe = universe;
		this.dataSourceName = dataSourceName;
	}

	public JetUConnection getUConnection() {
		return uConnection;
	}

	public void setUConnection(JetUConnection connection) {
		uConnection = connection;
	}

	/** The name of the queriable the query belongs to. */
	public void setMappingName(String name) {
		mappingName = name;
	}

	/** Marks the query resolved (its names found in the catalog) or to be resolved again. */
	public void setResolved(boolean b) {
		resolved = b;
	}

	/** Finds the tables, columns and formulas of the query in the catalog. */
	public void resolveAll(JetUUniverse universe) {
		this.universe = universe;
		JetUDatabase db = universe == null ? null
				: dataSourceName == null ? universe.getDatabase() : universe.getDatabase(dataSourceName);
		if (db != null)
			uConnection = db.getConnection();
		resolved = true;
	}

	/**
	 * A copy of the query: new lists (of the same capacity, so that the copy is saved in the same
	 * bytes) of the same tables, joins, columns, conditions and unions.
	 */
	public RptPsqlQuery getCopy() {
		RptPsqlQuery q = new RptPsqlQuery();
		q.vTables = copy(vTables);
		q.vPsqlJoin = copy(vPsqlJoin);
		q.vSelCols = copy(vSelCols);
		q.vSCGrps = copy(vSCGrps);
		q.vUnion = copy(vUnion);
		q.sAndExpression = sAndExpression;
		q.bShowMappingName = bShowMappingName;
		q.setDistinct(isDistinct());
		q.universe = universe;
		q.dataSourceName = dataSourceName;
		q.uConnection = uConnection;
		q.mappingName = mappingName;
		q.resolved = resolved;
		q.userDefinedQueryStmt = userDefinedQueryStmt;
		return q;
	}

	private static Vector copy(Vector v) {
		Vector c = new Vector(v.capacity());
		c.addAll(v);
		return c;
	}

	/** Adds the catalog field of the given mapping name to the selected columns. */
	public PsqlSelColumn addUFieldByName(String mappingName) {
		PsqlSelColumn sel = null;
		for (int i = 0; sel == null && i < vTables.size(); i++) {
			PsqlTable t = (PsqlTable) vTables.elementAt(i);
			Vector cols = t.getColumns();
			for (int j = 0; j < cols.size(); j++) {
				PsqlColumn c = (PsqlColumn) cols.elementAt(j);
				if (c.getMappingName().equalsIgnoreCase(mappingName)) {
					sel = new PsqlSelColumn(t.getName(), c.name, vSelCols.size(), c.typeName, c.type, c.precision,
							c.length, c.scale, c.radix, c.nullable, c.remarks);
					sel.qualifier = t.getQualifier();
					sel.owner = t.getOwner();
					sel.setPsqlTable(t);
					break;
				}
			}
		}
		if (sel == null) {
			// not a column of the tables: a formula of the data source
			JetUDatabase db = universe == null ? null
					: dataSourceName == null ? universe.getDatabase() : universe.getDatabase(dataSourceName);
			JetUFormula f = db == null ? null : db.getFormulaByResourceName(mappingName);
			if (f == null)
				return null;
			sel = new RptPsqlFormulaColumn();
			sel.name = f.getResourceName();
			sel.tableName = "";
			sel.type = f.getSqlType();
		}
		sel.mappingName = mappingName;
		vSelCols.add(sel);
		return sel;
	}

	/** The search condition of the query, as its search condition groups give it; null when there is none. */
	public IExpression getSearchConditionGroups() {
		return scGroup2scExpression(vSCGrps);
	}

	/** The expressions joined by AND in the search condition. */
	public Vector getAndExpressionVector() {
		if (vSCGrps == null || vSCGrps.isEmpty())
			return new Vector();
		throw new UnsupportedOperationException("not written yet");
	}

	/** Takes the tables of the data source the query may use. */
	public void initialPsqlTables(Vector tables) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The tables that none of the selected columns come from. */
	public Vector getTablesForUnselectedCols() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The mapping names of the selected columns, as the parsed statement gives them. */
	public Vector getSelColMappingNamesFromParse() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The statement the user wrote, when the query is user defined; else null. */
	public String getUserDefinedQueryStmt() {
		return userDefinedQueryStmt;
	}

	/** The where condition of the query, as SQL text. */
	public String getWhereCnd() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The inner join conditions of the query, as SQL text. */
	public String getInnerJoinCnd() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Removes the table (and its joins and fields); false when it cannot be removed: not in the query, or a condition uses one of its fields (selected or named as table.column). */
	public boolean removePsqlTable(PsqlTable table) {
		for (int i = 0; table != null && i < vSelCols.size(); i++)
			if (table.getName().equalsIgnoreCase(((PsqlSelColumn) vSelCols.elementAt(i)).getTableName()) && isInCondition((PsqlSelColumn) vSelCols.elementAt(i)))
				return false;
		if (table == null || Pattern.compile("(?<![\\w$])\"?" + Pattern.quote(table.getName()) + "\"?\\.", Pattern.CASE_INSENSITIVE)
				.matcher(getStringOfWPGroups(vSCGrps)).find() || !vTables.remove(table))
			return false;
		for (int i = vPsqlJoin.size(); --i >= 0;) {
			PsqlJoin j = (PsqlJoin) vPsqlJoin.elementAt(i);
			if (j.getTableFrom().getName().equalsIgnoreCase(table.getName()) || j.getTableTo().getName().equalsIgnoreCase(table.getName()))
				vPsqlJoin.removeElementAt(i);
		}
		for (int i = vSelCols.size(); --i >= 0;)
			if (table.getName().equalsIgnoreCase(((PsqlSelColumn) vSelCols.elementAt(i)).getTableName()))
				vSelCols.removeElementAt(i);
		return true;
	}

	/** True when the selected column is not used by a join or a condition (its own, or one naming it by @mapping name). */
	public boolean canRemove(PsqlSelColumn column) {
		for (int i = 0; i < vPsqlJoin.size(); i++) {
			PsqlJoin j = (PsqlJoin) vPsqlJoin.elementAt(i);
			if (j.getTableFrom().getName().equalsIgnoreCase(column.getTableName()) && j.getColumnFrom().getName().equalsIgnoreCase(column.getName())
					|| j.getTableTo().getName().equalsIgnoreCase(column.getTableName()) && j.getColumnTo().getName().equalsIgnoreCase(column.getName()))
				return false;
		}
		return !isInCondition(column);
	}

	/** True when a condition uses the selected column: its own, or one of the search condition that names it by @mapping name or as table.column. */
	private boolean isInCondition(PsqlSelColumn column) {
		return !column.getConditionsVector().isEmpty() || Pattern.compile("@" + Pattern.quote(column.getMappingName()) + "(?![\\w$])|(?<![\\w$])\"?"
				+ Pattern.quote(column.getTableName()) + "\"?\\.\"?" + Pattern.quote(column.getName()) + "\"?(?![\\w$])",
				Pattern.CASE_INSENSITIVE).matcher(getStringOfWPGroups(vSCGrps)).find();
	}

	public void removeQueryField(PsqlSelColumn column) {
		vSelCols.remove(column);
	}

	/** Sets the search condition of the query: its search condition groups become those of the condition. */
	public void setSearchConditionGroups(IExpression condition) {
		vSCGrps = condition == null ? new Vector() : ((UnCheckedMultiExpressionImpl) condition).getGroups();
	}
}
