package jet.server.jrc.security;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import jet.JSvrResource;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UserExistsException;
import jet.server.intf.security.User;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;
import jet.server.log.ServiceLogger;
import jet.util.MiscTools;

/**
 * Validates user input and enforces removal rules, then hands storage to UserDataManager.
 */
public class UserManager {

	private UserDataManager userDataManager;

	public UserManager(UserDataManager userDataManager) {
		super();

		this.userDataManager = userDataManager;
	}

	/**
	 * Gets a User according to the user name.
	 * @param userName
	 * @throws NoSuchUserException
	 */
	public User getUser(String userName) throws NoSuchUserException {
		return userDataManager.getUser(userName);
	}
	
	/**
	 * Add a new User
	 * 
	 * Creates a new User into the system.
	 * 
	 * @return errCode
	 * @throws UserExistsException
	 */
	public String addNewUser(String userName, String fullName,
			String description, String email, Date createTime, String password,
			boolean enableNullPS, int minPSLength, Date lastModifyTime,
			boolean neverExpire, int expireTime, boolean accountDisable,
			boolean isLDAPUser) throws UserExistsException {
		String err = null;

		// Nulls become "" before validation, so the checks below never see null and the stored
		// values are never null.
		if (password == null)
			password = "";
		if (fullName == null)
			fullName = "";
		if (description == null)
			description = "";
		if (email == null)
			email = "";

		// The first failing check decides the code. The codes returned here are raw keys, while
		// removeUser and changePassword return resolved messages.
		if (userName == null || userName.trim().length() == 0) {
			err = "SVR_21";
		} else if (!isValidName(userName)) {
			err = "SECURITY_ERR_USER_NAME_INVALID";
		} else if (MiscTools.containChar(fullName, ":")) {
			err = "SVR_23"; //"fullName can't contain ':'. ";
		} else if (MiscTools.containChar(description, ":")) {
			err = "SVR_24"; //"description can't contain ':'. ";
		} else if (MiscTools.containChar(email, ":")) {
			err = "SVR_73"; //"email can't contain ':'. ";
		} else if (!neverExpire && expireTime < 0) {
			err = "SVR_29";
		} else if (!enableNullPS) {
			if (minPSLength < 0) {
				err = "SVR_31";
			}
			if (password.length() < minPSLength) {
				err = "SVR_32";
			}
		}

		if (err != null)
			return err;

		err = userDataManager.addNewUser(userName, fullName, description, email, createTime, 
				password, enableNullPS, minPSLength, lastModifyTime,
				neverExpire, expireTime, accountDisable, isLDAPUser);
		return err;
	}

	/**
	 * Check if a principal(user/role/org unit) name is valid or not.
	 * 
	 * @param name
	 * @return boolean
	 */
	public static boolean isValidName(String name) {
		return UserProviderDBImpl.isValidPrincipalName(name);
	}

	/**
	 * Deletes a User from the system. The built-in admin and guest users
	 * can't be removed, nor can a user that still belongs to groups or to
	 * roles other than everyone.
	 * 
	 * @param userName
	 * @return errCode
	 */
	public String removeUser(String userName) throws InUseException,
			NoSuchUserException {
		// These names are checked before the lookup, so they return a message even when no such
		// user exists. A null userName throws NullPointerException.
		if (userName.equals("admin")) {
			return JSvrResource.getMessage("SECURITY_ERR_52_REMOVE_ADMIN_USER");			
		}
		if (userName.equals("guest")) {
			return JSvrResource.getMessage("SECURITY_ERR_51_REMOVE_GUSET_USER");			
		}

		User user = this.getUser(userName);
		// Group membership is tested first, so a user in both groups and extra roles gets 630039.
		int j = user.getGroupNames().size();
		if (j > 0) {
			throw new InUseException(630039,
					new String[] { userName }, null);
		}
		
		int i = user.getParentRoleNames().size();
		if (i > 1) {
			throw new InUseException(
					630038,
					new String[] { userName }, null);
		}

		if (i == 1) {
			String name = (String) user.getParentRoleNames().elementAt(0);
			// the only role allowed to remain is everyone
			if (!name.equals("everyone")) {
				throw new InUseException(
						630038,
						new String[] { userName }, null);
			}
			
			String errMsg = null;
			// The user leaves "everyone" before being deleted. A missing role is only logged, and
			// deletion still goes ahead.
			try {
				errMsg = userDataManager.removeUserFromParentRole(userName, "everyone");
			} catch (NoSuchRoleException e) {
				ServiceLogger.logError(e);
			}
			// A non-null result from the role removal stops the deletion, and the user record
			// stays.
			if (errMsg != null) {
				return errMsg;
			}
		}

		return userDataManager.removeUser(userName);
	}

