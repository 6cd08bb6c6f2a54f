/*
 * Both permission conversions throw UnsupportedOperationException on every call, so neither one
 * returns a value to its caller.
 */
package jet.server.tools.migration;

import java.util.Enumeration;

public class TurnToNewPermissions {

	public static Object toNewPermissions(Enumeration entry, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int turnPermissionsToCode(Object object) {
		throw new UnsupportedOperationException("not written yet");
	}
}
