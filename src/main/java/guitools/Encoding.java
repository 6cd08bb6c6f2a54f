package guitools;

import java.nio.charset.Charset;

/**
 * The text encoding of the program: the system's default one.
 */
public class Encoding {
	public static String getEncoding() {
		return Charset.defaultCharset().name();
	}
}
