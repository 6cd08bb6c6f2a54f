package jet.util;

import java.util.Vector;

/**
 * Helpers for texts.
 */
public class JStringToolKit {
	/**
	 * The parts of str between the occurrences of delimiter (a whole text, not a pattern),
	 * empty parts included: "a\007\007c" split by "\007" gives "a", "", "c". A null str gives
	 * no part.
	 */
	public static String[] splitString(String str, String delimiter) {
		if (str == null)
			return new String[0];
		if (delimiter == null || delimiter.length() == 0)
			return new String[] { str };
		Vector parts = new Vector();
		int from = 0, at;
		while ((at = str.indexOf(delimiter, from)) >= 0) {
			parts.addElement(str.substring(from, at));
			from = at + delimiter.length();
		}
		parts.addElement(str.substring(from));
		String[] r = new String[parts.size()];
		parts.copyInto(r);
		return r;
	}

	/** str with every occurrence of target (a whole text) replaced by replacement. */
	public static String replaceAll(String str, String target, String replacement) {
		if (str == null || target == null || target.length() == 0)
			return str;
		return str.replace(target, replacement == null ? "" : replacement);
	}
}
