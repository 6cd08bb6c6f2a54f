package jet.server.api.admin.cfg;

/**
 * The configuration of the LDAP server that checks users.
 */
public interface ConfigurationLDAP {

	public boolean isValidLDAPUser(String userName, String password);

	public boolean isValidLDAPUserByDN(String userName, String dn, String password);

	/** Imports the LDAP user into the realm; null when done, else the error message. */
	public String autoImportLDAPUser(String userName, String password);
}
