/*
 * getResourceType and getResNumber each throw UnsupportedOperationException on any call.
 */
package jet.server.db.resource;

public class ResourceMapRecord {

	public int getResourceType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getResNumber() {
		throw new UnsupportedOperationException("not written yet");
	}
}
