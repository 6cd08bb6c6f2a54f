package toolkit.db;

import java.sql.Array;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.log.JRLogger;

import toolkit.db.gui.MappingSQLType;

/**
 * This class describes a table and its columns information.
 */

public class TableInfo
{

	/**
	 * internal use only
	 */
	static final int JDBC_COLDESC_COLUMN_NAME    =  4; //java.lang.String => column name

	/**
	 * internal use only
	 */
	static final int JDBC_COLDESC_DATA_TYPE      =  5; //int => SQL type from java.sql.Types

	/**
	 * internal use only
	 */
    static final int JDBC_COLDESC_DATA_TYPE_NAME =  6; //String => name of the sql type

	/**
	 * internal use only
	 */
	static final int JDBC_COLDESC_COLUMN_SIZE    =  7; //int => column size. For char or
                             //date types this is the maximum number of
                             //characters, for numeric or decimal types
                             //this is precision.
	/**
	 * internal use only
	 */
	static final int JDBC_COLDESC_DECIMAL_DIGITS =  9; //int => the number of fractional
                             //digits

	/**
	 * internal use only
	 */
	static final int JDBC_COLDESC_NULLABLE       = 11; //int => is NULL allowed?
                             //      columnNoNulls - might not allow NULL values
                             //      columnNullable - definitely allows NULL values
                             //      columnNullableUnknown - nullability unknown
	/**
	 * qualifier name of the table which this instance describes.
	 */
	private String strQualifierName = null;

	/**
	 * owner name of the table which this instance describes.
	 */
	private String strOwnerName     = null;

	/**
	 * table name of the table which this instance describes.
	 */
	private String strTableName     = null;

	/**
	 * type of the table.
	 */
	private int iType;

	/**
	 * a Vector contains the columns' info of the table.
	 */
	private Vector columnsVec       = null;

	private Vector columnVec     = null;

	/**
	 * hashtable contains the links' info.
	 */
	private Hashtable paramLink     = null;

	/**
	 * log.
	 */
	private static JRLogger logger = JRLogger.getLogger(TableInfo.class.getName());

	/**
	 * return the table's qualifier name
	 *
	 * @return qualifier name
	 */
	public String getQualifierName()
	{
		return strQualifierName;
	}

	/**
	 * return the table's owner name
	 *
	 * @return owner name
	 */
	public String getOwnerName() {
		return strOwnerName;
	}

	/**
	 * return the table's table name
	 *
	 * @return table name
	 */
	public String getTableName() {
		return strTableName;
	}

	/**
	 * return the table's type
	 *
	 * @return table type
	 */
	public int getTableType() {
		return iType;
	}

	/**
	 * create an instance of this class
	 *
	 * @param strQualifierName
	 *		table's qualifier name
	 * @param strOwnerName
	 *		table's owner name
	 * @param strTableName
	 *		table's name name
	 * @param iType
	 *		table's type
	 */
	public TableInfo(String strQualifierName, String strOwnerName, String strTableName, int iType)
	{
		this.strQualifierName = strQualifierName;
		this.strOwnerName     = strOwnerName;
		this.strTableName     = strTableName;
		this.iType            = iType;
	}

	/**
	 * return the Vector contains the columns' info of the table.
	 *
	 * @return Vector contains the columns' info
	 */
	public Vector getColumns()
	{
		// This is null until a fetch or setColumns assigns it.
		return columnsVec;
	}

	/**
	 * Assigne the Vector "columns" as the columns info Vector of the cable this instance describe.
	 *
	 * @param columns
	 */
	public void setColumns(Vector columns)
	{
		columnsVec = columns;
	}

