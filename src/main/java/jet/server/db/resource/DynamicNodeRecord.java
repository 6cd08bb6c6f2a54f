/*
 * A NodeRecord subtype that adds only getters, and each of them throws
 * UnsupportedOperationException, so the working members are the ones inherited from NodeRecord. It
 * declares no constructor and is therefore built through NodeRecord's no-argument constructor,
 * with node type 0, ID 0 and linked catalog ID -1 until setters change them.
 */
package jet.server.db.resource;

public class DynamicNodeRecord extends NodeRecord {

	public String getDefaultLinkedCatalog() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDefaultLinkedCatalogID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getEnableDefaultLinkedCatalog() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getUsingInherited() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableNLS() {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRoot() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getrealPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableArchivePolicy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMaxVersionAmount() {
		throw new UnsupportedOperationException("not written yet");
	}
}
