/*
 * Exposes a SecurityService as ExSecurityData. The full user, role and group lists are given only
 * when the submitter is an administrator, and lookup failures become null. Every answer comes
 * straight from the service passed to the constructor, with nothing cached here.
 */
package jet.server.jrc.security;

import java.util.Vector;

import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.SecurityService;
import jet.server.log.ServiceLogger;

public class SecurityDataImplForAPI implements ExSecurityData {

	private SecurityService secServ;

	public SecurityDataImplForAPI(SecurityService secServ) {
		super();
		this.secServ = secServ;
	}

	/**
	 * Returns null, not an empty Vector, when submitter is not an administrator, so callers must
	 * tell a refused request from an empty list.
	 */
	public Vector getAllUsers(String submitter) {
		if (secServ.isAdminUser(submitter))
			return secServ.getAllUsers();
		else
			return null;
	}

	public Vector getAllRoles(String submitter) {
		if (secServ.isAdminUser(submitter))
			return secServ.getAllRoles();
		else
			return null;
	}

	public Vector getAllGroups(String submitter) {
		if (secServ.isAdminUser(submitter))
			return secServ.getAllGroups();
		else
			return null;
	}

	public jet.server.intf.security.User[] getAllUsers() {
		// don't support this method
		return new jet.server.intf.security.User[0];
	}

	public jet.server.intf.security.Role[] getAllRoles() {
		// don't support this method
		return new jet.server.intf.security.Role[0];
	}

	public jet.server.intf.security.Group[] getAllGroups() {
		// don't support this method
		return new jet.server.intf.security.Group[0];
	}

	public jet.cs.jacl.JAcl getAcl(String resourcePath, int versionNumber) {
		// don't support this method
		return null;
	}

	public jet.cs.jacl.JAcl getExtendAcl() {
		// don't support this method
		return null;
	}

	public java.security.acl.Permission[] getUserPermissions(String userName, String resourcePath,
			int versionNumber) {
		// don't support this method
		return new java.security.acl.Permission[0];
	}

	/**
	 * A NoSuchRoleException is logged at level 3 and becomes null; getUser and getGroup below
	 * follow the same pattern with their own exceptions.
	 */
	public jet.cs.jacl.BaseRole getRole(String roleName) {
		try {
			return secServ.getRole(roleName);
		} catch (NoSuchRoleException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}

	public jet.cs.jacl.BaseUser getUser(String userName) {
		try {
			return secServ.getUser(userName);
		} catch (NoSuchUserException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}

	public jet.cs.jacl.BaseGroup getGroup(String groupName) {
		try {
			return secServ.getGroup(groupName);
		} catch (NoSuchGroupException e) {
			ServiceLogger.logError(e, 3);
			return null;
		}
	}
}
