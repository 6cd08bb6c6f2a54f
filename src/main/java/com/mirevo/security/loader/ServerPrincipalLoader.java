package com.mirevo.security.loader;

import java.security.Principal;
import java.util.Properties;
import java.util.Vector;

/**
 * Gives the security of catalogs the users, roles and groups of the server.
 */
public interface ServerPrincipalLoader {

	/** @return the users, as JRUser. */
	Vector getUsers();

	/** @return the groups, as JRGroup. */
	Vector getGroups();

	/** @return the principal of the name; type 0 is a role, 1 a group, 2 a user. */
	Principal getPrincipal(String principalName, int principalType);

	void preLoad(Properties properties) throws Exception;

	void confirmLoading();

	void recoverPreloadedPrincipals();
}
