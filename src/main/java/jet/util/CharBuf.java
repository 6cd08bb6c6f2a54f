package jet.util;

/**
 * The characters of a text object's run of text.
 */
public class CharBuf {
	private StringBuffer chars;

	public CharBuf(String text) {
		chars = new StringBuffer(text == null ? "" : text);
	}

	public String toString() {
		return chars.toString();
	}
}
