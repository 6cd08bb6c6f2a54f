/*
 * Holds one column's description (name, position, SQL type code and name, size and nullability
 * figures, remarks) plus a flag for array-like data, as public fields that the getters and setters
 * also expose, with no checks on any value.
 */
package toolkit.db;

/**
 * Column information of a data source.
 */
public class ColumnInfo {

	public String strName;

	/**
	 * iSQLType is read and written through getDataType and setDataType; iIndex has no setter and
	 * changes only through this public field.
	 */
	public int iIndex, iSQLType;

	public String strSQLTypeName;

	public int iPrecision, iLength, iScale, iRadix, iNullable;

	public String strRemarks;

	// if data type is array(picture or blob) or not
	public boolean bArray;

	/**
	 * Delegates to the full constructor with bArray false, so a column built this way counts as
	 * non-array data until setArray(true) is called.
	 */
	public ColumnInfo(String strName, int iIndex, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, int iScale, int iRadix, int iNullable, String strRemarks) {
		this(strName, iIndex, iSQLType, strSQLTypeName, iPrecision, iLength, iScale, iRadix, iNullable, strRemarks, false);
	}

	public ColumnInfo(String strName, int iIndex, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, int iScale, int iRadix, int iNullable, String strRemarks,
			boolean bArray) {
		this.strName = strName;
		this.iIndex = iIndex;
		this.iSQLType = iSQLType;
		this.strSQLTypeName = strSQLTypeName;
		this.iPrecision = iPrecision;
		this.iLength = iLength;
		this.iScale = iScale;
		this.iRadix = iRadix;
		this.iNullable = iNullable;
		this.strRemarks = strRemarks;
		this.bArray = bArray;
	}

	public String getName() {
		return strName;
	}

	public int getIndex() {
		return iIndex;
	}

	public int getDataType() {
		return iSQLType;
	}

	public String getSQLTypeName() {
		return strSQLTypeName;
	}

	public int getPrecision() {
		return iPrecision;
	}

	public int getLength() {
		return iLength;
	}

	public int getScale() {
		return iScale;
	}

	public int getRadix() {
		return iRadix;
	}

	public int getNullable() {
		return iNullable;
	}

	public String getRemarks() {
		return strRemarks;
	}

	public boolean getArray() {
		return bArray;
	}

	public void setArray(boolean bArray) {
		this.bArray = bArray;
	}

	public void setName(String strName) {
		this.strName = strName;
	}

	public void setDataType(int iSQLType) {
		this.iSQLType = iSQLType;
	}

	public void setSQLTypeName(String strSQLTypeName) {
		this.strSQLTypeName = strSQLTypeName;
	}

	public void setPrecision(int iPrecision) {
		this.iPrecision = iPrecision;
	}

	public void setLength(int iLength) {
		this.iLength = iLength;
	}

	public void setScale(int iScale) {
		this.iScale = iScale;
	}

	public void setRadix(int iRadix) {
		this.iRadix = iRadix;
	}

	public void setNullable(int iNullable) {
		this.iNullable = iNullable;
	}

	public void setRemarks(String strRemarks) {
		this.strRemarks = strRemarks;
	}

	@Override
	public String toString() {

		String strOutput = "Name = " + strName + "\n" + "SQLType Name = " + strSQLTypeName;

		return strOutput;
	}

}
