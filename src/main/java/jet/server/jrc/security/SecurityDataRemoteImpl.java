/*
 * Answers ExSecurityData queries by calling the SecurityAdapter given at construction. A
 * RemoteException from any call is logged at level 3 and turned into null, so null can mean the
 * remote call failed. The array-returning list methods request the lists as the fixed submitter
 * "admin" and copy the Vector into a typed array.
 */
package jet.server.jrc.security;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.SecurityAdapter;
import jet.server.log.ServiceLogger;

/**
 * If all security information of a Reportnet Server are stored on a Report Server,then this
 * SecurityData will be used to access these information on Remote Server.
 */
public class SecurityDataRemoteImpl implements ExSecurityData {
	private SecurityAdapter adapter;

	public SecurityDataRemoteImpl(SecurityAdapter adapter) {
		this.adapter = adapter;
	}

	public Vector getAllUsers(String submitter) {
		try {
			return adapter.getAllUsers(submitter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}

	public Vector getAllRoles(String submitter) {
		try {
			return adapter.getAllRoles(submitter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}

	public Vector getAllGroups(String submitter) {
		try {
			return adapter.getAllGroups(submitter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}

	/**
	 * Sizes the array from the Vector and copies into it with toArray; for example, a Vector of 4
	 * users gives a 4-element array. Every element must be a User, or toArray throws
	 * ArrayStoreException. If the remote call fails, users stays null and null is returned.
	 */
	public jet.server.intf.security.User[] getAllUsers() {
		jet.server.intf.security.User[] users = null;
		try {
			Vector allUsers = adapter.getAllUsers("admin");
			users = new jet.server.intf.security.User[allUsers.size()];
			allUsers.toArray(users);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
		}
		return users;
	}

	/**
	 * Follows the same copy as getAllUsers(); roles stays null if the remote call fails.
	 */
	public jet.server.intf.security.Role[] getAllRoles() {
		jet.server.intf.security.Role[] roles = null;
		try {
			Vector allRoles = adapter.getAllRoles("admin");
			roles = new jet.server.intf.security.Role[allRoles.size()];
			allRoles.toArray(roles);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
		}
		return roles;
	}

	public jet.server.intf.security.Group[] getAllGroups() {
		jet.server.intf.security.Group[] groups = null;
		try {
			Vector allGroups = adapter.getAllGroups("admin");
			groups = new jet.server.intf.security.Group[allGroups.size()];
			allGroups.toArray(groups);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
		}
		return groups;
	}

	public jet.cs.jacl.JAcl getAcl(String resourcePath, int versionNumber) {
		// don't support this method
		return null;
	}

	public jet.cs.jacl.JAcl getExtendAcl() {
		// don't support this
		return null;
	}

	public java.security.acl.Permission[] getUserPermissions(String userName, String resourcePath,
			int versionNumber) {
		// don't support this method
		return new java.security.acl.Permission[0];
	}

	/**
	 * Role, user and group lookups pass the name unchanged and return the adapter's answer as is,
	 * which may itself be null.
	 */
	public jet.cs.jacl.BaseRole getRole(String roleName) {
		try {
			return adapter.getRole(roleName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}

	}

	public jet.cs.jacl.BaseUser getUser(String userName) {
		try {
			return adapter.getUser(userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}

	public jet.cs.jacl.BaseGroup getGroup(String groupName) {
		try {
			return adapter.getGroup(groupName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}
}
