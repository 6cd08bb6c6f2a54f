package jet.client.api;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;

/**
 * The connections of a client of the report server: proxy, socket time out, connections to URLs.
 */
public class BaseJRClient {
	/** The time out of the sockets of the client, in milliseconds: the viewer applet's 30 seconds. */
	private static int socketTimeout = 30000;

	/** The time out of the sockets of the client, in milliseconds. */
	public static int getSocketTimeout() {
		return socketTimeout;
	}

	/** Connects through the proxy at host and port. */
	public static void setProxy(String host, String port) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A connection to url with the client's settings, not yet opened. */
	public static URLConnection getConnection(URL url) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Opens conn, asking the user in frame for what the server needs; returns it opened. */
	public static URLConnection openConnection(JFrame frame, URLConnection conn) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
