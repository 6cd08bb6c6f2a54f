/*
 * Declares the calls that change a user's password; check a realm user's password, admin rights,
 * or permission for a command on a uri, with or without a version number; check password expiry
 * and audit state; and list realm and user names.
 */
package jet.server.userman;

import java.util.Enumeration;

/**
 * Authenticates the users of the realms and checks their permissions.
 */
public interface UserAuthenticator {

	String changePassword(String realmName, String implUserName, String userName, String oldPwd, String newPwd);
	boolean isPermissionOk(String realmName,String userName, String uri, String cmd);
	boolean isPermissionOk(String realmName,String userName, String uri,int versionNumber, String cmd);
	boolean isValidUser(String realmName,String userName, String password);
	boolean isValidAdminUser(String realmName, String userName, String password);
	String getPassword(String realmName, String userName);
	boolean checkExpire(String realmName, String userName);
	Enumeration getRealmNames();
	Enumeration getUserNames(String realmName);
	boolean getAuditState(String realmName, String userName, int type, boolean success);
}
