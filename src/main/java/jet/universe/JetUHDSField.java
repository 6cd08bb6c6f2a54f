/*
 * Describes one column of a hierarchical data source: beyond the inherited column attributes it
 * keeps the field's full path in the data tree, remarks and an option flag. Each constructor
 * creates the FullPath property itself, and the full constructors also create Remarks and fill
 * every column attribute at once.
 */
package jet.universe;

import jet.controls.JetString;

/**
 * A field of a hierarchical data source.
 */
public class JetUHDSField extends JetUColumnField implements JetUDBField {

	public JetUHDSField() {
		super();
		fullPath = new JetString(this, "FullPath");
	}

	public JetUHDSField(String strName, String strDesc) {
		super(strName, strDesc);
		fullPath = new JetString(this, "FullPath");
	}

	/** The full path of the field in the data tree. */
	public JetString fullPath;
	public JetString remarks;
	protected boolean bOption;

	/**
	 * Creates Remarks and sets each inherited column property; the two short constructors never
	 * create remarks, so it stays null for fields made through them.
	 */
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
		// Delegates the shared setup, then records the option flag, which stays false for fields
		// made by the other constructors.
		this(strName, strDesc, strColName, strFullPath, strRemarks, iSqlType, iPrecision, iScale, iNullable, bCurrency,
				bArray);
		this.bOption = bOption;
	}

	/** The full path of the field in the data tree. */
	public String getFullName() {
		return fullPath.get();
	}
}
