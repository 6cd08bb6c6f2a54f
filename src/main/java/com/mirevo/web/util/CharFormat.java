package com.mirevo.web.util;

/**
 * The text format of a pattern, as the chart and the HTML exporter format texts
 * (jet.util.CharBinaryFormat): the default pattern "XXXXXXXXX..." gives the value's own text.
 * A null value gives "".
 */
public final class CharFormat extends jet.util.CharBinaryFormat {

	CharFormat(String pattern) {
		super(pattern);
	}

	public String format(String value) {
		return value == null ? "" : super.format(value);
	}
}
