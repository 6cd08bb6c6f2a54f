package jet.server.jrc;

import jet.server.api.SecurityWebAdaptor;
import jet.server.api.rmi.RemoteSecurityWebAdaptor;

/**
 * The security web adaptor of the cluster admin server, as another member sees it.
 */
public class JRSecurityWebAdaptor implements SecurityWebAdaptor {

	private final RemoteSecurityWebAdaptor remote;

	public JRSecurityWebAdaptor(RemoteSecurityWebAdaptor remote) {
		this.remote = remote;
	}

	/** Asks the admin server whether the action may edit. */
	public boolean isEditing(int action) {
		throw new UnsupportedOperationException("not written yet");
	}
}
