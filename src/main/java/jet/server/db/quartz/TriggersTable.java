/*
 * getAllTriggersName declares an ArrayList of TriggerRecord and throws
 * UnsupportedOperationException on every call.
 */
package jet.server.db.quartz;

import java.util.ArrayList;

public class TriggersTable {

	public ArrayList<TriggerRecord> getAllTriggersName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
