/*
 * An in-memory Clob over a String, as Relation4ResultSetPool.putValue builds for CLOB columns; a
 * null String reads as empty text.
 */
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Clob;

import jet.dataengine.api.DSException;

/** A Clob held in a String. */
public class MirevoClobBaseString implements Clob {

	private final String text;

	public MirevoClobBaseString(String text) {
		this.text = text == null ? "" : text;
	}

	public long length() {
		return text.length();
	}

	public String getSubString(long pos, int length) throws DSException {
		// For "hello", pos 2 and length 3 pass (1 + 3 is at most 5) and return "ell"; pos 0, or an
		// end past 5, throws.
		if (pos < 1 || length < 0 || pos - 1 + length > text.length()) {
			throw new DSException(0, new Object[] { "Clob range " + pos + "+" + length + " outside 1.." + text.length() });
		}
		return text.substring((int) (pos - 1), (int) (pos - 1) + length);
	}
}
