package jet.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.sql.Types;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/**
 * The display formats of report values: a pattern of java.text (DecimalFormat for numbers,
 * SimpleDateFormat for dates and times) made into a DbValueFormat for a SQL type.
 */
public class ReportFormat {
	/** The format of pattern for values of sqlType, in the default locale and time zone. */
	public static DbValueFormat getOneFormat(int sqlType, String pattern) {
		return getOneFormat(sqlType, pattern, Locale.getDefault(), TimeZone.getDefault());
	}

	public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale) {
		return getOneFormat(sqlType, pattern, locale, TimeZone.getDefault());
	}

	/** A value that is null shows as the empty text; a blank pattern shows the plain value. */
	public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale, TimeZone timezone) {
		final java.text.Format f;
		Locale loc = locale == null ? Locale.getDefault() : locale;
		if (pattern == null || pattern.trim().length() == 0)
			f = null;
		else if (isDate(sqlType)) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, loc);
			if (timezone != null)
				sdf.setTimeZone(timezone);
			f = sdf;
		} else if (isNumber(sqlType))
			f = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(loc));
		else
			f = null;
		return new DbValueFormat() {
			public String format(DbValue value) {
				if (value == null || value.isNull())
					return "";
				Object o = value.getObject();
				if (f == null || o == null)
					return String.valueOf(o);
				return f.format(o);
			}

			public String format(DbValue value, String delimiter) {
				if (value == null || value.isNull())
					return "";
				Object o = value.getObject();
				if (o instanceof Object[]) {
					Object[] a = (Object[]) o;
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < a.length; i++) {
						if (i > 0 && delimiter != null)
							sb.append(delimiter);
						sb.append(a[i] == null ? "" : (f == null ? String.valueOf(a[i]) : f.format(a[i])));
					}
					return sb.toString();
				}
				return format(value);
			}

			public void parse(DbValue value, String text) {
				throw new UnsupportedOperationException("not written yet");
			}

			public String getPattern() {
				return pattern;
			}
		};
	}

	/** The formats to choose from for values of the column desc. */
	public static Vector getMoreFormat(DbColDesc desc) {
		return getMoreFormat(desc.getSqlType(), desc.getPrecision());
	}

	/**
	 * Texts take the character pattern "XXXXXXXXX..." (the one the chart templates and the HTML
	 * exporter use); numbers and dates the default pattern of their type first, then the number or
	 * date patterns that the chart's format dialog offers.
	 */
	public static Vector getMoreFormat(int sqlType, int precision) {
		if (sqlType == Types.CHAR || sqlType == Types.VARCHAR || sqlType == Types.LONGVARCHAR) {
			Vector v = new Vector();
			v.add("XXXXXXXXX...");
			return v;
		}
		Vector v = new Vector();
		v.add(com.mirevo.datatypes.DataTypeUtils.getDefaultFormat(sqlType));
		if (isNumber(sqlType) || isDate(sqlType)) {
			String[] patterns = new chart.data.ChartDataFilter().getBuiltinPatterns(isNumber(sqlType) ? chart.data.ChartDataFilter.NUMBER : chart.data.ChartDataFilter.DATATIME);
			for (int i = 0; i < patterns.length; i++)
				if (!v.contains(patterns[i]))
					v.add(patterns[i]);
		}
		return v;
	}

	private static boolean isDate(int t) {
		return t == Types.DATE || t == Types.TIME || t == Types.TIMESTAMP;
	}

	private static boolean isNumber(int t) {
		switch (t) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return true;
		}
		return false;
	}
}
