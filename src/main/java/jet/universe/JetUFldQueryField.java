package jet.universe;

/**
 * A query field taken from a table field.
 */
public class JetUFldQueryField extends JetUQueryField implements JetUDBField {

	public JetUFldQueryField() {
		super();
	}

	public JetUFldQueryField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	public JetUFldQueryField(String strName, String strDesc, toolkit.db.PsqlSelColumn col) {
		super(strName, strDesc, col);
	}

	/** The table field this query field takes, null if it cannot be found. */
	public JetUField getRefField() {
		toolkit.db.PsqlTable t = col == null ? null : col.getPsqlTable();
		JetUDatabase db = getDatabase();
		JetUTableView tv = t == null || db == null ? null : db.GetTableOrViewByResourceName(t.connection, t.getMappingName());
		return tv == null ? null : tv.getFieldByFieldName(col.getName());
	}

	/** The name of the field's table as shown. */
	public String getTableShowName() {
		return col == null || col.getPsqlTable() == null ? null : col.getPsqlTable().getShowName(false);
	}
}
