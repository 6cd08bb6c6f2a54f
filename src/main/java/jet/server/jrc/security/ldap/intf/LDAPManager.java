package jet.server.jrc.security.ldap.intf;

import jet.server.api.admin.cfg.ConfigurationLDAP;

/**
 * Reaches the LDAP directory that the server takes users and groups from.
 */
public interface LDAPManager extends ConfigurationLDAP {
}
