package jet.acl;

import jet.server.api.SecurityContext;

/**
 * The security of a data set: its record level (RLS) and column level (CLS) rules, and who is
 * administrator of it.
 */
public interface JetAcl {
	/** Whether column level security is set. */
	public boolean isValidCLS();

	/** Whether record level security is set. */
	public boolean isValidRLS();

	/** Whether the user userName is not restricted by this security. */
	public boolean isAdminUser(String userName);

	/** Whether the user of context is not restricted by this security. */
	public boolean isAdmin(SecurityContext context);
}
