package jet.server.util;

import java.util.StringTokenizer;

/**
 * Conversions between strings and other types.
 */
public class TypeUtil {

	private TypeUtil() {
	}

	/**
	 * The tokens of s separated by any of the delimiter characters; an empty array for null.
	 */
	public static String[] stringToArray(String s, String delim) {
		if (s == null)
			return new String[0];
		StringTokenizer st = new StringTokenizer(s, delim);
		String[] ret = new String[st.countTokens()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = st.nextToken();
		return ret;
	}
}
