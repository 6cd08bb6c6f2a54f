package jet.server.db.security2;

public class ExtendAclEntryRecord {

	public String getPrincipalName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getPrincipalType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPermissions() {
		throw new UnsupportedOperationException("not written yet");
	}
}
