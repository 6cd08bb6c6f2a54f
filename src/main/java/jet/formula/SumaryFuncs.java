package jet.formula;

import java.sql.Types;

/**
 * The summary functions of the formula language and the SQL types they apply to.
 */
public class SumaryFuncs {

	/**
	 * True when the summary function (COUNT, SUM, AVERAGE, MAXIMUM, MINIMUM, POPULATIONSTDDEV,
	 * POPULATIONVARIANCE, STDDEV, VARIANCE; ignoring case) applies to values of the SQL type:
	 * COUNT to every type, MAXIMUM and MINIMUM to numbers, texts and dates, the others to
	 * numbers.
	 */
	public static boolean justify(String function, int sqlType) {
		String f = function.toUpperCase();
		if (f.equals("COUNT") || f.equals("DISTINCTCOUNT"))
			return true;
		boolean number = isNumber(sqlType);
		if (f.equals("MAXIMUM") || f.equals("MINIMUM"))
			return number || isText(sqlType) || isDate(sqlType);
		if (f.equals("SUM") || f.equals("AVERAGE") || f.equals("POPULATIONSTDDEV")
				|| f.equals("POPULATIONVARIANCE") || f.equals("STDDEV") || f.equals("VARIANCE"))
			return number;
		return false;
	}

	private static boolean isNumber(int t) {
		switch (t) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}

	private static boolean isText(int t) {
		return t == Types.CHAR || t == Types.VARCHAR || t == Types.LONGVARCHAR || t == Types.NCHAR
				|| t == Types.NVARCHAR || t == Types.LONGNVARCHAR;
	}

	private static boolean isDate(int t) {
		return t == Types.DATE || t == Types.TIME || t == Types.TIMESTAMP;
	}
}
