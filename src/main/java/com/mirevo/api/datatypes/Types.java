package com.mirevo.api.datatypes;

/**
 * The data types of the data engine. They are java.sql.Types codes, brought to one code for
 * each kind of stored value by {@link #sqlTypeToType(int)}: every character type becomes
 * VARCHAR, NUMERIC becomes DECIMAL, REAL becomes FLOAT, BOOLEAN becomes BIT and every binary
 * type becomes BINARY.
 */
public class Types {

	public static final int BIT = java.sql.Types.BIT;
	public static final int TINYINT = java.sql.Types.TINYINT;
	public static final int SMALLINT = java.sql.Types.SMALLINT;
	public static final int INTEGER = java.sql.Types.INTEGER;
	public static final int BIGINT = java.sql.Types.BIGINT;
	public static final int FLOAT = java.sql.Types.FLOAT;
	public static final int REAL = java.sql.Types.REAL;
	public static final int DOUBLE = java.sql.Types.DOUBLE;
	public static final int NUMERIC = java.sql.Types.NUMERIC;
	public static final int DECIMAL = java.sql.Types.DECIMAL;
	public static final int VARCHAR = java.sql.Types.VARCHAR;
	public static final int DATE = java.sql.Types.DATE;
	public static final int TIME = java.sql.Types.TIME;
	public static final int TIMESTAMP = java.sql.Types.TIMESTAMP;
	public static final int BINARY = java.sql.Types.BINARY;
	public static final int VARBINARY = java.sql.Types.VARBINARY;
	public static final int ARRAY = java.sql.Types.ARRAY;
	public static final int BLOB = java.sql.Types.BLOB;
	public static final int CLOB = java.sql.Types.CLOB;
	public static final int NULL = java.sql.Types.NULL;

	/** The data engine type that stores values of the given java.sql.Types code. */
	public static int sqlTypeToType(int sqlType) {
		switch (sqlType) {
		case java.sql.Types.BIT:
		case java.sql.Types.BOOLEAN:
			return BIT;
		case java.sql.Types.TINYINT:
			return TINYINT;
		case java.sql.Types.SMALLINT:
			return SMALLINT;
		case java.sql.Types.INTEGER:
			return INTEGER;
		case java.sql.Types.BIGINT:
			return BIGINT;
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
			return FLOAT;
		case java.sql.Types.DOUBLE:
			return DOUBLE;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			return DECIMAL;
		case java.sql.Types.DATE:
			return DATE;
		case java.sql.Types.TIME:
			return TIME;
		case java.sql.Types.TIMESTAMP:
			return TIMESTAMP;
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
			return BINARY;
		case java.sql.Types.ARRAY:
			return ARRAY;
		case java.sql.Types.BLOB:
			return BLOB;
		case java.sql.Types.CLOB:
		case java.sql.Types.NCLOB:
			return CLOB;
		case java.sql.Types.NULL:
			return NULL;
		default:
			return VARCHAR;
		}
	}

	/** The java.sql.Types code that the given data engine type is read and written as. */
	public static int typeToSQLType(int type) {
		return sqlTypeToType(type);
	}

	/** Bytes a value of the type takes when stored; 0 for types of varying length. */
	public static int dataLength(int type) {
		switch (sqlTypeToType(type)) {
		case BIT:
		case TINYINT:
			return 1;
		case SMALLINT:
			return 2;
		case INTEGER:
		case FLOAT:
			return 4;
		case BIGINT:
		case DOUBLE:
		case DATE:
		case TIME:
		case TIMESTAMP:
			return 8;
		default:
			return 0;
		}
	}

	/** First guess of the bytes a stored value of the type takes, varying types included. */
	public static int swapDataLength(int type) {
		int len = dataLength(type);
		return len > 0 ? len : 16;
	}

	public static boolean isNumeric(int type) {
		switch (sqlTypeToType(type)) {
		case TINYINT:
		case SMALLINT:
		case INTEGER:
		case BIGINT:
		case FLOAT:
		case DOUBLE:
		case DECIMAL:
			return true;
		default:
			return false;
		}
	}

	public static boolean isStringType(int type) {
		return sqlTypeToType(type) == VARCHAR;
	}

	public static boolean isBooleanType(int type) {
		return sqlTypeToType(type) == BIT;
	}

	public static boolean isTimeType(int type) {
		int t = sqlTypeToType(type);
		return t == DATE || t == TIME || t == TIMESTAMP;
	}

	/** Name of the type, as "INTEGER". */
	public static String getDataTypeName(int type) {
		switch (type) {
		case java.sql.Types.BIT: return "BIT";
		case java.sql.Types.BOOLEAN: return "BOOLEAN";
		case java.sql.Types.TINYINT: return "TINYINT";
		case java.sql.Types.SMALLINT: return "SMALLINT";
		case java.sql.Types.INTEGER: return "INTEGER";
		case java.sql.Types.BIGINT: return "BIGINT";
		case java.sql.Types.FLOAT: return "FLOAT";
		case java.sql.Types.REAL: return "REAL";
		case java.sql.Types.DOUBLE: return "DOUBLE";
		case java.sql.Types.NUMERIC: return "NUMERIC";
		case java.sql.Types.DECIMAL: return "DECIMAL";
		case java.sql.Types.CHAR: return "CHAR";
		case java.sql.Types.VARCHAR: return "VARCHAR";
		case java.sql.Types.LONGVARCHAR: return "LONGVARCHAR";
		case java.sql.Types.DATE: return "DATE";
		case java.sql.Types.TIME: return "TIME";
		case java.sql.Types.TIMESTAMP: return "TIMESTAMP";
		case java.sql.Types.BINARY: return "BINARY";
		case java.sql.Types.VARBINARY: return "VARBINARY";
		case java.sql.Types.LONGVARBINARY: return "LONGVARBINARY";
		case java.sql.Types.ARRAY: return "ARRAY";
		case java.sql.Types.BLOB: return "BLOB";
		case java.sql.Types.CLOB: return "CLOB";
		case java.sql.Types.NULL: return "NULL";
		default: return "OTHER(" + type + ")";
		}
	}

	/**
	 * The java.sql.Types code of the result of the summary function func (Count, Sum, Average,
	 * Max, ...) over values of baseSqlType.
	 */
	public static int getFuncSqlType(String func, int baseSqlType) {
		String f = func == null ? "" : func.trim().toLowerCase();
		if (f.startsWith("count") || f.startsWith("distinctcount")) {
			return java.sql.Types.INTEGER;
		}
		if (f.startsWith("sum")) {
			int t = sqlTypeToType(baseSqlType);
			return t == DECIMAL ? java.sql.Types.DECIMAL
					: (t == FLOAT || t == DOUBLE ? java.sql.Types.DOUBLE : java.sql.Types.BIGINT);
		}
		if (f.startsWith("av") || f.startsWith("stddev") || f.startsWith("var")) {
			return java.sql.Types.DOUBLE;
		}
		return baseSqlType;
	}
}
