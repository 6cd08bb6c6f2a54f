package jet.server.jrc.security.ldap.intf;

/**
 * A group of an LDAP directory, with its attributes ("description", "group_dn").
 */
public interface LDAPGroup {

	String getName();

	String getProperty(String key);
}
