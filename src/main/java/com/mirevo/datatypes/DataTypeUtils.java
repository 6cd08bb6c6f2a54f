package com.mirevo.datatypes;

public class DataTypeUtils {

	public static String getDefaultFormat(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getDefaultHAlignment(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getDefaultVAlignment(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getSQLTypeChoiceVector() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isCompareAble(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
