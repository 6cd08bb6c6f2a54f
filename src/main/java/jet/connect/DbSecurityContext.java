package jet.connect;

import jet.server.api.SecurityContext;

/**
 * The security context (user, roles, groups) that formulas of a query read.
 */
public class DbSecurityContext {

	private SecurityContext context;

	public DbSecurityContext() {
	}

	/** Takes the given security context. */
	public void set(SecurityContext context) {
		this.context = context;
	}

	public SecurityContext get() {
		return context;
	}
}
