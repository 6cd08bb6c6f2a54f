package com.mirevo.report.convert;

/**
 * Gives the report schema converter.
 */
public class ConverterFactory {
	private static Converter converter;

	public static synchronized Converter getConverter() {
		if (converter == null)
			converter = new ReportSchemaConverter();
		return converter;
	}

	/** Releases the converter and what it holds. */
	public static synchronized void destroy() {
		converter = null;
	}
}
