package jet.client.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Helpers of the client of the report server: escaping of URL paths, checks of responses.
 */
public final class APIUtil {
	private static final String HEX = "0123456789ABCDEF";

	private APIUtil() {
	}

	private static boolean isUnreserved(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
			|| c == '.' || c == '~';
	}

	private static void appendEscaped(StringBuffer buf, char c) {
		appendEscaped(buf, String.valueOf(c));
	}

	private static void appendEscaped(StringBuffer buf, String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = new byte[] {(byte) s.charAt(0)};
		}
		for (int i = 0; i < bytes.length; i++)
			buf.append('%').append(HEX.charAt((bytes[i] >> 4) & 0xF)).append(HEX.charAt(bytes[i] & 0xF));
	}

	/** The path with every character but the unreserved ones and '/' written as %XX (UTF-8). */
	public static String escapeURLPath(String path) {
		if (path == null)
			return null;
		StringBuffer buf = new StringBuffer(path.length() + 16);
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (isUnreserved(c) || c == '/')
				buf.append(c);
			else if (Character.isHighSurrogate(c) && i + 1 < path.length() && Character.isLowSurrogate(path.charAt(i + 1))) {
				appendEscaped(buf, path.substring(i, i + 2));
				i++;
			} else
				appendEscaped(buf, c);
		}
		return buf.toString();
	}

	/**
	 * The URL with only the characters a URL can't hold (blanks, controls, non-ASCII and the like)
	 * written as %XX (UTF-8); escapes already in it are kept.
	 */
	public static String escapeURLPathWhenNeed(String url) {
		if (url == null)
			return null;
		StringBuffer buf = new StringBuffer(url.length() + 16);
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (Character.isHighSurrogate(c) && i + 1 < url.length() && Character.isLowSurrogate(url.charAt(i + 1))) {
				appendEscaped(buf, url.substring(i, i + 2));
				i++;
			} else if (c <= 0x20 || c >= 0x7F || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^' || c == '`'
					|| c == '{' || c == '|' || c == '}')
				appendEscaped(buf, c);
			else
				buf.append(c);
		}
		return buf.toString();
	}

	/** Throws IOException when the HTTP response of conn is not OK (200). */
	public static void checkResponseOK(URLConnection conn) throws IOException {
		if (conn instanceof HttpURLConnection) {
			int code = ((HttpURLConnection) conn).getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("Response " + code + " " + ((HttpURLConnection) conn).getResponseMessage());
		}
	}
}
