package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Keeps one DateTimeFormat a locale, time zone, pattern and SQL type.
 */
public final class DatetimeFormatManager {
	private final Map<String, DateTimeFormat> formats = new HashMap<String, DateTimeFormat>();

	/**
	 * The pattern to format values of the SQL type with: the given pattern when it is not blank;
	 * else, for dates (91), times (92) and timestamps (93), the locale's default pattern; else the
	 * type's default pattern.
	 */
	public static String getDefaultPattern(String pattern, int sqlType, Locale lc) {
		if (pattern != null && pattern.trim().length() > 0) {
			return pattern;
		}
		Locale l = lc != null ? lc : Locale.getDefault();
		java.text.DateFormat f = null;
		switch (sqlType) {
		case 91:
			f = java.text.DateFormat.getDateInstance(java.text.DateFormat.DEFAULT, l);
			break;
		case 92:
			f = java.text.DateFormat.getTimeInstance(java.text.DateFormat.DEFAULT, l);
			break;
		case 93:
			f = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.DEFAULT, java.text.DateFormat.DEFAULT, l);
			break;
		default:
			break;
		}
		if (f instanceof java.text.SimpleDateFormat) {
			return ((java.text.SimpleDateFormat) f).toPattern();
		}
		return StringUtil.getDefaultFormatPattern(sqlType);
	}

	public DateTimeFormat getFormat(Locale lc, TimeZone tz, String pattern, int sqlType) {
		String key = lc + "\u0000" + (tz != null ? tz.getID() : null) + "\u0000" + pattern + "\u0000" + sqlType;
		DateTimeFormat f = formats.get(key);
		if (f == null) {
			f = new DateTimeFormat(lc, tz, pattern, sqlType);
			formats.put(key, f);
		}
		return f;
	}
}
