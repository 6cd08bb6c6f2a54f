package jet.util;

/**
 * Helpers for texts; see JStringToolKit.
 */
public class StringToolKit {
	public static String[] splitString(String str, String delimiter) {
		return JStringToolKit.splitString(str, delimiter);
	}

	public static String replaceAll(String str, String target, String replacement) {
		return JStringToolKit.replaceAll(str, target, replacement);
	}
}
