package jet.server.jrc.security.ldap.intf;

/**
 * A user of an LDAP directory, with its attributes ("full_name", "description", "email",
 * "ldapuser_dn").
 */
public interface LDAPUser {

	String getName();

	String getProperty(String key);
}
