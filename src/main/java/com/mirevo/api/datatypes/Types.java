package com.mirevo.api.datatypes;

public class Types {

	public static int dataLength(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getDataTypeName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getFuncSqlType(String s, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Boolean isBooleanType(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isNumeric(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isStringType(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isTimeType(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int sqlTypeToType(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int swapDataLength(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int typeToSQLType(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
