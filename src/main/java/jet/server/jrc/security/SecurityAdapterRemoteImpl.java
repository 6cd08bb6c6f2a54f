package jet.server.jrc.security;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.intf.security.SecurityAdapter;

public class SecurityAdapterRemoteImpl extends UnicastRemoteObject implements SecurityAdapter {

	private SecurityAdapter remoteAdapter;

	public SecurityAdapterRemoteImpl(SecurityAdapter remoteAdapter) throws RemoteException {
		// Called by RMI Server.We should export the remote object to receive the calls from
		// remote clients.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.remoteAdapter = remoteAdapter;
	}

	public String changePassword(String realmName, String implUserName, String userName,
			String oldPwd, String newPwd) throws RemoteException {
		return remoteAdapter.changePassword(realmName, implUserName, userName, oldPwd, newPwd);
	}

	/**
	 * Check if the requested user have right to access the resource with the specified URI,
	 * VersionNumber,Permission
	 * 
	 * @param uri
	 *            String, URI of the resource that requested user want to access.
	 * @param versionNumber
	 *            int, version number of the resource that requested user want to access. If version
	 *            number is invalid, then the check for version will be omitted.
	 * @param cmd
	 *            String, cmd of the permission that requested user want to have
	 * @exception RemoteException
	 */
	public boolean isPermissionOk(String realmName, String userName, String uri,
			int versionNumber, String cmd) throws java.rmi.RemoteException {
		return remoteAdapter.isPermissionOk(realmName, userName, uri, versionNumber, cmd);
	}

	public boolean checkPrivilege(String realmName, String userName, String privilege)
			throws RemoteException {
		return remoteAdapter.checkPrivilege(realmName, userName, privilege);
	}

	public boolean isValidUser(String realmName, String userName, String password) throws RemoteException {
		return remoteAdapter.isValidUser(realmName, userName, password);
	}

	public boolean isValidAdminUser(String realmName, String userName, String password) throws RemoteException {
		return remoteAdapter.isValidAdminUser(realmName, userName, password);
	}

	public boolean isAdminUser(String realmName, String userName) throws RemoteException {
		return remoteAdapter.isAdminUser(realmName, userName);
	}

	public java.util.Vector getUserNames(String realmName) throws RemoteException {
		return remoteAdapter.getUserNames(realmName);
	}

	public String getPassword(String realmName, String userName) throws RemoteException {
		return remoteAdapter.getPassword(realmName, userName);
	}

	public boolean checkExpire(String realmName, String userName) throws RemoteException {
		return remoteAdapter.checkExpire(realmName, userName);
	}

	public boolean getAuditState(String realmName, String userName, int type, boolean success)
			throws java.rmi.RemoteException {
		return remoteAdapter.getAuditState(realmName, userName, type, success);
	}

	public BaseRole getRole(String roleName) throws RemoteException {
		return remoteAdapter.getRole(roleName);
	}

	public BaseUser getUser(String userName) throws RemoteException {
		return remoteAdapter.getUser(userName);
	}

	public BaseGroup getGroup(String groupName) throws java.rmi.RemoteException {
		return remoteAdapter.getGroup(groupName);
	}

	public java.util.Vector getAllUsers(String submitter) throws RemoteException {
		return remoteAdapter.getAllUsers(submitter);
	}

	public java.util.Vector getAllRoles(String submitter) throws RemoteException {
		return remoteAdapter.getAllRoles(submitter);
	}

	public java.util.Vector getAllGroups(String submitter) throws java.rmi.RemoteException {
		return remoteAdapter.getAllGroups(submitter);
	}

	
	public Vector getUserNamesByGroup(String realmName, String groupName) throws NoSuchGroupException,RemoteException {
		return remoteAdapter.getUserNamesByGroup(realmName,groupName);
	}
	
	public Vector getUserNamesByRole(String realmName, String roleName) throws NoSuchRoleException,RemoteException {
		return remoteAdapter.getUserNamesByRole(realmName,roleName);
	}
	
	public Vector getAllUserNamesByReferedRole(String realmName,String roleName)
	                        throws NoSuchRoleException,NoSuchGroupException,RemoteException {
		return remoteAdapter.getAllUserNamesByReferedRole(realmName,roleName);
	}
	
	public Vector getAllContainedUserNamesByGroup(String realmName,String groupName) 
										throws NoSuchGroupException,RemoteException {
		return remoteAdapter.getAllContainedUserNamesByGroup(realmName,groupName);
	}	
}
