package jet.universe;

import toolkit.db.PsqlSelColumn;

/**
 * A field of a catalog query.
 */
public class JetUQueryField extends JetUColumnField {

	public JetUQueryField() {
		super();
	}

	public JetUQueryField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** A field of the selected column of the query. */
	public JetUQueryField(String strName, String strDesc, PsqlSelColumn col) {
		super(strName, strDesc);
		this.col = col;
		colName.set(col.getName());
		sqlType.set(col.getType());
		precision.set(col.precision);
		scale.set(col.scale);
		nullable.set(col.nullable);
	}

	/** The selected column of the query this field is, null when it is not from a column. */
	protected PsqlSelColumn col;

	public PsqlSelColumn getPsqlSelColumn() {
		return col;
	}
}
