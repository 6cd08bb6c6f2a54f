package com.mirevo.jdbc.txt;

/**
 * Splits a text into tokens at delimiter characters, like java.util.StringTokenizer.
 */
public class StringTokenizer extends java.util.StringTokenizer {

	public StringTokenizer(String str, String delim) {
		super(str, delim);
	}

	public StringTokenizer(String str, String delim, boolean returnDelims) {
		super(str, delim, returnDelims);
	}
}
