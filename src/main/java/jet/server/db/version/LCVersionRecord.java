/*
 * Version record type whose constructor and every accessor throw UnsupportedOperationException. As
 * a result, no instance can be built and none of its own values can be read.
 */
package jet.server.db.version;

public class LCVersionRecord extends AbstractVersionRecord {

	public LCVersionRecord(int version, String string, int i, String string2, long lValue, String string3, long lValue2, String string4, String string5, String string6, String string7) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLcFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAuthor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAuthorEmail() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBuildinDescription() {
		throw new UnsupportedOperationException("not written yet");
	}
}
