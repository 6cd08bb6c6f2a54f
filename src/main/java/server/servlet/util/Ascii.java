package server.servlet.util;

/**
 * Character tests and conversions of US-ASCII, on bytes and chars alike (both widen to int).
 */
public class Ascii {

	public static boolean isAlpha(int c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isDigit(int c) {
		return c >= '0' && c <= '9';
	}

	/** Space, tab, carriage return and line feed. */
	public static boolean isWhite(int c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	public static int toLower(int c) {
		if (c < 0)
			c &= 0xff;
		return (c >= 'A' && c <= 'Z') ? c - 'A' + 'a' : c;
	}

	/**
	 * Parses the unsigned decimal number in len bytes from off.
	 */
	public static int parseInt(byte[] b, int off, int len) throws NumberFormatException {
		if (b == null || len <= 0)
			throw new NumberFormatException();
		long n = 0;
		for (int i = off, end = off + len; i < end; i++) {
			int c = b[i];
			if (!isDigit(c))
				throw new NumberFormatException();
			n = n * 10 + (c - '0');
			if (n > Integer.MAX_VALUE)
				throw new NumberFormatException();
		}
		return (int) n;
	}
}
