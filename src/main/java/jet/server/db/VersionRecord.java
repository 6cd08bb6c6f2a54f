/*
 * Version record whose getValues hands back its column values as DbValue objects.
 */
package jet.server.db;

import jet.connect.DbValue;

public class VersionRecord {

	public DbValue[] getValues() {
		throw new UnsupportedOperationException("not written yet");
	}
}
