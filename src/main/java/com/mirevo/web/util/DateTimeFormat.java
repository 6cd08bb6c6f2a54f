package com.mirevo.web.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates, times and timestamps by a date pattern in a locale and time zone; a blank
 * pattern takes the SQL type's default pattern.
 */
public final class DateTimeFormat {
	private final SimpleDateFormat format;

	DateTimeFormat(Locale lc, TimeZone tz, String pattern, int sqlType) {
		String p = pattern == null || pattern.trim().length() == 0 ? StringUtil.getDefaultFormatPattern(sqlType) : pattern;
		if (p.length() == 0) {
			p = StringUtil.getDefaultFormatPattern(93);
		}
		format = new SimpleDateFormat(p, lc != null ? lc : Locale.getDefault());
		if (tz != null) {
			format.setTimeZone(tz);
		}
	}

	public synchronized String format(Date d) {
		return format.format(d);
	}
}
