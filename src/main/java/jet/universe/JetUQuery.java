package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;
import toolkit.db.PsqlSelColumn;

import jet.universe.psql.RptPsqlQuery;

/**
 * A catalog SQL query, kept as a parsed query (RptPsqlQuery).
 */
public class JetUQuery extends JetUQueriable {

	public RptPsqlQuery psqlQuery;

	public JetUQuery() {
		super();
	}

	public JetUQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, "");
		this.psqlQuery = psqlQuery;
	}

	public RptPsqlQuery getPsqlQuery() {
		return psqlQuery;
	}

	public void setPsqlQuery(RptPsqlQuery psqlQuery) {
		this.psqlQuery = psqlQuery;
	}

	/** Whether the statement is made by the SQL statement creator. */
	public JetBoolean enableSQLStmtCreator = new JetBoolean(this, "EnableSQLStmtCreator");

	/** The where formula of the query, null if it has none. */
	public JetUWhereFormula getWhereFormula() {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUWhereFormula)
				return (JetUWhereFormula) children.elementAt(i);
		return null;
	}

	/** The formulas of the query. */
	public Vector getFormulas() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUFormula)
				ret.add(children.elementAt(i));
		return ret;
	}

	/** The field or formula of the query with the given resource name, null if there is none. */
	public JetUResourceEntity getResourceByName(String name) {
		return getFieldByResourceName(name);
	}

	/** Adds a field for the selected column. */
	public JetUQueryField addField(PsqlSelColumn col) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeField(JetUQueryField field) {
		remove(field);
	}

	/** Finds the names of the query in the catalog. */
	public void resolvePsqlQuery() {
		if (psqlQuery != null && getDatabase() != null)
			psqlQuery.resolveAll(getDatabase().getUniverse());
	}

	/** Prepares the query to be saved. */
	void PrepareBeforeSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Renames a field the query uses. */
	public void replaceFieldName(String oldName, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Renames a field in the statement of the query. */
	public void replaceFldName(String oldName, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Renames a table in the statement of the query. */
	public void replaceTabName(String oldName, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the catalog fields the query uses. */
	public String[] getUsedFiled() {
		throw new UnsupportedOperationException("not written yet");
	}
}
