package toolkit.db.gui;

import java.sql.Types;

/**
 * Maps the SQL types (java.sql.Types) of drivers to the types the catalog keeps, and to and from
 * the type names of parameters (String, Integer, Number, Currency, Boolean, Date, Time,
 * DateTime).
 */
public class MappingSQLType {

	public MappingSQLType() {
	}

	/**
	 * The SQL type the catalog keeps for a column of the given driver type: national character
	 * types become their plain kinds and BOOLEAN becomes BIT; other types stay.
	 */
	public static int mapColType(int sqlType) {
		switch (sqlType) {
		case Types.NCHAR:
			return Types.CHAR;
		case Types.NVARCHAR:
			return Types.VARCHAR;
		case Types.LONGNVARCHAR:
			return Types.LONGVARCHAR;
		case Types.NCLOB:
			return Types.CLOB;
		case Types.BOOLEAN:
			return Types.BIT;
		default:
			return sqlType;
		}
	}

	/** The parameter type name of an SQL type. */
	public static String mapSQLTypeToString(int sqlType) {
		switch (mapColType(sqlType)) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return "Integer";
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return "Number";
		case Types.NUMERIC:
		case Types.DECIMAL:
			return "Currency";
		case Types.BIT:
			return "Boolean";
		case Types.DATE:
			return "Date";
		case Types.TIME:
			return "Time";
		case Types.TIMESTAMP:
			return "DateTime";
		default:
			return "String";
		}
	}

	/** The SQL type of a parameter type name (ignoring case). */
	public static int mergeParamTypeToSQLType(String paramType) {
		if (paramType == null)
			throw new IllegalArgumentException("no parameter type");
		String t = paramType.trim();
		if (t.equalsIgnoreCase("String"))
			return Types.VARCHAR;
		if (t.equalsIgnoreCase("Integer"))
			return Types.INTEGER;
		if (t.equalsIgnoreCase("Number"))
			return Types.DOUBLE;
		if (t.equalsIgnoreCase("Currency") || t.equalsIgnoreCase("Decimal"))
			return Types.DECIMAL;
		if (t.equalsIgnoreCase("Boolean"))
			return Types.BIT;
		if (t.equalsIgnoreCase("Date"))
			return Types.DATE;
		if (t.equalsIgnoreCase("Time"))
			return Types.TIME;
		if (t.equalsIgnoreCase("DateTime"))
			return Types.TIMESTAMP;
		if (t.equalsIgnoreCase("Binary"))
			return Types.BINARY;
		throw new IllegalArgumentException("unknown parameter type: " + paramType);
	}

	/**
	 * The default column properties of an SQL type: { precision, length (bytes), scale, radix }.
	 */
	public static int[] getColumnProperty(int sqlType) {
		switch (mapColType(sqlType)) {
		case Types.BIT:
			return new int[] { 1, 1, 0, 0 };
		case Types.TINYINT:
			return new int[] { 3, 1, 0, 10 };
		case Types.SMALLINT:
			return new int[] { 5, 2, 0, 10 };
		case Types.INTEGER:
			return new int[] { 10, 4, 0, 10 };
		case Types.BIGINT:
			return new int[] { 19, 8, 0, 10 };
		case Types.REAL:
		case Types.FLOAT:
			return new int[] { 7, 4, 0, 10 };
		case Types.DOUBLE:
			return new int[] { 15, 8, 0, 10 };
		case Types.NUMERIC:
		case Types.DECIMAL:
			return new int[] { 19, 21, 2, 10 };
		case Types.DATE:
			return new int[] { 10, 6, 0, 0 };
		case Types.TIME:
			return new int[] { 8, 6, 0, 0 };
		case Types.TIMESTAMP:
			return new int[] { 26, 16, 0, 0 };
		default:
			return new int[] { 255, 255, 0, 0 };
		}
	}
}
