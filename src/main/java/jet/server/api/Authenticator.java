/*
 * Checks a user's password, admin status, access to a named resource and privileges, all within a
 * named realm, and changes a password.
 */
package jet.server.api;

public interface Authenticator {
	public boolean isValidUser(String realm, String userID, String password);

	public boolean isValidAdminUser(String realm, String userID, String password);

	public boolean isPermissionOk(String realm, String userID, String resName, String accessType);

	/**
	 * Takes a version ID as well, so access can be asked for one version of the resource.
	 */
	public boolean isPermissionOk(String realm, String userID, String resName, int versionID, String accessType);

	public String changePassword(String realm, String by, String who, String old, String current);

	public boolean checkPrivilege(String realm, String userID, String privilege);
}
