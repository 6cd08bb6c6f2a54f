package jet.server.jrc;

import jet.server.api.rmi.RemoteSecurityWebAdaptor;

public class JRSecurityWebAdaptor {

	public JRSecurityWebAdaptor(RemoteSecurityWebAdaptor rmSecurityWebAdaptor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
