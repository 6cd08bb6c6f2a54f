/*
 * Caches BitFormat objects by pattern, building each on its first request.
 */
package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one BitFormat a pattern.
 */
public final class BitFormatManager {
	private final Map<String, BitFormat> formats = new HashMap<String, BitFormat>();

	public BitFormat getFormat(String pattern) {
		// Null is a valid key here; its format returns values unchanged.
		BitFormat f = formats.get(pattern);
		if (f == null) {
			f = new BitFormat(pattern);
			formats.put(pattern, f);
		}
		return f;
	}
}
