package jet.server.db.security2;

public class AclRecord {

	public int getID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAclID() {
		throw new UnsupportedOperationException("not written yet");
	}
}
