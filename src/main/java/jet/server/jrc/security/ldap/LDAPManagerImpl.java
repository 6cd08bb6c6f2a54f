package jet.server.jrc.security.ldap;

import jet.server.jrc.security.ldap.intf.LDAPManager;

/**
 * The server's {@link LDAPManager}; its settings are those of {@link LDAPData}.
 */
public class LDAPManagerImpl implements LDAPManager {

	public LDAPManagerImpl() {
	}
}
