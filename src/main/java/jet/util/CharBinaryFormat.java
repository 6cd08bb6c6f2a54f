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
	 * text as the encoding the pattern names holds it (a character it has no byte for becomes its
	 * replacement); text itself when this runtime has no such encoding.
	 */
	public String format(String text) {
		if (text == null || !java.nio.charset.Charset.isSupported(pattern))
			return text;
		java.nio.charset.Charset cs = java.nio.charset.Charset.forName(pattern);
		return new String(text.getBytes(cs), cs);
	}
}
