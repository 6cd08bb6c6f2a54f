package jet.universe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetBytes;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IUnCheckedExpression;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

import jet.universe.engine.UQueryEngine;
import jet.universe.psql.RptPsqlFormulaColumn;
import jet.universe.psql.RptPsqlQuery;

/**
 * A catalog SQL query, kept as a parsed query (RptPsqlQuery).
 */
public class JetUQuery extends JetUQueriable {

	public RptPsqlQuery psqlQuery;

	public JetUQuery() {
		super();
	}

	/** A query of the parsed query, with a field for each of its selected columns. */
	public JetUQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, "");
		setPsqlQuery(psqlQuery);
	}

	public RptPsqlQuery getPsqlQuery() {
		return psqlQuery;
	}

	/** Sets the query; the fields of the query follow its selected columns. */
	public void setPsqlQuery(RptPsqlQuery psqlQuery) {
		this.psqlQuery = psqlQuery;
		if (psqlQuery == null)
			return;
		Vector cols = psqlQuery.getSelColsVector();
		Vector fields = getFields();
		for (int i = 0; i < fields.size(); i++)
			if (fields.elementAt(i) instanceof JetUQueryField
					&& !cols.contains(((JetUQueryField) fields.elementAt(i)).getPsqlSelColumn()))
				removeField((JetUQueryField) fields.elementAt(i));
		for (int i = 0; i < cols.size(); i++) {
			PsqlSelColumn col = (PsqlSelColumn) cols.elementAt(i);
			if (getFieldByResourceName(col.getMappingName()) == null)
				addField(col);
		}
	}

	/** The query in the form it is saved in (serialized), written before each save. */
	public JetBytes savedPsqlQuery = new JetBytes(this, "PsqlQuery");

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
		JetUQueryField fld = col instanceof RptPsqlFormulaColumn ? new JetUFmlQueryField(col.getMappingName(), "", col)
				: col.isCompCol() ? new JetUCompColQueryField(col.getMappingName(), "", col)
						: new JetUFldQueryField(col.getMappingName(), "", col);
		add(fld);
		return fld;
	}

	public void removeField(JetUQueryField field) {
		remove(field);
	}

	/** Finds the names of the query in the catalog. */
	public void resolvePsqlQuery() {
		if (psqlQuery == null && savedPsqlQuery.get() != null) {
			// a loaded query: its query is read from the saved form, its fields take their columns
			try {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(savedPsqlQuery.get()));
				psqlQuery = (RptPsqlQuery) in.readObject();
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			Vector fields = getFields();
			for (int i = 0; i < fields.size(); i++)
				if (fields.elementAt(i) instanceof JetUQueryField) {
					JetUQueryField f = (JetUQueryField) fields.elementAt(i);
					f.col = PsqlSelColumn.getSelColByName(psqlQuery.getSelColsVector(), f.getResourceName(), true);
				}
		}
		if (psqlQuery != null && getDatabase() != null) {
			psqlQuery.setUniverse(getDatabase().getUniverse(), getDatabase().getResourceName());
			psqlQuery.resolveAll(getDatabase().getUniverse());
		}
	}

	/** Prepares the query to be saved: writes the query in its saved form. */
	void PrepareBeforeSave() {
		if (psqlQuery == null)
			return;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(psqlQuery);
			out.close();
			savedPsqlQuery.set(bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Equal to a query of the same properties whose query (tables, columns, joins, conditions) is saved the same. */
	public boolean isEqual(JetUDBTreeNode node) {
		if (!(node instanceof JetUQuery))
			return false;
		PrepareBeforeSave();
		((JetUQuery) node).PrepareBeforeSave();
		return super.isEqual(node);
	}

	/**
	 * The statement the query runs for all its database fields (its engine makes it): a marker (?)
	 * for each parameter its conditions name.
	 */
	public String getSQLString() {
		Vector fields = new Vector();
		Vector cols = psqlQuery == null ? new Vector() : psqlQuery.getSelColsVector();
		for (int i = 0; i < cols.size(); i++)
			if (!(cols.elementAt(i) instanceof RptPsqlFormulaColumn))
				fields.add(((PsqlSelColumn) cols.elementAt(i)).getMappingName());
		try {
			UQueryEngine engine = UQueryEngine.createEngine(getDatabase().getUniverse(), getDatabase().getResourceName(),
					getResourceName(), fields, new Vector(), null, false);
			engine.initialize();
			return engine.getDBQuery().getSqlStatement();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Renames a field the query uses: a field of its statement as replaceFldName does, and a
	 * formula column of that name with its query field.
	 */
	public void replaceFieldName(String oldName, String newName) {
		replaceFldName(oldName, newName);
		Vector cols = psqlQuery == null ? new Vector() : psqlQuery.getSelColsVector();
		for (int i = 0; i < cols.size(); i++) {
			PsqlSelColumn col = (PsqlSelColumn) cols.elementAt(i);
			if (!(col instanceof RptPsqlFormulaColumn) || !oldName.equalsIgnoreCase(col.getMappingName()))
				continue;
			JetUResourceEntity fld = getFieldByResourceName(col.getMappingName());
			col.setMappingName(newName);
			col.name = newName;
			if (fld != null)
				fld.setResourceName(newName);
		}
	}

	/** Renames a field in the statement of the query. */
	public void replaceFldName(String oldName, String newName) {
		if (psqlQuery == null)
			return;
		Vector tables = psqlQuery.getPsqlTablesVector();
		for (int i = 0; i < tables.size(); i++) {
			Vector cols = ((PsqlTable) tables.elementAt(i)).getColumns();
			for (int j = 0; j < cols.size(); j++)
				if (oldName.equalsIgnoreCase(((PsqlColumn) cols.elementAt(j)).getMappingName()))
					((PsqlColumn) cols.elementAt(j)).mappingName = newName;
		}
		// the conditions name the field by its new name
		IExpression cnd = psqlQuery.getSearchConditionGroups();
		ExpressionToolKit.replaceAllName((IUnCheckedExpression) cnd, oldName, newName);
		psqlQuery.setSearchConditionGroups(cnd);
		// the selected column and the query field of the field take its new name
		Vector cols = psqlQuery.getSelColsVector();
		for (int i = 0; i < cols.size(); i++) {
			PsqlSelColumn col = (PsqlSelColumn) cols.elementAt(i);
			if (col instanceof RptPsqlFormulaColumn || !oldName.equalsIgnoreCase(col.getMappingName()))
				continue;
			JetUResourceEntity fld = getFieldByResourceName(col.getMappingName());
			col.setMappingName(newName);
			if (fld != null)
				fld.setResourceName(newName);
		}
	}

	/** Renames a table in the statement of the query. */
	public void replaceTabName(String oldName, String newName) {
		if (psqlQuery == null)
			return;
		Vector tables = psqlQuery.getPsqlTablesVector();
		for (int i = 0; i < tables.size(); i++)
			if (oldName.equalsIgnoreCase(((PsqlTable) tables.elementAt(i)).getMappingName()))
				((PsqlTable) tables.elementAt(i)).mappingName = newName;
	}

	/** The names of the catalog fields the query uses. */
	public String[] getUsedFiled() {
		Vector cols = psqlQuery == null ? new Vector() : psqlQuery.getSelColsVector();
		String[] names = new String[cols.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((PsqlSelColumn) cols.elementAt(i)).getMappingName();
		return names;
	}
}
