/*
 * Receives changes to security data under a base path: principals added or removed, parent and sub
 * principal relations, resource permissions, and privileges. updateAll covers everything under the
 * path at once.
 */
package jet.server.api.custom.security;

public interface SecurityListener {
	public void updateAll(String basePath);

	public void addPrincipal(String basePath, String principal, int principalType);

	public void removePrincipal(String basePath, String principal, int principalType);

	/**
	 * A relation links a parent principal to a sub principal, each given with its int type.
	 */
	public void addRelation(String basePath, String parentPrincipal, int parentPrincipalType, String subPrincipal, int subPrincipalType);

	public void removeRelation(String basePath, String parentPrincipal, int parentPrincipalType, String subPrincipal, int subPrincipalType);

	public void updatePermissons(String basePath, String resourcePath, int versionNumber);

	public void updatePrivileges(String basePath, String principal, int principalType);
}
