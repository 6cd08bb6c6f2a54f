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
