package jet.net2.www.http;

/**
 * The settings of the secure connections of the client.
 */
public class SSLClient {
	/** True when the client runs in an applet. */
	public static boolean isInApplet = false;
}
