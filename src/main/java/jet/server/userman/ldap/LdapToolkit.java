package jet.server.userman.ldap;

import jet.server.jrc.security.ldap.LDAPData;

/**
 * Brings the users and groups of the LDAP directory into the server.
 */
public final class LdapToolkit {

	private LdapToolkit() {
	}

	/**
	 * At server start: where LDAP support is on, takes the users of the directory into the
	 * active realm.
	 */
	public static void runAtServerStart() {
		if (!"true".equals(LDAPData.getProperty("enableLDAPSupport")))
			return;
		throw new UnsupportedOperationException("not written yet");
	}
}
