/*
 * Supplies LDAPManager's three methods through a public no-argument constructor; the class keeps
 * no fields, so its instances hold no state of their own.
 */
package jet.server.jrc.security.ldap;

import jet.server.jrc.security.ldap.intf.LDAPManager;

/**
 * The server's {@link LDAPManager}; its settings are those of {@link LDAPData}.
 */
public class LDAPManagerImpl implements LDAPManager {

	/**
	 * Takes no settings and reads nothing when constructed.
	 */
	public LDAPManagerImpl() {
	}

	public boolean isValidLDAPUser(String userName, String password) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidLDAPUserByDN(String userName, String dn, String password) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String autoImportLDAPUser(String userName, String password) {
		throw new UnsupportedOperationException("not written yet");
	}
}
