package jet.server.db.security2;

public class GroupRecord {

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBuiltin() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
