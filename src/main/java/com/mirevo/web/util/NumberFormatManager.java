package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps one NumberFormat a locale, pattern and SQL type.
 */
public final class NumberFormatManager {
	private final Map<String, NumberFormat> formats = new HashMap<String, NumberFormat>();

	public NumberFormat getFormat(Locale lc, String pattern, int sqlType) {
		String key = lc + "\u0000" + pattern + "\u0000" + sqlType;
		NumberFormat f = formats.get(key);
		if (f == null) {
			f = new NumberFormat(lc, pattern);
			formats.put(key, f);
		}
		return f;
	}
}
