/*
 * Converts data-engine cell values into the WDbValue form passed to the front end, and formats a
 * two-dimensional int array as delimited text. createWDbValue is used by both the GMap and
 * MVContainer adapters for the cells and group names they convert.
 */
package jet.dataservice.impl.adapter;

import java.sql.Types;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.dataservice.api.adapter.WDbValue;

public class DataKit {
	/**
	 * 将 jetsql中的DbValue转换为通用的WDbValue
	 * 该WDbValue只提供数据,由前台自行解释
	 */
	public static WDbValue createWDbValue(DbValue dbValue) {
		// Always returns a new object, never null; null input and SQL null both give a value
		// flagged null with nothing else set.
		WDbValueImpl wDbValue = new WDbValueImpl();
		if (dbValue == null) {
			wDbValue.setNull(true);
			return wDbValue;
		}
		if (dbValue.isNull()) {
			wDbValue.setNull(true);
			return wDbValue;
		} else {
			// Arrays are checked before the type switch and carried only as their toString text
			// with the array flag set.
			if (dbValue instanceof DbArray) {
				wDbValue.setArray(true);
				wDbValue.setString(((DbArray)dbValue).toString());
				return wDbValue;
			}
			int sqlType = dbValue.getSqlType();
			// Each case casts to the engine subclass matching the SQL type, so a DbValue whose
			// getSqlType disagrees with its class throws ClassCastException. A type with no case,
			// such as Types.OTHER, leaves the returned value with no setter called. TINYINT and
			// SMALLINT are widened to int, FLOAT and REAL are both read as DbReal floats, and BIT
			// is carried as its string form.
			switch (sqlType) {
			case Types.INTEGER:
				wDbValue.setInt(((DbInteger) dbValue).get());
				break;

			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
				wDbValue.setString(((DbChar) dbValue).get());
				break;

			case Types.DATE:
				wDbValue.setDate(((DbDate) dbValue).getDate());
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				wDbValue.setBigDecimal(((DbDecimal) dbValue).get());
				break;
			case Types.DOUBLE:
				wDbValue.setDouble(((DbDouble) dbValue).get());
				break;
			case Types.BIGINT:
				wDbValue.setLong(((DbBigInt) dbValue).get());
				break;
			case Types.BIT:
				wDbValue.setString(((DbBit) dbValue).toString());
				break;
			case Types.FLOAT:
			case Types.REAL:
				wDbValue.setFloat(((DbReal) dbValue).get());
				break;
			case Types.TIME:
				wDbValue.setTime(((DbTime) dbValue).getTime());
				break;
			case Types.TIMESTAMP:
				wDbValue.setTimestamp(((DbTimestamp) dbValue)
						.getTimestamp());
				break;
			case Types.TINYINT:
				wDbValue.setInt(((DbTinyInt) dbValue).get());
				break;
			case Types.SMALLINT:
				wDbValue.setInt(((DbSmallInt) dbValue).get());
				break;
			case Types.BINARY:
			case Types.BLOB:
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
				wDbValue.setBytes(((DbBinary) dbValue).get());
				break;
			}
		}
		return wDbValue;
	}
	/**
	 * Joins the cells of a row with commas and the rows with semicolons, e.g. {{1,2},{3}} gives
	 * "1,2;3". An empty outer array gives an empty string, and an empty row still gets its
	 * separator, so {{},{4}} gives ";4". Neither num nor any row may be null.
	 */
	public static String intArrayToString(int[][] num){
		StringBuilder strB = new StringBuilder();
		int firstLen = num.length;
		for(int i = 0;i < firstLen; i++){
			int secondLen = num[i].length;
			for(int j = 0;j < secondLen; j++){
				strB.append(num[i][j]);
				if(j < secondLen - 1 )
					strB.append(",");
			}
			if(i < firstLen - 1)
				strB.append(";");
		}
		return strB.toString();
	}
}
