/*
 * Answers authentication questions by delegating to a new UserProviderDBImpl created on each call,
 * so no provider state is held between calls. It reports a single realm named defaultRealm, does
 * nothing with registered listeners and reports editing as disabled.
 */
package jet.server.jrc.security.custom;

import java.util.Iterator;
import java.util.Vector;

import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.SecurityListener;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;

/**
 * An example provider for user authentication, which checks the users kept in the server's database.
 */
public class DefaultAuthenticationProvider implements AuthenticationProvider {


	@Override
	public boolean isValidUser(String realmName, String userName,
			String password) {
		return new UserProviderDBImpl().isValidUser(realmName, userName, password);
	}

	@Override
	public boolean isAdminUser(String realmName, String userName) {
		return new UserProviderDBImpl().isAdminUser(realmName, userName);
	}

	@Override
	public String changePassword(String realmName, String implUserName,
			String userName, String oldPwd, String newPwd) {
		return null;
	}
	
	/**
	 * A new Vector is built on each call, so removing through the returned iterator cannot change
	 * what later calls return.
	 */
	public Iterator getRealmNames() {
		Vector vec = new Vector();
		vec.addElement("defaultRealm");
		return vec.iterator();
	}

	@Override
	public void addSecurityListener(SecurityListener listener) {
		
	}

	@Override
	public boolean isEnableEdit() {
		return false;
	}

}
