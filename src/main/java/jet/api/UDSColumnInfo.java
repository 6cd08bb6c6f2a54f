package jet.api;

import java.util.Vector;

import toolkit.db.ColumnInfo;

/**
 * 用于定义由UDS引擎生成的数据集（或者临时表）的字段详细信息，所有字段均对应SQL类型
 */
public class UDSColumnInfo {
	/**
	 * Holds one ColumnInfo for every column added. The scalar fields below describe only the
	 * column given to the constructor.
	 */
	Vector vColumn = new Vector();

	String strName;

	int iIndex;

	int iSQLType;

	String strSQLTypeName;

	int iPrecision;

	int iLength;

	int iScale;

	int iRadix;

	int iNullable;

	String strRemarks;

	/**
	 * Leaves vColumn empty and all fields null or 0.
	 */
	public UDSColumnInfo() {
	}

	/**
	 * 建立一个字段信息对象
	 * 
	 * @param String
	 *            strName 字段名称
	 * @param int
	 *            iIndex 返回索引
	 * @param int
	 *            iSQLType 字段在数据库中的类型（参考Connection、Types说明）
	 * @param String
	 *            strSQLTypeName 字段数据库类型名称
	 * @param int
	 *            iPrecision 数据精度
	 * @param int
	 *            iLength 数据长度
	 * @param int
	 *            iRadix 底数
	 * @param int
	 *            iNullable 是否允许为空
	 * @param String
	 *            strRemarks 字段描述
	 */
	public UDSColumnInfo(String strName, int iIndex, int iSQLType,
			String strSQLTypeName, int iPrecision, int iLength, int iScale,
			int iRadix, int iNullable, String strRemarks) {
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

		// The constructor both stores the fields and appends the first ColumnInfo, so vColumn
		// already has one entry after construction.
		vColumn
				.add(new ColumnInfo(strName, iIndex, iSQLType, strSQLTypeName,
						iPrecision, iLength, iScale, iRadix, iNullable,
						strRemarks));
	}

	/**
	 * 添加一个字段的详细信息，参数和构造函数UDSColumnInfo()相对应
	 * 
	 * @param String
	 *            strName 字段名称
	 * @param int
	 *            iIndex 返回索引
	 * @param int
	 *            iSQLType 字段在数据库中的类型（参考Connection、Types说明）
	 * @param String
	 *            strSQLTypeName 字段数据库类型名称
	 * @param int
	 *            iPrecision 数据精度
	 * @param int
	 *            iLength 数据长度
	 * @param int
	 *            iRadix 底数
	 * @param int
	 *            iNullable 是否允许为空
	 * @param String
	 *            strRemarks 字段描述
	 */
	public void add(String strName, int iIndex, int iSQLType,
			String strSQLTypeName, int iPrecision, int iLength, int iScale,
			int iRadix, int iNullable, String strRemarks) {
		// Only appends to vColumn. The scalar fields and their getters still report the
		// constructor's column.
		vColumn
				.add(new ColumnInfo(strName, iIndex, iSQLType, strSQLTypeName,
						iPrecision, iLength, iScale, iRadix, iNullable,
						strRemarks));

	}

	/**
	 * 获取字段的详细信息
	 * 
	 * @return Vector 每个元素均为ColumnInfo对象，对其相应的方法说明
	 */
	Vector getColInfo() {
		// Returns the live vector, so callers that change it change this object's columns.
		return vColumn;
	}

	/**
	 * 获取字段名称
	 * 
	 * @return String 字段名称
	 */
	public String getName() {
		return strName;
	}

	/**
	 * 获取字段返回索引
	 * 
	 * @return int 字段返回索引
	 */
	public int getIndex() {
		// No setter exists for the index, so only the ten-argument constructor sets it.
		return iIndex;
	}

	/**
	 * 获取字段在数据库中的类型
	 * 
	 * @return int 字段在数据库中的类型
	 * @see Types
	 */
	public int getDataType() {
		return iSQLType;
	}

	/**
	 * 获取字段数据库类型名称
	 * 
	 * @return String 字段数据库类型名称
	 */
	public String getSQLTypeName() {
		return strSQLTypeName;
	}

	/**
	 * 获取字段数据精度
	 * 
	 * @return int 字段数据精度
	 */
	public int getPrecision() {
		return iPrecision;
	}

	/**
	 * 获取字段数据长度
	 * 
	 * @return int 字段数据长度
	 */
	public int getLength() {
		return iLength;
	}

	/**
	 * 获取字段数据小数位数
	 * 
	 * @return int 字段数据小数位数
	 */
	public int getScale() {
		return iScale;
	}

	/**
	 * 获取字段数据底数
	 * 
	 * @return int 字段数据底数
	 */
	public int getRadix() {
		return iRadix;
	}

	/**
	 * 获取字段是否允许为空
	 * 
	 * @return int 字段是否允许为空
	 */
	public int getNullable() {
		return iNullable;
	}

	/**
	 * 获取字段说明
	 * 
	 * @return String 字段说明
	 */
	public String getRemarks() {
		return strRemarks;
	}

	/**
	 * 设置字段名称
	 * 
	 * @param String
	 *            strName 字段名称
	 */
	public void setName(String strName) {
		// These setters change only the scalar fields. The ColumnInfo already in vColumn keeps the
		// values it was built with.
		this.strName = strName;
	}

	/**
	 * 设置字段在数据库中的类型
	 * 
	 * @param int
	 *            iSQLType 字段在数据库中的类型
	 * @see Types
	 */
	public void setDataType(int iSQLType) {
		this.iSQLType = iSQLType;
	}

	/**
	 * 设置字段数据库类型名称
	 * 
	 * @param String
	 *            strSQLTypeName 字段数据库类型名称
	 */
	public void setSQLTypeName(String strSQLTypeName) {
		this.strSQLTypeName = strSQLTypeName;
	}

	/**
	 * 设置字段数据精度
	 * 
	 * @param int
	 *            iPrecision 字段数据精度
	 */
	public void setPrecision(int iPrecision) {
		this.iPrecision = iPrecision;
	}

	/**
	 * 设置字段数据长度
	 * 
	 * @param int
	 *            iLength 字段数据长度
	 */
	public void setLength(int iLength) {
		this.iLength = iLength;
	}

	/**
	 * 设置字段数据小数位数
	 * 
	 * @param int
	 *            iScale 字段数据小数位数
	 */
	public void setScale(int iScale) {
		this.iScale = iScale;
	}

	/**
	 * 设置字段数据底数
	 * 
	 * @param int
	 *            iRadix 字段数据底数
	 */
	public void setRadix(int iRadix) {
		this.iRadix = iRadix;
	}

	/**
	 * 设置字段是否允许为空
	 * 
	 * @param int
	 *            iNullable 字段是否允许为空
	 */
	public void setNullable(int iNullable) {
		this.iNullable = iNullable;
	}

	/**
	 * 设置字段说明
	 * 
	 * @param String
	 *            strRemarks 字段说明
	 */
	public void setRemarks(String strRemarks) {
		this.strRemarks = strRemarks;
	}

	/**
	 * 有利于调试
	 * 
	 * @return 字段说明
	 */
	@Override
	public String toString() {
		// Gives only the name and the type name on two lines, for example "Name = ID" and "SQLType
		// Name = INTEGER".
		String strOutput = "Name = " + strName + "\n" + "SQLType Name = "
				+ strSQLTypeName;
		return strOutput;
	}
}
