package jet.universe.dsdriver;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the driver strings of user data sources by scheme.
 */
public class UDSDriverManager {

	private static final Hashtable drivers = new Hashtable();

	/** The driver strings registered for the scheme (an empty vector when there are none). */
	public static Vector getDriverStringsByScheme(String scheme) {
		Vector v = (Vector) drivers.get(scheme);
		return v == null ? new Vector() : v;
	}
}