	/**
	 * Gets the names of the Roles the User belongs to from the user name.
	 * 
	 * @throws NoSuchUserException
	 */
	public Vector getParentRoleNames(String userName) throws NoSuchUserException {
		User user = getUser(userName);
		return user.getParentRoleNames();
	}

	/**
	 * set User's properties
	 * 
	 * @return errCode
	 */
	public String updataAttributes(String userName, String fullName,
			String description, String email, boolean enableNullPS,
			int minPSLength, Date lastModifyTime, boolean neverExpire,
			int expireTime, boolean accountDisable) throws NoSuchUserException {
		return userDataManager.updataAttributes(userName, fullName, description,
				email, enableNullPS, minPSLength, lastModifyTime, neverExpire,
				expireTime, accountDisable);
	}

	/**
	 * Sets the audit type of the event logging.
	 * 
	 * @param accessedEventSuc
	 * @param accessedEventFail
	 * @param managementEventSuc
	 * @param managementEventFail
	 * @param noAudit
	 * @return errCode
	 */
	public String updataEvent(String userName, boolean accessedEventSuc,
			boolean accessedEventFail, boolean managementEventSuc,
			boolean managementEventFail, boolean noAudit)
			throws NoSuchUserException {
		return userDataManager.updataEvent(userName, accessedEventSuc,
				accessedEventFail, managementEventSuc, managementEventFail,
				noAudit);
	}

	public String changePassword(String implUserName, String userName,
			String newPassword) throws NoSuchUserException {
		User user = getUser(userName);
		String err = null;
		
		// Runs before the blank-password setting is read, so the character rule applies even to
		// users allowed a blank password.
		if (MiscTools.containChar(newPassword, " :")) {
			return JSvrResource.getMessage("SVR_26", "space and ':'");
		}

		boolean bPermitBlank = user.isEnableNullPS();
		
		if (!bPermitBlank) {
			// The blank test trims but the length test does not. "   " counts as blank, while "
			// ab  " has length 6. Example: with a minimum of 6, "abc" gives SVR_32 with "6".
			if (newPassword == null || newPassword.trim().length() == 0) {
				err = JSvrResource.getMessage("SVR_27");
			} else {
				int min = user.getMinPSLength();
	
				if (newPassword.length() < min) {
					err = JSvrResource.getMessage("SVR_32", min + "");
				}
			}
		}
		
		// Storage is reached only when every check passed, so a rejected password leaves the
		// stored one unchanged.
		if (err == null) {
			err = userDataManager.changePassword(implUserName, userName, newPassword);
		}
		
		return err;
	}
	
	/**
	 * @throws NoSuchUserException 
	 */
	public String getPassword(String userName) throws NoSuchUserException {
		return userDataManager.getPassword(userName);
	}

	/**
	 * add a user to a role.
	 * 
	 * @param userName
	 * @param roleName
	 * @throws NoSuchRoleException
	 * @throws NoSuchUserException
	 * @return errCode
	 */
	public String addUserToParentRole(String userName, String roleName)
			throws NoSuchUserException, NoSuchRoleException {
		return userDataManager.addUserToParentRole(userName, roleName);
	}

	/**
	 * Removes the user from the specific role.
	 * 
	 * @param userName
	 * @param roleName
	 * @throws NoSuchRoleException
	 * @throws NoSuchUserException
	 * @return errCode
	 */
	public String removeUserFromParentRole(String userName, String roleName)
			throws NoSuchUserException, NoSuchRoleException {
		return userDataManager.removeUserFromParentRole(userName, roleName);
	}

	/**
	 * add a user to a Group.
	 * 
	 * @param userName
	 * @param groupName
	 * @throws NoSuchGroupException
	 * @throws NoSuchUserException
	 * @return errCode
	 */
	public String addUserToGroup(String userName, String groupName)
			throws NoSuchUserException, NoSuchGroupException {
		return userDataManager.addUserToGroup(userName, groupName);
	}

	/**
	 * Removes the user from the specific Group.
	 * 
	 * @param userName
	 * @param groupName
	 * @throws NoSuchGroupException
	 * @throws NoSuchUserException
	 * @return errCode
	 */
	public String removeUserFromGroup(String userName, String groupName)
			throws NoSuchUserException, NoSuchGroupException {
		return userDataManager.removeUserFromGroup(userName, groupName);
	}

	/**
	 * Returns an enumeration of all the Users the system has.
	 * 
	 * @return java.util.Enumeration
	 */
	public Enumeration getAllUsers() {
		return userDataManager.getAllUsers();
	}

	/**
	 * Get Users' names.
	 * 
	 * @return java.util.Enumeration
	 */
	public Enumeration getAllUserNames() {
		return userDataManager.getAllUserNames();
	}
	
	/**
	 * Get the count of roles which the user belongs to.
	 * @param userName
	 * @throws NoSuchUserException 
	 */
	public int getParentRolesCount(String userName) throws NoSuchUserException {
		return userDataManager.getParentRolesCount(userName);
	}

}
