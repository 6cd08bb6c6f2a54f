package jet.universe;

import toolkit.db.ColumnInfo;

import jet.controls.JetString;

/**
 * A field of a user data source.
 */
public class JetUUDSField extends JetUColumnField implements JetUDBField {

	public JetUUDSField() {
		super();
	}

	public JetUUDSField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The path of the column in the column tree of the data source. */
	public JetString path;

	/** A field of the column of a user data source, under the given path of its column tree. */
	public JetUUDSField(String strName, String strDesc, String strPath, ColumnInfo col) {
		super(strName, strDesc);
		path = new JetString(this, "Path");
		path.set(strPath);
		colName.set(col.getName());
		sqlType.set(col.getDataType());
		precision.set(col.getPrecision());
		scale.set(col.getScale());
		nullable.set(col.getNullable());
		array.set(col.getArray());
	}
}
