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

	/** text in the format. */
	public String format(String text) {
		throw new UnsupportedOperationException("not written yet");
	}
}
