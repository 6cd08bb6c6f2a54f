/*
 * Exposes the SecurityWebAdaptor API by forwarding each editability query to the
 * SecurityWebUIController given at construction.
 */
package jet.server.jrc.security;

import jet.server.api.SecurityWebAdaptor;
import jet.server.intf.security.SecurityWebUIController;

public class SecurityWebAdaptorImpl implements SecurityWebAdaptor {
	private SecurityWebUIController securityWebUIController;

	public SecurityWebAdaptorImpl(SecurityWebUIController securityWebUIController) {
		this.securityWebUIController = securityWebUIController;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.SecurityWebAdaptor#isEditing(int)
	 */
	@Override
	public boolean isEditing(int action) {
		// The action code passes through unchanged, so its meaning comes from the controller's
		// mapping.
		return securityWebUIController.isEditing(action);
	}

}
