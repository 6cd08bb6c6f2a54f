package jet.server.jrc;

import jet.server.api.SecurityWebAdaptor;

import jet.server.api.rmi.RemoteSecurityWebAdaptor;

public class JRSecurityWebAdaptor implements SecurityWebAdaptor {

	public JRSecurityWebAdaptor(RemoteSecurityWebAdaptor rmSecurityWebAdaptor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEditing(int action) {
		throw new UnsupportedOperationException("not written yet");
	}
}
