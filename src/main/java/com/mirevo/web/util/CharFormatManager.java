/*
 * Caches one CharFormat per exact pattern string, built on its first request.
 */
package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one CharFormat a pattern.
 */
public final class CharFormatManager {
	private final Map<String, CharFormat> formats = new HashMap<String, CharFormat>();

	public CharFormat getFormat(String pattern) {
		CharFormat f = formats.get(pattern);
		if (f == null) {
			// Patterns that differ only in spacing or case get separate entries.
			f = new CharFormat(pattern);
			formats.put(pattern, f);
		}
		return f;
	}
}
