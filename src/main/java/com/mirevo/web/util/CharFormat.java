package com.mirevo.web.util;

/**
 * Formats text by a character pattern: each '@' takes the next character of the value, '\'
 * takes the following pattern character as is, and any other pattern character is written as
 * is. Characters of the value left over are appended. A blank pattern gives the value.
 */
public final class CharFormat {
	private final String pattern;

	CharFormat(String pattern) {
		this.pattern = pattern == null || pattern.trim().length() == 0 ? null : pattern;
	}

	public String format(String value) {
		if (value == null) {
			return "";
		}
		if (pattern == null) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		int v = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\\' && i + 1 < pattern.length()) {
				sb.append(pattern.charAt(++i));
			} else if (c == '@') {
				if (v < value.length()) {
					sb.append(value.charAt(v++));
				}
			} else {
				sb.append(c);
			}
		}
		if (v < value.length()) {
			sb.append(value.substring(v));
		}
		return sb.toString();
	}
}
