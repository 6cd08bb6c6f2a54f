package jet.universe;

import toolkit.db.ColumnInfo;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A field of a user data source.
 */
public class JetUUDSField extends JetUResourceField implements JetUDBField {

	public JetUUDSField() {
		super();
	}

	public JetUUDSField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The name of the column in the database. */
	public JetString colName;
	public JetNumber sqlType;
	public JetNumber precision;
	public JetNumber scale;
	public JetNumber nullable;
	public JetBoolean currency;
	public JetBoolean array;

	void init() {
		super.init();
		colName = new JetString(this, "ColumnName");
		sqlType = new JetNumber(this, "SQLType");
		precision = new JetNumber(this, "Precision");
		scale = new JetNumber(this, "Scale");
		nullable = new JetNumber(this, "Nullable");
		currency = new JetBoolean(this, "Currency");
		array = new JetBoolean(this, "Array");
	}

	/** The name of the column in the database. */
	public String getFldName() {
		return colName.get();
	}

	public int getSqlType() {
		return sqlType.get();
	}

	public int getPrecision() {
		return precision.get();
	}

	public int getScale() {
		return scale.get();
	}

	public int getNullable() {
		return nullable.get();
	}

	public boolean isCurrency() {
		return currency.get();
	}

	/** The description of the column, named by the resource name. */
	public DbColDesc getColDesc() {
		DbColDesc desc = new DbColDesc(getResourceName(), getSqlType(), getPrecision(), getScale(), getNullable(),
				isCurrency());
		desc.setArray(array.get());
		addCaseSensitiveInfo(desc);
		addEncodingPattern(desc);
		return desc;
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
