package jet.dataengine.util;

public class StringTools {

	/** True for a null or empty array. */
	public static boolean isEmptyStringArray(String[] s) {
		return s == null || s.length == 0;
	}

	/** True for null, "" and a string of blanks only. */
	public static boolean isEmptyStringWithTrim(String s) {
		return s == null || s.trim().length() == 0;
	}
}
