package com.mirevo.report.convert;

/**
 * Gives the report schema converter.
 */
public class ConverterFactory {

	public static Converter getConverter() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Releases the converter and what it holds. */
	public static void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}
}
