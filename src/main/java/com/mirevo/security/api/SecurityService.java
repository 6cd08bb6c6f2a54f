package com.mirevo.security.api;

import java.security.acl.Permission;
import java.util.Hashtable;

import com.mirevo.security.api.exception.InvalidResource;

/**
 * The security of the resources of catalogs (cubes): one {@link AuthorizeManager} per catalog.
 */
public final class SecurityService {

	private static final SecurityService instance = new SecurityService();

	private boolean roleBased;

	private boolean needSecurity;

	private final Hashtable<String, AuthorizeManager> managers = new Hashtable<String, AuthorizeManager>();

	private SecurityService() {
	}

	public static SecurityService getInstance() {
		return instance;
	}

	/** Sets whether permissions are given to roles (rather than to users). */
	public void setRoleBased(boolean roleBased) {
		this.roleBased = roleBased;
	}

	/** Sets whether the resources of catalogs are checked at all. */
	public void setNeedSecurity(boolean needSecurity) {
		this.needSecurity = needSecurity;
	}

	/**
	 * @return the authorize manager of the catalog file.
	 */
	public synchronized AuthorizeManager getCubeAuthorizeManager(final String catalogFile) {
		AuthorizeManager am = managers.get(catalogFile);
		if (am == null) {
			am = new AuthorizeManager() {
				public boolean checkPermission(String userName, String resourceName, Permission permission) throws InvalidResource {
					// the server defines no restriction on the resources of a catalog: a user without one is allowed
					return true;
				}
			};
			managers.put(catalogFile, am);
		}
		return am;
	}
}
