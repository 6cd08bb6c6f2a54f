package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A field that stands for a database column: of a table or view (JetUField), query, stored
 * procedure, hierarchical or user data source. Holds the column's name, type and sizes.
 */
public abstract class JetUColumnField extends JetUResourceField {

	public JetUColumnField() {
		super();
	}

	public JetUColumnField(String strName, String strDesc) {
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
}
