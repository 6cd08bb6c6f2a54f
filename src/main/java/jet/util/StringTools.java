package jet.util;

/**
 * Tests of texts.
 */
public class StringTools {
	/** Whether s is null or has only white space. */
	public static boolean isEmptyStringWithTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Whether s is null or has only spaces (or other white space). */
	public static boolean nullOrAllSpaces(String s) {
		return isEmptyStringWithTrim(s);
	}

	/** Whether the array is null, empty or holds only null or blank texts. */
	public static boolean isEmptyStringArray(String[] a) {
		if (a == null)
			return true;
		for (int i = 0; i < a.length; i++)
			if (!isEmptyStringWithTrim(a[i]))
				return false;
		return true;
	}
}
