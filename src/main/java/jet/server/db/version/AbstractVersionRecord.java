package jet.server.db.version;

/**
 * A version record of the server's version tables: of a catalog, report, library component or
 * result. What every kind has stands here.
 */
public abstract class AbstractVersionRecord {

	public int getVersionID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getVersionName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCreator() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getCreatedTime() {
		throw new UnsupportedOperationException("not written yet");
	}
}
