package jet.util;

/**
 * A format of texts given by a pattern.
 */
public class CharBinaryFormat {
	private String pattern;

	public CharBinaryFormat(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	/**
	 * text in the format: each X of the pattern takes the next character of the text, other
	 * characters of the pattern stand as they are, and a pattern ending in "..." goes on with the
	 * rest of the text (so "XXXXXXXXX..." shows the text itself); the format ends with the text.
	 */
	public String format(String text) {
		if (text == null || pattern == null)
			return text;
		StringBuffer ret = new StringBuffer();
		int t = 0;
		for (int p = 0; p < pattern.length() && t < text.length(); p++) {
			if (pattern.startsWith("...", p) && p + 3 == pattern.length())
				return ret.append(text.substring(t)).toString();
			ret.append(pattern.charAt(p) == 'X' ? text.charAt(t++) : pattern.charAt(p));
		}
		return ret.toString();
	}
}
