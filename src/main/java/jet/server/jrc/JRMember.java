package jet.server.jrc;

public class JRMember {

	public int getID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSignature() {
		throw new UnsupportedOperationException("not written yet");
	}
}
