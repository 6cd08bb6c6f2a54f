/*
 * Serves security queries for remote RMI clients. Each call resolves the realm's SecurityService
 * or the shared security data through UserDataToolkit and delegates to it. Realm-scoped methods
 * look up the service by realmName on every call. Role, group, user and list lookups go to the
 * security data without a realm. Some methods catch lookup failures, log them and return null or
 * false, while the rest let checked exceptions reach the caller. The class declares no fields of
 * its own.
 */
package jet.server.jrc.security;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.acl.Permission;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.SecurityData;
import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.SecurityAdapter;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.log.ServiceLogger;

/**
 * Implements remote interface.
 */
public class SecurityAdapterImpl extends UnicastRemoteObject implements SecurityAdapter {
	/**
	 * The port comes from the server environment through CSUtil.parseInt with 0 as the default;
	 * with port 0, UnicastRemoteObject exports on an anonymous port chosen by the RMI runtime.
	 */
	public SecurityAdapterImpl() throws RemoteException {
		// Called by RMI Server.We should export the remote object to receive the calls from
		// remote clients.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
	}

	/**
	 * The first argument tells the service whether implUserName is an administrator, so the
	 * service can decide whether implUserName may change userName's password. An unknown user is
	 * logged at level 2 and yields null instead of an exception.
	 */
	public String changePassword(String realmName, String implUserName, String userName, String oldPwd, String newPwd) throws RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		try {
			return secServ.changePassword(secServ.isAdminUser(implUserName), implUserName, oldPwd, userName, newPwd);
		} catch (NoSuchUserException e) {
			ServiceLogger.logError(e, 2);
			return null;
		}

	}

	/**
	 * Grants access only if every permission parsed from cmd passes for userName on uri. The first
	 * failed check, unknown user or unknown resource returns false. A cmd that parses to no
	 * permissions returns true, because the loop never runs.
	 */
	public boolean isPermissionOk(String realmName, String userName, String uri, int versionNumber, String cmd) throws java.rmi.RemoteException {

		ResourceTreeManagerImpl rscManager = UserDataToolkit.getResourceManager(realmName);
		Vector permissions = JSPermissionImpl.parseCmds(cmd);
		for (int i = 0; i < permissions.size(); i++) {
			try {
				// A positive version number such as 3 checks that specific version; 0 or a
				// negative value falls through to the check without a version.
				if (versionNumber > 0) {
					if (!rscManager.checkPermission(uri, versionNumber, userName, (Permission) permissions.elementAt(i)))
						return false;
				} else {
					if (!rscManager.checkPermission(uri, userName, (Permission) permissions.elementAt(i)))
						return false;
				}
			} catch (NoSuchUserException e) {
				return false;
			} catch (UnknownResource e) {
				return false;
			}
		}
		return true;
	}

	public boolean checkPrivilege(String realmName, String userName, String privilege) {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.checkPrivilege(userName, privilege);
	}

	public boolean isValidUser(String realmName, String userName, String password) throws java.rmi.RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.isValidUser(userName, password);

	}

	/**
	 * The && short-circuits, so the admin check runs only after isValidUser has accepted the
	 * credentials.
	 */
	public boolean isValidAdminUser(String realmName, String userName, String password) throws java.rmi.RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.isValidUser(userName, password) && secServ.isAdminUser(userName);
	}

	public boolean isAdminUser(String realmName, String userName) throws java.rmi.RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.isAdminUser(userName);
	}

	public String getPassword(String realmName, String userName) throws java.rmi.RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		try {
			return secServ.getPassword(userName);
		} catch (NoSuchUserException e) {
			ServiceLogger.logError(e, 2);
		}
		return null;
	}

	public Vector getUserNames(String realmName) throws java.rmi.RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.getAllUsersName();
	}

	/**
	 * Unknown users are logged and give false rather than an error, so false can mean either an
	 * audit state of false or a missing user.
	 */
	public boolean getAuditState(String realmName, String userName, int type, boolean success) throws java.rmi.RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		try {
			return secServ.getAuditState(userName, type, success);
		} catch (NoSuchUserException e) {
			ServiceLogger.logError(e, 2);
		}
		return false;
	}

	/**
	 * Role, group and user lookups use the shared security data from UserDataToolkit and take no
	 * realm, unlike the realm-scoped methods above.
	 */
	public BaseRole getRole(String roleName) throws RemoteException {
		SecurityData secData = UserDataToolkit.getSecurityData();
		return secData.getRole(roleName);
	}

	public BaseGroup getGroup(String groupName) throws RemoteException {
		SecurityData secData = UserDataToolkit.getSecurityData();
		return secData.getGroup(groupName);

	}

	public BaseUser getUser(String userName) throws RemoteException {
		SecurityData secData = UserDataToolkit.getSecurityData();
		return secData.getUser(userName);

	}

	/**
	 * The submitter is passed unchanged to the security data, whose implementation decides what it
	 * yields for that caller.
	 */
	public java.util.Vector getAllUsers(String submitter) throws RemoteException {
		ExSecurityData secData = UserDataToolkit.getSecurityData();
		return secData.getAllUsers(submitter);
	}

	public java.util.Vector getAllRoles(String submitter) throws RemoteException {
		ExSecurityData secData = UserDataToolkit.getSecurityData();
		return secData.getAllRoles(submitter);
	}

	public java.util.Vector getAllGroups(String submitter) throws RemoteException {
		ExSecurityData secData = UserDataToolkit.getSecurityData();
		return secData.getAllGroups(submitter);
	}

	public boolean checkExpire(String realmName, String userName) throws RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.isExpired(userName);
	}

	public Vector getUserNamesByGroup(String realmName, String groupName) throws NoSuchGroupException,RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.getUsersNameByGroup(groupName);
	}

	public Vector getUserNamesByRole(String realmName, String roleName) 
	                                                throws NoSuchRoleException,RemoteException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.getUsersNameByRole(roleName);
	}

	/**
	 * This method declares no RemoteException, so the role and group exceptions from the service
	 * reach the caller unchanged.
	 */
	public Vector getAllUserNamesByReferedRole(String realmName,String roleName)
		                      	throws NoSuchRoleException,NoSuchGroupException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.getAllUserNamesByReferedRole(roleName);
	}

	public Vector getAllContainedUserNamesByGroup(String realmName,String groupName) throws NoSuchGroupException {
		SecurityService secServ = UserDataToolkit.getSecurityService(realmName);
		return secServ.getAllContainedUserNamesByGroup(groupName);
	}	
	
}
