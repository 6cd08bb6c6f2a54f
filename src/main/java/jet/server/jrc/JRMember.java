package jet.server.jrc;

import jet.server.api.cluster.Member;

public class JRMember implements Member {

	public int getID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSignature() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getServerName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getHost() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPort() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBackupAdmin() {
		throw new UnsupportedOperationException("not written yet");
	}
}
