/*
 * Remote interface for security checks and lookups, so every method declares RemoteException as
 * RMI requires. Most calls take the realm name first. Role, group and user lookups return
 * BaseRole, BaseGroup and BaseUser, and the getAll lists take a submitter name instead of a realm.
 */
package jet.server.intf.security;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;

public interface SecurityAdapter extends Remote {

	/**
	 * Takes both implUserName and userName besides the old and new passwords, and returns a
	 * String.
	 */
	String changePassword(String realmName, String implUserName, String userName, String oldPwd, String newPwd) throws RemoteException;
	/**
	 * Checks a command string against a URI at a given version number for a user in a realm.
	 */
	boolean isPermissionOk(String realmName, String userName, String uri, int versionNumber, String cmd) throws RemoteException;
	boolean checkPrivilege(String realmName, String userName, String privilege) throws RemoteException;
	boolean isValidUser(String realmName, String userName, String password) throws RemoteException;
	boolean isValidAdminUser(String realmName, String userName, String password) throws RemoteException;
	boolean isAdminUser(String realmName, String userName) throws RemoteException;
	String getPassword(String realmName, String userName) throws RemoteException;
	Vector getUserNames(String realmName) throws RemoteException;
	/**
	 * Takes an int type and a success flag for the user and returns a boolean.
	 */
	boolean getAuditState(String realmName, String userName, int type, boolean success) throws RemoteException;
	BaseRole getRole(String roleName) throws RemoteException;
	BaseGroup getGroup(String groupName) throws RemoteException;
	BaseUser getUser(String userName) throws RemoteException;
	Vector getAllUsers(String submitter) throws RemoteException;
	Vector getAllRoles(String submitter) throws RemoteException;
	Vector getAllGroups(String submitter) throws RemoteException;
	boolean checkExpire(String realmName, String userName) throws RemoteException;
	/**
	 * Group and role member lookups add NoSuchGroupException or NoSuchRoleException to
	 * RemoteException.
	 */
	Vector getUserNamesByGroup(String realmName, String groupName) throws NoSuchGroupException, RemoteException;
	Vector getUserNamesByRole(String realmName, String roleName) throws NoSuchRoleException, RemoteException;
	/**
	 * Declares both NoSuchRoleException and NoSuchGroupException, so a caller must handle either.
	 */
	Vector getAllUserNamesByReferedRole(String realmName, String roleName) throws NoSuchRoleException, NoSuchGroupException, RemoteException;
	Vector getAllContainedUserNamesByGroup(String realmName, String groupName) throws NoSuchGroupException, RemoteException;
}
