package com.mirevo.datatypes;

import java.sql.Types;
import java.util.Vector;

import toolkit.db.DbTools;

public class DataTypeUtils {

	/**
	 * The default display format of values of the SQL type: a DecimalFormat pattern for numbers,
	 * the DbTools date/time patterns for dates and times, and the character pattern
	 * "XXXXXXXXX..." (the value's own text) for any other type.
	 */
	public static String getDefaultFormat(int i) {
		switch (i) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return "#,##0";
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return "#,##0.00";
		case Types.DATE:
			return DbTools.DEF_DATE_FORMAT;
		case Types.TIME:
			return DbTools.DEF_TIME_FORMAT;
		case Types.TIMESTAMP:
			return DbTools.DEF_TIMESTAMP_FORMAT;
		default:
			return "XXXXXXXXX...";
		}
	}

	/**
	 * The default horizontal alignment of values of the SQL type, an index of
	 * EnumerationConstant.ALIGNMENT_HOR_STR_NAMES: numbers right, other values left.
	 */
	public static int getDefaultHAlignment(int i) {
		switch (i) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * The default vertical alignment of values of the SQL type, an index of
	 * EnumerationConstant.ALIGNMENT_VER_STR_NAMES: the top for values of every type.
	 */
	public static int getDefaultVAlignment(int i) {
		return 0;
	}

	/** The SQL types (Integers of java.sql.Types) a value may be given, the choices of a type property. */
	public static Vector getSQLTypeChoiceVector() {
		int[] types = { Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.REAL,
				Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL, Types.CHAR, Types.VARCHAR,
				Types.LONGVARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP };
		Vector choice = new Vector(types.length);
		for (int i = 0; i < types.length; i++)
			choice.add(Integer.valueOf(types[i]));
		return choice;
	}

	public static boolean isCompareAble(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
