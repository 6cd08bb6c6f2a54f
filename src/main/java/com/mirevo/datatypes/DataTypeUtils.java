package com.mirevo.datatypes;

import java.util.Vector;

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

	public static Vector getSQLTypeChoiceVector() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isCompareAble(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
