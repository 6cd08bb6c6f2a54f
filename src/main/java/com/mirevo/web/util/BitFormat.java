package com.mirevo.web.util;

/**
 * Formats a bit value by a pattern "true text;false text" (or "true text,false text"): a value
 * of "1" or "true" gives the first text, any other the second. A blank pattern gives the value.
 */
public final class BitFormat {
	private final String trueText;
	private final String falseText;

	BitFormat(String pattern) {
		String t = null;
		String f = null;
		if (pattern != null && pattern.trim().length() > 0) {
			int i = pattern.indexOf(';');
			if (i < 0) {
				i = pattern.indexOf(',');
			}
			if (i >= 0) {
				t = pattern.substring(0, i);
				f = pattern.substring(i + 1);
			}
		}
		trueText = t;
		falseText = f;
	}

	public String format(String value) {
		if (value == null) {
			return "";
		}
		if (trueText == null) {
			return value;
		}
		String v = value.trim();
		return v.equals("1") || v.equalsIgnoreCase("true") ? trueText : falseText;
	}
}
