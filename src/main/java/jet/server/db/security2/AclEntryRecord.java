package jet.server.db.security2;

public class AclEntryRecord {

	public int getPermissions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPositive() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPrincipalType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPrincipalName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
