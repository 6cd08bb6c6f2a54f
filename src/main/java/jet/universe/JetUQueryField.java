package jet.universe;

import toolkit.db.PsqlSelColumn;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A field of a catalog query.
 */
public class JetUQueryField extends JetUResourceField {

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

	/** The selected column of the query this field is, null when it is not from a column. */
	protected PsqlSelColumn col;

	public PsqlSelColumn getPsqlSelColumn() {
		return col;
	}
}
