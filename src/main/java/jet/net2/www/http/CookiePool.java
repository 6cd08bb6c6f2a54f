package jet.net2.www.http;

import java.util.Hashtable;

/**
 * The cookies of the client's connections, by host, port and path.
 */
public class CookiePool {
	private static final Hashtable<String, String> cookies = new Hashtable<String, String>();

	private static String key(String host, int port, String path) {
		return host + ":" + port + (path == null ? "/" : path);
	}

	/** Sets the cookie of the connections to host and port under path. */
	public static void addCookie(String cookie, String host, int port, String path) {
		cookies.put(key(host, port, path), cookie);
	}

	/** The cookie of host, port and path; null when none. */
	public static String getCookie(String host, int port, String path) {
		return cookies.get(key(host, port, path));
	}
}
