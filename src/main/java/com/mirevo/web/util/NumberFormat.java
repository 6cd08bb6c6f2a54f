/*
 * Wraps an optional DecimalFormat: each format overload uses it when a pattern was given, and
 * otherwise gives the value's standard Java text.
 */
package com.mirevo.web.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers by a decimal pattern in a locale; a blank pattern gives the plain text.
 */
public final class NumberFormat {
	private final DecimalFormat format;

	NumberFormat(Locale lc, String pattern) {
		// A blank pattern leaves format null. Symbols follow the locale, or the default one when
		// it is null, so a German locale gives "1.234,5" for 1234.5 with "#,##0.0".
		this.format = pattern == null || pattern.trim().length() == 0 ? null
				: new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(lc != null ? lc : Locale.getDefault()));
	}

	public String format(int v) {
		return format != null ? format.format(v) : Integer.toString(v);
	}

	public String format(long v) {
		return format != null ? format.format(v) : Long.toString(v);
	}

	public String format(float v) {
		return format != null ? format.format(v) : Float.toString(v);
	}

	public String format(double v) {
		return format != null ? format.format(v) : Double.toString(v);
	}

	public String format(BigDecimal v) {
		// toPlainString avoids exponent notation, so 1E+3 gives "1000".
		return format != null ? format.format(v) : v.toPlainString();
	}
}
