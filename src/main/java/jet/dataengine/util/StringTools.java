package jet.dataengine.util;

public class StringTools {

	public static boolean isEmptyStringArray(String[] s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isEmptyStringWithTrim(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
