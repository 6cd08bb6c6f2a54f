/*
 * getRecord and addRecord each take one String and throw UnsupportedOperationException on every
 * call.
 */
package jet.server.db.quartz;

public class LocksTable {

	public String getRecord(String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String string) {
		throw new UnsupportedOperationException("not written yet");
	}
}
