package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A field of a hierarchical data source.
 */
public class JetUHDSField extends JetUResourceField implements JetUDBField {

	public JetUHDSField() {
		super();
	}

	public JetUHDSField(String strName, String strDesc) {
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

	/** The full path of the field in the data tree. */
	public JetString fullPath;
	public JetString remarks;
	protected boolean bOption;

	public JetUHDSField(String strName, String strDesc, String strColName, String strFullPath, String strRemarks,
			int iSqlType, int iPrecision, int iScale, int iNullable, boolean bCurrency, boolean bArray) {
		super(strName, strDesc);
		fullPath = new JetString(this, "FullPath");
		remarks = new JetString(this, "Remarks");
		colName.set(strColName);
		fullPath.set(strFullPath);
		remarks.set(strRemarks);
		sqlType.set(iSqlType);
		precision.set(iPrecision);
		scale.set(iScale);
		nullable.set(iNullable);
		currency.set(bCurrency);
		array.set(bArray);
	}

	public JetUHDSField(String strName, String strDesc, String strColName, String strFullPath, String strRemarks,
			int iSqlType, int iPrecision, int iScale, int iNullable, boolean bCurrency, boolean bOption, boolean bArray) {
		this(strName, strDesc, strColName, strFullPath, strRemarks, iSqlType, iPrecision, iScale, iNullable, bCurrency,
				bArray);
		this.bOption = bOption;
	}

	/** The full path of the field in the data tree. */
	public String getFullName() {
		return fullPath.get();
	}
}
