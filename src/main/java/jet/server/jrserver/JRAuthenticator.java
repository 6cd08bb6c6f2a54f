package jet.server.jrserver;

import java.rmi.RemoteException;

import jet.server.api.Authenticator;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;

/**
 * Authenticator class is used to make authentication checks for JRServer.
 */

public class JRAuthenticator implements Authenticator
{
	public JRAuthenticator()
	{
	}

	/*
	 * validate user's information: realm, userID or password
	 */
	public boolean isValidUser(String realm, String userID, String password)
	{
		try{
		    return UserDataToolkit.securityAdapter.isValidUser(realm, userID, password);
		}
		catch(RemoteException ex){
			// A remote failure is logged and reported as false, so callers see the same result for
			// a refusal and for an unreachable security adapter.
			ServiceLogger.logError(ex, 3);
			return false;
		}
	}

	/*
	 * validate admin user's information: realm, userID or password
	 */
	public boolean isValidAdminUser (String realm, String userID, String password)
	{
		try{
		    return UserDataToolkit.securityAdapter.isValidAdminUser(realm, userID, password);
		}
		catch(RemoteException ex){
			ServiceLogger.logError(ex, 3);
			return false;
		}
	}

	/*
	 * check if user's operation is permissible
	 */
	public boolean isPermissionOk(String realm, String userID, String resName, String accessType)
	{
		// Same check as the versioned form, with versionID fixed at -1.
		return isPermissionOk(realm, userID, resName, -1, accessType);
	}

	/*
	 * check if user's operation on particular version is permissible
	 */
	public boolean isPermissionOk(String realm, String userID, String resName,
			int versionID, String accessType)
	{
		try{
			return UserDataToolkit.securityAdapter.isPermissionOk(realm, userID, resName, versionID, accessType);
		}
		catch(RemoteException ex){
			ServiceLogger.logError(ex, 3);
			return false;
		}
	}

	/*
	 * change password
	 */
	public String changePassword (String realm, String by, String who, String old, String current)
	{
		try{
			return UserDataToolkit.securityAdapter.changePassword(realm, by, who, old, current);
		}
		catch(RemoteException ex){
			ServiceLogger.logError(ex, 3);
			// On a remote failure this logs and returns null instead of throwing.
			return null;
		}
	}

	public boolean checkPrivilege(String realm, String userID, String privilege)
	{
		try{
			return UserDataToolkit.securityAdapter.checkPrivilege(realm, userID, privilege);
		}
		catch(RemoteException ex){
			ServiceLogger.logError(ex, 3);
			return false;
		}
	}
}