	/**
	 * fetch the columns' info of the table and save it into a Vector.
	 *
	 * @return a Vector contains the columns' info.
	 *
	 * @param connection
	 * 		a JDBC connection for fetching the columns' info.
	 *
	 * @exception SQLException
	 * 		if JDBC get Meta Data or other JDBC operations cause any problems.
	 */
	public Vector getColumns(Connection connection)
		throws SQLException
	{

		// An empty qualifier is treated as null, so in the JDBC getColumns call below it does not
		// narrow the search by catalog. An empty string would mean "no catalog".
		if (strQualifierName != null && strQualifierName.length() == 0)
		{
			strQualifierName = null;
		}
		// The catalog is switched only for driver names containing these markers. Any failure here
		// is swallowed so that the column lookup still runs.
		try {
			if (strQualifierName != null && strQualifierName.trim().length() > 0) {
				DatabaseMetaData dma = connection.getMetaData();
				if (dma != null) {
					String driverName = dma.getDriverName();
					if (driverName != null) {
						driverName = driverName.toUpperCase();
						if (driverName.indexOf("SQLSRV") >= 0 ||
								driverName.indexOf("SQLServer") >= 0 ||
								driverName.indexOf("I-NET UNA") >= 0) {
							connection.setCatalog(strQualifierName);
						}
					}
				}
			}
		}
		catch (Exception sqle) {
		}
		DatabaseMetaData dma = connection.getMetaData();

		// An empty owner becomes null for the same reason: null leaves the schema unfiltered.
		if (strOwnerName != null && strOwnerName.length() == 0)
		{
			strOwnerName = null;
		}

		// The column pattern starts as null. Only the InterClient driver gets "%" up front.
		String strColumnPattern = null;
		String strDriverName = dma.getDriverName();
		if (strDriverName.equals("InterClient"))
		{
			logger.debug("JDBC Connection\nThe current JDBC driver is " +
					 strDriverName + ".  Use \"%\" to get information.");
			strColumnPattern = "%";
		}

		ResultSet rs = dma.getColumns(strQualifierName, strOwnerName, strTableName, strColumnPattern);
		try {
		// Each call replaces any Vector previously set through setColumns.
		columnsVec = new Vector();

		// If the first lookup returns no rows, it is retried once with "%". If that is also empty,
		// an empty Vector is stored and returned.
		boolean bHasMoreCol = rs.next ();
		if (!bHasMoreCol)
		{
			rs.close ();
			strColumnPattern = "%";
			rs = dma.getColumns(strQualifierName, strOwnerName, strTableName, strColumnPattern);
			bHasMoreCol = rs.next();
		}

		DbColDesc coldesc;
		String col_name;
		int sql_type;
		int i = 0;
		while (bHasMoreCol)
		{
			col_name = rs.getString(JDBC_COLDESC_COLUMN_NAME).trim();
			sql_type = rs.getInt(JDBC_COLDESC_DATA_TYPE);
			// 1111 is Types.OTHER. For Oracle, a type named FLOAT becomes DOUBLE. Any other such
			// type is read from the metadata of an empty query against owner.table.
			if (dma.getDatabaseProductName().toUpperCase().indexOf("ORACLE") != -1 &&
					sql_type == 1111)
			{
					if (rs.getString(JDBC_COLDESC_DATA_TYPE_NAME).toUpperCase().equals("FLOAT"))
					{
						sql_type = Types.DOUBLE;
					}
					else
					{
						sql_type = getInfoFromResultSet(connection, col_name, strOwnerName + "." + strTableName, JDBC_COLDESC_DATA_TYPE);
					}
			}

			// For array columns, the element type replaces ARRAY, and the descriptor is flagged as
			// an array. The prefixes are quoted but the table name is not: qualifier Q, owner O,
			// table T gives "Q"."O".T.
			boolean bArray = false;
			if(sql_type == Types.ARRAY)
			{
				bArray = true;
				String tblName = strTableName;
				if (strOwnerName != null && strOwnerName.trim().length() > 0)
				{
					tblName = "\"" + strOwnerName + "\"" + "." + tblName;
				}
				if (strQualifierName != null && strQualifierName.trim().length() > 0)
				{
					tblName = "\"" + strQualifierName + "\"" + "." + tblName;
				}
				sql_type = getArrayBasicType(connection, col_name, tblName);
			}
			// Size, decimal digits and nullability always come from the metadata row, even when
			// the type was resolved by a query.
			coldesc = new DbColDesc(col_name, MappingSQLType.mapColType(sql_type), rs.getInt(JDBC_COLDESC_COLUMN_SIZE),
				rs.getInt(JDBC_COLDESC_DECIMAL_DIGITS), rs.getInt(JDBC_COLDESC_NULLABLE));
			if(bArray)
			{
				coldesc.setArray(true);
			}
			columnsVec.addElement(coldesc);
			bHasMoreCol = rs.next();
		}

		}
		finally {
			rs.close();
		}

		return columnsVec;
	}

	/**
	 * The WHERE clause is never true, so the query returns no rows and only its metadata is read.
	 * typeInfo must be one of the four JDBC_COLDESC constants handled below; any other value
	 * throws an Error. The value is always taken from result column 1.
	 */
	public int getInfoFromResultSet(Connection con, String colName, String tabName, int typeInfo) throws SQLException {
			Statement stmt = con.createStatement();
			stmt.setFetchSize(1);
			String str_query = "SELECT " + colName +
							   " FROM " + tabName + " WHERE 0 > 1 ";
			ResultSetMetaData rsmd = stmt.executeQuery(str_query).getMetaData();
			int ret = 0;
			switch (typeInfo) {
				case JDBC_COLDESC_COLUMN_SIZE:
					ret = rsmd.getPrecision(1);
					break;
				case JDBC_COLDESC_DATA_TYPE:
					ret = rsmd.getColumnType(1);
					break;
				case JDBC_COLDESC_NULLABLE:
					ret = rsmd.isNullable(1);
					break;
				case JDBC_COLDESC_DECIMAL_DIGITS:
					ret = rsmd.getScale(1);
					break;
				default:
					throw new Error("unknow sql info : " + typeInfo
						+ " of the column " + colName + " from the table " + tabName);
			}
			return ret;
		}

		/**
		 * Reads the element type from the first row's array value. With no rows, Types.ARRAY is
		 * returned unchanged. A null value in the first row yields VARCHAR. If the column does not
		 * report ARRAY, an Error is thrown.
		 */
		public int getArrayBasicType(Connection con, String colName, String tabName) throws SQLException {
			Statement stmt = con.createStatement();
			try {
			stmt.setFetchSize(1);
			String str_query = "SELECT " + colName +
							   " FROM " + tabName;
			ResultSet rs = stmt.executeQuery(str_query);
			ResultSetMetaData rsmd = rs.getMetaData();
			int ret = rsmd.getColumnType(1);
			if(ret == Types.ARRAY){
				if(rs.next()){
					Array array = rs.getArray(1);
					if(array != null) {
						ret = array.getBaseType();
					}
					else {
						//Table is empty or array is not binded.
						ret = Types.VARCHAR;
						logger.debug("TableInfo\nFailed to get sql type for the column " + colName + " in the table " + tabName + "! Type has been set to VARCHAR.");
					}
				}
			}
			else{
				throw new Error("not equ array type!  the column :" +
								colName + " from the table " + tabName);
			}
			return ret;
			}
			finally {
				stmt.close();
			}
		}

	public Hashtable getLinkParamInfo()
	{
		return paramLink;
	}

	public void setLinkParamInfo(Hashtable linkInfo)
	{
		paramLink=linkInfo;
	}
}
