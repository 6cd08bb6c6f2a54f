/*
 * Builds user data for one realm from the user names a UserAuthenticator lists. Each call re-reads
 * the names, so results follow the authenticator's current list, and the users returned carry only
 * a name.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.secinfo.BaseUserImpl;
import jet.server.intf.security.ExSecurityData;
import jet.server.userman.UserAuthenticator;

public class SecurityDataImpl2 implements ExSecurityData {
	private UserAuthenticator userAuthenticator = null;

	private String realm = null;

	public SecurityDataImpl2(UserAuthenticator userAuthenticator, String realm) {
		this.userAuthenticator = userAuthenticator;
		this.realm = realm;
	}

	public jet.cs.jacl.BaseRole getRole(String roleName) {
		return null;
	}

	/**
	 * Walks the realm's names and returns a new BaseUserImpl holding userName on the first equal
	 * match; a null userName or no match gives null.
	 */
	public jet.cs.jacl.BaseUser getUser(String userName) {
		if (userName != null) {
			Enumeration e = userAuthenticator.getUserNames(realm);
			while (e.hasMoreElements()) {				
				if (e.nextElement().equals(userName)) {
					BaseUserImpl ret = new BaseUserImpl();
					ret.setName(userName);
					return ret;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps every listed name in a new BaseUserImpl. A null submitter gives an empty Vector, and
	 * any other submitter gets all names regardless of who it is.
	 */
	public Vector getAllUsers(String submitter) {
		Vector ret = new Vector();
		if (submitter != null) {
			Enumeration e = userAuthenticator.getUserNames(realm);
			while (e.hasMoreElements()) {
				String userName = (String) e.nextElement();
				BaseUserImpl user = new BaseUserImpl();
				user.setName(userName);
				ret.add(user);
			}
		}
		return ret;
	}

	public Vector getAllRoles(String submitter) {
		return new Vector();
	}

	public Vector getAllGroups(String submitter) {
		return new Vector();
	}

	public jet.server.intf.security.User[] getAllUsers() {
		return new jet.server.intf.security.User[0];
	}

	public jet.server.intf.security.Role[] getAllRoles() {
		return new jet.server.intf.security.Role[0];
	}

	public jet.server.intf.security.Group[] getAllGroups() {
		return new jet.server.intf.security.Group[0];
	}

	public jet.cs.jacl.JAcl getAcl(String resourcePath, int versionNumber) {
		return null;
	}

	public jet.cs.jacl.JAcl getExtendAcl() {
		return null;
	}

	public java.security.acl.Permission[] getUserPermissions(String userName, String resourcePath,
			int versionNumber) {
		return new java.security.acl.Permission[0];
	}

	public BaseGroup getGroup(String groupName) {
		return null;
	}

}
