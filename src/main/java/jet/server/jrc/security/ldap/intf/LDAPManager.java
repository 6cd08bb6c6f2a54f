package jet.server.jrc.security.ldap.intf;

/**
 * Reaches the LDAP directory that the server takes users and groups from.
 */
public interface LDAPManager {
}
