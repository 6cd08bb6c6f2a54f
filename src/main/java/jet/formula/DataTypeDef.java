package jet.formula;

import java.sql.Types;

import toolkit.db.gui.MappingSQLType;

/**
 * The data types of the formula language and their mapping to SQL types. Array types are the
 * element types plus 11.
 */
public class DataTypeDef {

	/** The offset of array types from their element types. */
	public static final int ARRAY_OFFSET = 11;

	/** The element types. */
	public static final int BOOLEAN = 0;
	public static final int INTEGER = 1;
	public static final int NUMBER = 2;
	public static final int CURRENCY = 3;
	public static final int STRING = 4;
	public static final int DATE = 5;
	public static final int TIME = 6;
	public static final int DATETIME = 7;
	public static final int BINARY = 8;

	/** The names of the element types, as the formula language writes them. */
	static final String[] NAMES = { "Boolean", "Integer", "Number", "Currency", "String", "Date", "Time",
			"DateTime", "Binary" };

	/** The name of a formula type. */
	static String getName(int fmlType) {
		return isArray(fmlType) ? NAMES[fmlType - ARRAY_OFFSET] + "[]" : NAMES[fmlType];
	}

	/** True when the formula type is an array type. */
	public static boolean isArray(int fmlType) {
		return fmlType >= ARRAY_OFFSET;
	}

	/** The SQL type of a formula type. */
	public static int FmlToSql(int fmlType) {
		switch (fmlType) {
		case BOOLEAN:
			return Types.BIT;
		case INTEGER:
			return Types.INTEGER;
		case NUMBER:
			return Types.DOUBLE;
		case CURRENCY:
			return Types.DECIMAL;
		case DATE:
			return Types.DATE;
		case TIME:
			return Types.TIME;
		case DATETIME:
			return Types.TIMESTAMP;
		case BINARY:
			return Types.BINARY;
		default:
			return Types.VARCHAR;
		}
	}

	/** The formula type of an SQL type, as an array type when bArray. */
	public static int SqlToFml(int sqlType, boolean bArray) {
		int t;
		switch (MappingSQLType.mapColType(sqlType)) {
		case Types.BIT:
			t = BOOLEAN;
			break;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			t = INTEGER;
			break;
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			t = NUMBER;
			break;
		case Types.NUMERIC:
		case Types.DECIMAL:
			t = CURRENCY;
			break;
		case Types.DATE:
			t = DATE;
			break;
		case Types.TIME:
			t = TIME;
			break;
		case Types.TIMESTAMP:
			t = DATETIME;
			break;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			t = BINARY;
			break;
		default:
			t = STRING;
		}
		return bArray ? t + ARRAY_OFFSET : t;
	}
}
