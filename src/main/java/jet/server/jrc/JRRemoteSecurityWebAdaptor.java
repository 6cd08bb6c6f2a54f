package jet.server.jrc;

import jet.server.api.rmi.RemoteSecurityWebAdaptor;

import jet.server.api.SecurityWebAdaptor;

public class JRRemoteSecurityWebAdaptor implements RemoteSecurityWebAdaptor {

	public JRRemoteSecurityWebAdaptor(SecurityWebAdaptor securityWebAdaptor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
