package jet.server.jrc;

import jet.server.api.SecurityWebAdaptor;

public class JRRemoteSecurityWebAdaptor {

	public JRRemoteSecurityWebAdaptor(SecurityWebAdaptor securityWebAdaptor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
