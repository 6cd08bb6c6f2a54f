package jet.util;

/**
 * Converts texts between the encodings a report names by number.
 */
public class Converter {
	/** No encoding: the text is left as it is. */
	public static final int UNKNOWN = -1;

	/** text read as fromEncoding, written as toEncoding. */
	public static String convertString(String text, int fromEncoding, int toEncoding) {
		if (text == null || fromEncoding == UNKNOWN || toEncoding == UNKNOWN || fromEncoding == toEncoding)
			return text;
		throw new UnsupportedOperationException("not written yet");
	}
}
