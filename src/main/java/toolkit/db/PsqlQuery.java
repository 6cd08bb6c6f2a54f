package toolkit.db;

import java.util.Vector;

import com.mirevo.dataservice.expression.tuple.UnCheckedConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.UnCheckedMultiExpressionImpl;
import com.mirevo.dataservice.expression.variable.UnCheckedVariableExpressionImpl;

import jet.dataengine.api.expression.IExpression;

/**
 * A parsed SQL query: its tables, joins, selected columns, search condition groups, the
 * expression joining them, and the queries united with it.
 */
public class PsqlQuery implements java.io.Serializable {

	/** The tables (PsqlTable). */
	public Vector vTables = new Vector();
	/** The joins (PsqlJoin). */
	public Vector vPsqlJoin = new Vector();
	/** The selected columns (PsqlSelColumn). */
	public Vector vSelCols = new Vector();
	/** The search condition groups. */
	public Vector vSCGrps = new Vector();
	/** The united queries (PsqlUnion). */
	public Vector vUnion = new Vector();
	/** The expression joining the search condition groups. */
	public String sAndExpression = "";
	/** Whether columns are shown by their mapping names. */
	public boolean bShowMappingName;
	protected boolean distinct;

	public PsqlQuery() {
	}

	/**
	 * The where text of the search condition groups: each row {expression1, operator,
	 * expression2, logic} as "expression1 operator expression2", joined to the one before it by
	 * its logic; a group (a vector of rows) in parentheses, joined by the logic of its first row.
	 */
	public static String getStringOfWPGroups(Vector groups) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; groups != null && i < groups.size(); i++) {
			Object g = groups.elementAt(i);
			String text, logic;
			if (g instanceof String[]) {
				String[] row = (String[]) g;
				text = row[0] + " " + row[1] + " " + row[2];
				logic = row[3];
			} else {
				Vector rows = (Vector) g;
				if (rows.isEmpty())
					continue;
				text = "(" + getStringOfWPGroups(rows) + ")";
				Object first = rows.elementAt(0);
				logic = first instanceof String[] ? ((String[]) first)[3] : "and";
			}
			if (sb.length() > 0)
				sb.append(' ').append(logic == null || logic.length() == 0 ? "and" : logic).append(' ');
			sb.append(text);
		}
		return sb.toString();
	}

	/**
	 * The search condition groups as one expression, as they are written (not checked against the
	 * catalog); null when there is none. An element is a row {expression1, operator, expression2,
	 * logic} or a group (a vector of rows and groups); empty groups are left out.
	 */
	public static IExpression scGroup2scExpression(Vector groups) {
		Vector exps = new Vector();
		for (int i = 0; groups != null && i < groups.size(); i++) {
			Object g = groups.elementAt(i);
			if (g instanceof String[]) {
				String[] row = (String[]) g;
				exps.add(new UnCheckedConditionExpressionImpl(new UnCheckedVariableExpressionImpl(row[0]), row[1],
						new UnCheckedVariableExpressionImpl(row[2]), row[3]));
			} else {
				IExpression group = scGroup2scExpression((Vector) g);
				if (group != null)
					exps.add(group);
			}
		}
		return exps.isEmpty() ? null
				: new UnCheckedMultiExpressionImpl((IExpression[]) exps.toArray(new IExpression[exps.size()]));
	}

	public Vector getPsqlTablesVector() {
		return vTables;
	}

	public Vector getPsqlTables() {
		return vTables;
	}

	public void addPsqlTable(PsqlTable table) {
		if (!vTables.contains(table))
			vTables.add(table);
	}

	public Vector getPsqlJoinsVector() {
		return vPsqlJoin;
	}

	public void setPsqlJoinsVector(Vector joins) {
		vPsqlJoin = joins;
	}

	public Vector getSelColsVector() {
		return vSelCols;
	}

	public Vector getUnionVector() {
		return vUnion;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean b) {
		distinct = b;
	}

	public void setShowMappingName(boolean b) {
		bShowMappingName = b;
	}
}
