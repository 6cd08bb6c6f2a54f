package toolkit.db;

import java.util.Vector;

/**
 * Helpers for SQL texts and names: parameter references ("@name" or "@\"name\""), special
 * fields, and the default formats of date and time values.
 */
public class DbTools {

	public static final String DEF_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DEF_TIME_FORMAT = "HH:mm:ss";
	public static final String DEF_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** The characters, besides letters and digits, allowed in names without quoting. */
	public static final String sExtraNameChar = "_";
	/** The character that quotes names. */
	public static final String sQuoteChar = "\"";

	/** The special fields: their reference names and their index (see isSpecialField). */
	private static final String[] SPECIAL_FIELDS = { "UserName" };

	/**
	 * The index of the special field of the given name (ignoring case): 0 for the user name;
	 * -1 when the name is not a special field.
	 */
	public static int isSpecialField(String name) {
		if (name == null)
			return -1;
		for (int i = 0; i < SPECIAL_FIELDS.length; i++)
			if (SPECIAL_FIELDS[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	/**
	 * Takes the first parameter reference out of strBuf: strBefore is set to the text before it,
	 * and that text and the reference are removed from strBuf. The name is given without "@" and
	 * quotes. When strBuf holds no reference, strBefore is set to all of it, strBuf is emptied and
	 * null is given.
	 */
	public static String getFirstParameterNameInString(StringBuffer strBuf, StringBuffer strBefore) {
		strBefore.setLength(0);
		String s = strBuf.toString();
		int from = 0;
		while (true) {
			int at = s.indexOf('@', from);
			if (at == -1 || at + 1 >= s.length()) {
				strBefore.append(s);
				strBuf.setLength(0);
				return null;
			}
			int start = at + 1;
			String name = null;
			int end = -1;
			if (s.charAt(start) == '"') {
				int close = s.indexOf('"', start + 1);
				if (close != -1) {
					name = s.substring(start + 1, close);
					end = close + 1;
				}
			} else {
				int i = start;
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i))
						|| sExtraNameChar.indexOf(s.charAt(i)) != -1))
					i++;
				if (i > start) {
					name = s.substring(start, i);
					end = i;
				}
			}
			if (name == null) {
				from = start;
				continue;
			}
			strBefore.append(s.substring(0, at));
			strBuf.delete(0, end);
			return name;
		}
	}

	/** The names of the parameters (and special fields) referred to in the SQL text, in order. */
	public static Vector getMappingNamesInRawSql(String sql) {
		Vector ret = new Vector();
		if (sql == null)
			return ret;
		StringBuffer buf = new StringBuffer(sql);
		StringBuffer before = new StringBuffer();
		String name;
		while ((name = getFirstParameterNameInString(buf, before)) != null)
			ret.addElement(name);
		return ret;
	}

	/** True when both strings are null, or equal. */
	public static boolean isStringSameNull(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/** True when the vector holds a string equal to the given one, ignoring case. */
	public static boolean hasTheStringInVector(String s, Vector v) {
		if (v == null)
			return false;
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o != null && o.toString().equalsIgnoreCase(s))
				return true;
		}
		return false;
	}
}
