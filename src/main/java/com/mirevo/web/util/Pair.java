/*
 * Holds two public, mutable strings; toString joins them with '=', so nulls print as "null".
 */
package com.mirevo.web.util;

import java.io.Serializable;

/**
 * A left and a right string.
 */
public final class Pair implements Serializable {
	private static final long serialVersionUID = 1L;

	public String L;
	public String R;

	public Pair(String l, String r) {
		this.L = l;
		this.R = r;
	}

	public String toString() {
		return L + "=" + R;
	}
}
