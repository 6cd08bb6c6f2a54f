/*
 * Manages the access-control lists and privileges of one security realm. Changes are written
 * through the user, role and group providers taken from the cached security data, and a listener
 * built over that same cache is then notified. Permission methods work per resource path and
 * version: addAcl and removeAcl write or clear each principal's permission string, and remove
 * clears one principal and drops its entries from the cached JAcl. Privilege methods read a
 * realm-wide table of privilege-name arrays, convert them through PermissionUtil codes, and write
 * merged or filtered arrays back. Six edit flags decide which provider writes happen; the
 * getPrivileged lookups ignore them.
 */
package jet.server.jrc.security;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JPrivilege;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.group.GroupPermissionProvider;
import jet.server.api.custom.security.group.GroupPrivilegeProvider;
import jet.server.api.custom.security.role.RolePermissionProvider;
import jet.server.api.custom.security.role.RolePrivilegeProvider;
import jet.server.api.custom.security.user.UserPermissionProvider;
import jet.server.api.custom.security.user.UserPrivilegeProvider;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.log.ServiceLogger;

public class AclDataManager
{
	/**
	 * Cache that ACL lookups and name checks go through. It also supplies the providers and is the
	 * object the listener wraps.
	 */
	private CachedSecurityDataImpl securityData;
	/**
	 * Realm passed as the first argument to every provider read and write and to every listener
	 * notification.
	 */
	private String realmName;
	/**
	 * Notified after writes, with the resource path and version for permissions or the principal
	 * name and kind for privileges.
	 */
	private SecurityListener listener;
	
	/**
	 * Provider references are copied once at construction, so each later call uses the objects the
	 * cache returned then.
	 */
	protected UserPermissionProvider userPermissionProvider;
	protected UserPrivilegeProvider userPrivilegeProvider;
	protected GroupPermissionProvider groupPermissionProvider;
	protected GroupPrivilegeProvider groupPrivilegeProvider;
	protected RolePermissionProvider rolePermissionProvider;
	protected RolePrivilegeProvider rolePrivilegeProvider;
	
	/**
	 * Edit gates, true by default. Only the two-argument constructor overwrites them, so an
	 * instance built with the one-argument constructor allows every kind of write.
	 */
	boolean isEnableEditUserPermissions = true;
	boolean isEnableEditRolePermissions = true;
	boolean isEnableEditGroupPermissions = true;
	boolean isEnableEditUserPrivileges = true;
	boolean isEnableEditRolePrivileges = true;
	boolean isEnableEditGroupPrivileges = true;
	
	public AclDataManager(ExCachedSecurityDataImpl securityData, SecurityWebUIController securityWebUIController)
	{
		this.securityData = securityData;
		this.realmName = securityData.getRealmName();
		
		// Each flag takes the controller's answer for its own code; the codes are passed as they
		// stand.
		isEnableEditUserPermissions = securityWebUIController.isEditing(11);
		isEnableEditRolePermissions = securityWebUIController.isEditing(12);
		isEnableEditGroupPermissions = securityWebUIController.isEditing(13);
		isEnableEditUserPrivileges = securityWebUIController.isEditing(14);
		isEnableEditRolePrivileges = securityWebUIController.isEditing(15);
		isEnableEditGroupPrivileges = securityWebUIController.isEditing(16);
		
		userPermissionProvider = securityData.getUserPermissionProvider();
		userPrivilegeProvider = securityData.getUserPrivilegeProvider();
		groupPermissionProvider = securityData.getGroupPermissionProvider();
		groupPrivilegeProvider = securityData.getGroupPrivilegeProvider();
		rolePermissionProvider = securityData.getRolePermissionProvider();
		rolePrivilegeProvider = securityData.getRolePrivilegeProvider();
		listener = new SecurityListenerSynImpl(securityData);
	}
	
	/**
	 * Leaves all six edit flags at their default of true, so no provider write is gated.
	 */
	public AclDataManager(ExCachedSecurityDataImpl securityData)
	{
		this.securityData = securityData;
		this.realmName = securityData.getRealmName();
		
		userPermissionProvider = securityData.getUserPermissionProvider();
		userPrivilegeProvider = securityData.getUserPrivilegeProvider();
		groupPermissionProvider = securityData.getGroupPermissionProvider();
		groupPrivilegeProvider = securityData.getGroupPrivilegeProvider();
		rolePermissionProvider = securityData.getRolePermissionProvider();
		rolePrivilegeProvider = securityData.getRolePrivilegeProvider();
		listener = new SecurityListenerSynImpl(securityData);
	}
	
	/**
	 * Asks the cache for the ACL at path "/" with version -1 and turns a missing one into
	 * NoSuchAclException instead of returning null.
	 */
	public synchronized JAcl getDefaultAcl() throws NoSuchAclException
	{
		JAcl defaultAcl = securityData.getAcl("/", -1);
		if(defaultAcl == null)
		{
			throw new NoSuchAclException(630007);
		}
		return defaultAcl;
	}
	
	/**
	 * Applies the same null-to-exception rule to any path. The message argument joins path and
	 * version, so "/a/b" with version 2 gives "/a/b[2]".
	 */
	public synchronized JAcl getAcl(String resourcePath, int versionNumber) throws NoSuchAclException
	{
		JAcl acl = securityData.getAcl(resourcePath, versionNumber);
		if(acl == null)
		{
			throw new NoSuchAclException(630006, new String[]{ resourcePath + "[" + versionNumber + "]"}, null);
		}
		
		return acl;
	}
	
	/**
	 * permissions holds three tables mapping a name to a permission string: index 0 for users, 1
	 * for roles, 2 for groups. The array needs at least three slots, because each slot is read
	 * before its edit flag is checked. A provider failure for one name is logged and the loop
	 * moves on, so one bad entry never stops the rest.
	 */
	public synchronized void addAcl(String creatorName, String resourcePath, int versionNumber, Hashtable[] permissions) throws AclExistException
	{
//		For user permissions
		if(permissions[0] != null && isEnableEditUserPermissions)
		{
			Enumeration enu = permissions[0].keys();
			while(enu.hasMoreElements())
			{
				String userName = (String)enu.nextElement();
				// Only names the cache still knows are written; any other name is skipped without
				// a log entry.
				BaseUser user = securityData.getUser(userName);
				if(user == null)
					continue;
				
				String permissionStr = (String)permissions[0].get(userName);
				if(permissionStr == null)
					continue;
				
				try
				{
					userPermissionProvider.setUserPermissions(realmName, userName, resourcePath, versionNumber, permissionStr);
				}
				catch (NoSuchUserException e)
				{
					//The user already been deleted.
				}
				catch (JRCustomerException e)
				{
					ServiceLogger.logError(e);
				}
			}
		}
		
//		For role permissions
		if(permissions[1] != null && isEnableEditRolePermissions)
		{
			// Same pass as for users, against the role table and the role provider.
			Enumeration enu = permissions[1].keys();
			while(enu.hasMoreElements())
			{
				String roleName = (String)enu.nextElement();
				BaseRole role = securityData.getRole(roleName);
				if(role == null)
					continue;
				
				String permissionStr = (String)permissions[1].get(roleName);
				if(permissionStr == null)
					continue;
				
				try
				{
					rolePermissionProvider.setRolePermissions(realmName, roleName, resourcePath, versionNumber, permissionStr);
				}
				catch (NoSuchRoleException e)
				{
					//The role already been deleted.
				}
				catch (JRCustomerException e)
				{
					ServiceLogger.logError(e);
				}
			}
		}
		
//		For group permissions
		if(permissions[2] != null && isEnableEditGroupPermissions)
		{
			// Same pass again for groups.
			Enumeration enu = permissions[2].keys();
			while(enu.hasMoreElements())
			{
				String groupName = (String)enu.nextElement();
				BaseGroup group = securityData.getGroup(groupName);
				if(group == null)
					continue;
				
				String permissionStr = (String)permissions[2].get(groupName);
				if(permissionStr == null)
					continue;
				
				try
				{
					groupPermissionProvider.setGroupPermissions(realmName, groupName, resourcePath, versionNumber, permissionStr);
				}
				catch (NoSuchGroupException e)
				{
					//The group already been deleted.
				}
				catch (JRCustomerException e)
				{
					ServiceLogger.logError(e);
				}
			}
		}
		
		// The listener is notified once for the resource after all three passes, even when nothing
		// was written.
		listener.updatePermissons(realmName, resourcePath, versionNumber);
	}
	
	/**
	 * Returns false only when no ACL exists for the path and version. Otherwise it clears every
	 * principal the providers report for that resource by writing a null permission string. It
	 * returns true even if some writes failed and were logged.
	 */
	public synchronized boolean removeAcl(String resourcePath, int versionNumber)
	{
		try
		{
			// Used only as an existence check; the returned ACL is discarded.
			getAcl(resourcePath, versionNumber);
		}
		catch (NoSuchAclException e)
		{
			return false;
		}
		
		Hashtable	userPermission=null;
		if(isEnableEditUserPermissions)
		{
			try
			{
				// A failed read leaves the table null, so users are skipped and the method goes on
				// to groups.
				userPermission = userPermissionProvider.getUserPermissions(realmName, resourcePath, versionNumber);
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
			}
			if(userPermission != null)
			{
				Enumeration userEnu = userPermission.keys();
				while (userEnu.hasMoreElements())
				{
					String userName = (String) userEnu.nextElement();
					if (userName == null)
						continue;
					try
					{
						// A null permission string is what this class writes to clear an entry;
						// groups and roles are cleared the same way below.
						userPermissionProvider.setUserPermissions(realmName, userName, resourcePath, versionNumber, null);
					}
					catch (NoSuchUserException e)
					{
						//The user already been deleted.
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
					}
				}
			}
		}
		
		// Groups are cleared before roles here, the reverse of the order addAcl uses for writing.
		Hashtable groupPermission = null;
		if(isEnableEditGroupPermissions)
		{
			try
			{
				groupPermission = groupPermissionProvider.getGroupPermissions(realmName, resourcePath, versionNumber);
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
			}
			if (groupPermission != null)
			{
				Enumeration groupEnu = groupPermission.keys();
				while (groupEnu.hasMoreElements())
				{
					String groupName = (String) groupEnu.nextElement();
					if (groupName == null)
						continue;
					try
					{
						groupPermissionProvider.setGroupPermissions(realmName, groupName, resourcePath, versionNumber, null);
					}
					catch (NoSuchGroupException e)
					{
						//The group already been deleted.
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
					}
				}
			}
		}
		
		if (isEnableEditRolePermissions)
		{
			Hashtable rolePermission = null;
			try
			{
				rolePermission = rolePermissionProvider.getRolePermissions(realmName, resourcePath, versionNumber);
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
			}
			if (rolePermission != null)
			{
				Enumeration roleEnu = rolePermission.keys();
				while (roleEnu.hasMoreElements())
				{
					String roleName = (String) roleEnu.nextElement();
					if (roleName == null)
						continue;
					try
					{
						rolePermissionProvider.setRolePermissions(realmName, roleName, resourcePath, versionNumber, null);
					}
					catch (NoSuchRoleException e)
					{
						//The role already been deleted.
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
					}
				}
			}
		}
		
		// One notification covers all the cleared principals of the resource.
		listener.updatePermissons(realmName, resourcePath, versionNumber);
		
		return true;
	}
	
	/**
	 * Fetches the ACL, throwing if it is missing, and then the entry for the principal with the
	 * requested sign. A missing entry raises NoSuchAclEntryException carrying the principal's
	 * name.
	 */
	public synchronized JAclEntry getAclEntry(String resourcePath, int versionNumber, Principal principal, boolean isPositive) throws NoSuchAclException, NoSuchAclEntryException
	{
		JAcl jacl = getAcl(resourcePath, versionNumber);
		if(jacl == null)
		{
			throw new NoSuchAclException(630006, new String[]{ resourcePath + "[" + versionNumber + "]" }, null);
		}
		
		JAclEntry jAclEntry = jacl.getJAclEntry(principal, isPositive);
		if(jAclEntry == null)
		{
			throw new NoSuchAclEntryException(630080, new String[]{ principal.getName() }, null);
		}
		
		return jAclEntry;
	}
	
	/**
	 * Clears one principal's permission for the resource through the provider that matches its
	 * type. Only if that write succeeded, or no write was made, are its positive and negative
	 * entries removed from the ACL and the listener notified. The ACL lookup comes first, so a
	 * missing ACL throws before any write.
	 */
	public synchronized boolean remove(String resourcePath, int versionNumber, Principal principal) throws NoSuchAclEntryException, NoSuchAclException
	{
		JAcl jacl = getAcl(resourcePath, versionNumber);
		String principalName = principal.getName();
		// Starts true, so a principal whose kind is not editable skips the provider yet still
		// loses its ACL entries.
		boolean isSuc = true;
		if(principal instanceof BaseUser && isEnableEditUserPermissions)
		{
			try
			{
				userPermissionProvider.setUserPermissions(realmName, principalName, resourcePath, versionNumber, null);
			}
			catch (NoSuchUserException e)
			{
				ServiceLogger.logError(e);//USER NOT EXIST
				isSuc = false;
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
				isSuc = false;
			}
		}
		else if(principal instanceof BaseRole && isEnableEditRolePermissions)
		{
			try
			{
				rolePermissionProvider.setRolePermissions(realmName, principalName, resourcePath, versionNumber, null);
			}
			catch (NoSuchRoleException e)
			{
				ServiceLogger.logError(e);
				isSuc = false;
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
				isSuc = false;
			}
		}
		else
		{
			// Any principal that is neither a BaseUser nor a BaseRole lands here, and so does a
			// user or role whose own editing flag is off. Only a principal of the first kind is
			// written through the group provider.
			if(isEnableEditGroupPermissions && !(principal instanceof BaseUser) && !(principal instanceof BaseRole))
			{
				try
				{
					groupPermissionProvider.setGroupPermissions(realmName, principalName, resourcePath, versionNumber, null);
				}
				catch(NoSuchGroupException e)
				{
					ServiceLogger.logError(e);
					isSuc = false;
				}
				catch (JRCustomerException e)
				{
					ServiceLogger.logError(e);
					isSuc = false;
				}
			}
		}
		// Both signs are dropped because getJAclEntry keys entries by principal and sign. On
		// failure the principal's name is logged and the ACL is left unchanged.
		if(isSuc)
		{
			jacl.removeJAclEntry(principal, true);
			jacl.removeJAclEntry(principal, false);
			listener.updatePermissons(realmName, resourcePath, versionNumber);
			return true;
		}else{
			ServiceLogger.logError(3630073, principalName, 3);
			return false;
		}
		
	}
	
	/**
	 * Not synchronized, unlike the ACL methods above. Returns the cache's extend ACL, or throws
	 * the same exception as getDefaultAcl when it is absent.
	 */
	public JAcl getExtendAcl() throws NoSuchAclException
	{
		JAcl defaultAcl = securityData.getExtendAcl();
		if(defaultAcl == null)
		{
			throw new NoSuchAclException(630007);
		}
		return defaultAcl;
	}
	
	/**
	 * Sets the principal's realm-wide privileges to those in the entry: the entry is turned into a
	 * code and the code back into names before writing. Returns null on success or when the
	 * principal's kind is not editable. When the provider fails, it returns a localized message
	 * naming the principal.
	 */
	public String addExtendAclEntry(JAclEntry aclEntry)
	{
		Principal principal = aclEntry.getPrincipal();
		String name = principal.getName();
		int privilegesCode = PermissionUtil.turnPrivilegesToCode(aclEntry);
		String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
		
		if(principal instanceof BaseUser && isEnableEditUserPrivileges)
		{
			try
			{
				userPrivilegeProvider.setUserPrivileges(realmName, name, privilegesName);
				// The listener is told only after a successful write. Its last argument, 1, 2 or
				// 3, stands for users, roles and groups throughout this class.
				listener.updatePrivileges(realmName, name, 1);
			}
			catch (NoSuchUserException e)
			{
				ServiceLogger.logError(e);
				return JSvrResource.getMessage("SVR_93", name);
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
				return JSvrResource.getMessage("SECURITY_M_03001", name);
			}
		}
		else if(principal instanceof BaseRole && isEnableEditRolePrivileges)
		{
			try
			{
				rolePrivilegeProvider.setRolePrivileges(realmName, name, privilegesName);
				listener.updatePrivileges(realmName, name, 2);
			}
			catch (NoSuchRoleException e)
			{
				ServiceLogger.logError(e);
				return JSvrResource.getMessage("SECURITY_ERR_13_ROLE_NOT_EXIST", name);
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
				return JSvrResource.getMessage("SECURITY_M_03002", name);
			}
		}
		else if(!(principal instanceof BaseUser) && !(principal instanceof BaseRole) && isEnableEditGroupPrivileges)
		{
			try
			{
				groupPrivilegeProvider.setGroupPrivileges(realmName, name, privilegesName);
				listener.updatePrivileges(realmName, name, 3);
			}
			catch (NoSuchGroupException e)
			{
				ServiceLogger.logError(e);
				return JSvrResource.getMessage("SEUCRITY_ERR_63_GROUP_NOT_EXIST", name);
			}
			catch (JRCustomerException e)
			{
				ServiceLogger.logError(e);
				return JSvrResource.getMessage("SECURITY_M_03003", name);
			}
		}
		
		return null;
	}
	
	/**
	 * Lists the user names whose stored privilege names, once converted to a code, include the
	 * given privilege. Returns an empty vector when the read fails or the table is empty.
	 */
	public Vector getPrivilegedUsers(JPrivilege privilege)
	{
		Vector users = new Vector();
		Hashtable userPrivileges = null;
		try
		{
			userPrivileges = userPrivilegeProvider.getUserPrivileges(realmName);
		}
		catch (JRCustomerException e)
		{
			ServiceLogger.logError(e);
			return users;
		}
		
		if(userPrivileges == null || userPrivileges.size() == 0)
			return users;
		
		Enumeration e = userPrivileges.keys();
		
		while(e.hasMoreElements())
		{
			String userName = (String) e.nextElement();
			// Each value is an array of privilege names; a name without one is skipped.
			String[] privilegesStr = (String[])userPrivileges.get(userName);
			if(privilegesStr == null)
				continue;
			int perCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
			if(PermissionUtil.checkPermissionCode(perCode, privilege))
				users.addElement(userName);
		}
		
		return users;
	}
	
	/**
	 * Same scan as getPrivilegedUsers, over the role table.
	 */
	public Vector getPrivilegedRoles(JPrivilege privilege)
	{
		Vector roles = new Vector();
		Hashtable rolePrivileges = null;
		try
		{
			rolePrivileges = rolePrivilegeProvider.getRolePrivileges(realmName);
		}
		catch (JRCustomerException e)
		{
			ServiceLogger.logError(e);
			return roles;
		}
		
		if(rolePrivileges == null || rolePrivileges.size() == 0)
			return roles;
		
		Enumeration e = rolePrivileges.keys();
		
		while(e.hasMoreElements())
		{
			String roleName = (String) e.nextElement();
			String[] privilegesStr = (String[])rolePrivileges.get(roleName);
			if(privilegesStr == null)
				continue;
			int perCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
			if(PermissionUtil.checkPermissionCode(perCode, privilege))
				roles.addElement(roleName);
		}
		
		return roles;
	}
	
	/**
	 * Same scan again, over the group table.
	 */
	public Vector getPrivilegedGroups(JPrivilege privilege)
	{
		Vector groups = new Vector();
		Hashtable groupPrivileges = null;
		try
		{
			groupPrivileges = groupPrivilegeProvider.getGroupPrivileges(realmName);
		}
		catch (JRCustomerException e)
		{
			ServiceLogger.logError(e);
			return groups;
		}
		
		if(groupPrivileges == null || groupPrivileges.size() == 0)
			return groups;
		
		Enumeration e = groupPrivileges.keys();
		
		while(e.hasMoreElements())
		{
			String groupName = (String) e.nextElement();
			String[] privilegesStr = (String[])groupPrivileges.get(groupName);
			if(privilegesStr == null)
				continue;
			int perCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
			if(PermissionUtil.checkPermissionCode(perCode, privilege))
				groups.addElement(groupName);
		}
		
		return groups;
	}
	
	/**
	 * Thin wrapper: the byte 1 selects users in addPrivilegedPrincipals, as 2 and 3 select roles
	 * and groups.
	 */
	public void addPrivilegedUsers(JPrivilege privilege, Vector users)
	{
		addPrivilegedPrincipals(privilege, users, (byte) 1);
	}
	public void addPrivilegedRoles(JPrivilege privilege, Vector roles)
	{
		addPrivilegedPrincipals(privilege, roles, (byte) 2);
	}
	public void addPrivilegedGroups(JPrivilege privilege, Vector groups)
	{
		addPrivilegedPrincipals(privilege, groups, (byte) 3);
	}
	
	/**
	 * Adds one privilege to each named principal and keeps what it already holds. Its stored names
	 * become a code, the privilege is added to that code, and the result is turned back into names
	 * and written. A principal with no stored entry, or every principal when the provider returns
	 * no table, is written with just the new privilege. A failed read returns before any write; a
	 * failed write is logged and the next principal is still processed. Any other type value
	 * writes nothing.
	 */
	private void addPrivilegedPrincipals(JPrivilege privilege, Vector principals, byte principalType)
	{
		Hashtable privileges = null;
	
		switch(principalType)
		{
			case 1:
				if(isEnableEditUserPrivileges)
				{
					try
					{
						privileges = userPrivilegeProvider.getUserPrivileges(realmName);
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
						return;
					}
					
					int privilegesCode;
					if(privileges != null)
					{
						Enumeration e = principals.elements();
						
						while(e.hasMoreElements())
						{
							// Every element of principals must be a String name, or the cast
							// throws.
							String userName = (String) e.nextElement();
							
							String[] privilegesStr = (String[])privileges.get(userName);
							// Reset for each principal so one principal's code never carries into
							// the next.
							privilegesCode = 0;
							if(privilegesStr != null)
							{
								privilegesCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
								privilegesCode = PermissionUtil.addPrivilegeToCode(privilegesCode, privilege);
							}
							else
								privilegesCode = PermissionUtil.addPrivilegeToCode(0, privilege);
							
							String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
							try
							{
								// Write, then notify; the listener is reached only when
								// setUserPrivileges does not throw.
								userPrivilegeProvider.setUserPrivileges(realmName, userName, privilegesName);
								listener.updatePrivileges(realmName, userName, 1);
							}
							catch (NoSuchUserException e1)
							{
								ServiceLogger.logError(e1);
							}
							catch (JRCustomerException e1)
							{
								ServiceLogger.logError(e1);
							}
						}
					}
					else
					{
						// No table at all: each user is written with the new privilege alone.
						Enumeration e = principals.elements();
						while(e.hasMoreElements())
						{
							String userName = (String) e.nextElement();
							
							privilegesCode = 0;
							privilegesCode = PermissionUtil.addPrivilegeToCode(privilegesCode, privilege);
							String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
							try
							{
								userPrivilegeProvider.setUserPrivileges(realmName, userName, privilegesName);
								listener.updatePrivileges(realmName, userName, 1);
							}
							catch (NoSuchUserException e1)
							{
								ServiceLogger.logError(e1);
							}
							catch (JRCustomerException e1)
							{
								ServiceLogger.logError(e1);
							}
						}
					}
				}
				
				break;
			// Same steps for roles, through the role provider and notification kind 2.
			case 2:
				if(isEnableEditRolePrivileges)
				{
					try
					{
						privileges = rolePrivilegeProvider.getRolePrivileges(realmName);
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
						return;
					}
					
					int privilegesCode;
					if(privileges != null)
					{
						Enumeration e = principals.elements();
						while(e.hasMoreElements())
						{
							String roleName = (String) e.nextElement();
							String[] privilegesStr = (String[])privileges.get(roleName);
							privilegesCode = 0;
							if(privilegesStr != null)
							{
								privilegesCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
								privilegesCode = PermissionUtil.addPrivilegeToCode(privilegesCode, privilege);
							}
							else
								privilegesCode = PermissionUtil.addPrivilegeToCode(0, privilege);
							String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
							try
							{
								rolePrivilegeProvider.setRolePrivileges(realmName, roleName, privilegesName);
								listener.updatePrivileges(realmName, roleName, 2);
							}
							catch (NoSuchRoleException e1)
							{
								ServiceLogger.logError(e1);
							}
							catch (JRCustomerException e1)
							{
								ServiceLogger.logError(e1);
							}
						}
					}
					else
					{
						Enumeration e = principals.elements();
						while(e.hasMoreElements())
						{
							String roleName = (String) e.nextElement();
							privilegesCode = 0;
							privilegesCode = PermissionUtil.addPrivilegeToCode(privilegesCode, privilege);
							String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
							try
							{
								rolePrivilegeProvider.setRolePrivileges(realmName, roleName, privilegesName);
								listener.updatePrivileges(realmName, roleName, 2);
							}
							catch (NoSuchRoleException e1)
							{
								ServiceLogger.logError(e1);
							}
							catch (JRCustomerException e1)
							{
								ServiceLogger.logError(e1);
							}
						}
					}
				}
				
				break;
			// Same steps for groups, through the group provider and notification kind 3.
			case 3:
				if(isEnableEditGroupPrivileges)
				{
					try
					{
						privileges = groupPrivilegeProvider.getGroupPrivileges(realmName);
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
						return;
					}
					
					int privilegesCode;
					if(privileges != null)
					{
						Enumeration e = principals.elements();
						while(e.hasMoreElements())
						{
							String groupName = (String) e.nextElement();
							String[] privilegesStr = (String[])privileges.get(groupName);
							privilegesCode = 0;
							if(privilegesStr != null)
							{
								privilegesCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
								privilegesCode = PermissionUtil.addPrivilegeToCode(privilegesCode, privilege);
							}
							else
								privilegesCode = PermissionUtil.addPrivilegeToCode(0, privilege);
							String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
							try
							{
								groupPrivilegeProvider.setGroupPrivileges(realmName, groupName, privilegesName);
								listener.updatePrivileges(realmName, groupName, 3);
							}
							catch (NoSuchGroupException e1)
							{
								ServiceLogger.logError(e1);
							}
							catch (JRCustomerException e1)
							{
								ServiceLogger.logError(e1);
							}
						}
					}
					else
					{
						Enumeration e = principals.elements();
						while(e.hasMoreElements())
						{
							String groupName = (String) e.nextElement();
							privilegesCode = 0;
							privilegesCode = PermissionUtil.addPrivilegeToCode(privilegesCode, privilege);
							String[] privilegesName = PermissionUtil.getPrivilegesFromPrivilegesCode(privilegesCode);
							try
							{
								groupPrivilegeProvider.setGroupPrivileges(realmName, groupName, privilegesName);
								listener.updatePrivileges(realmName, groupName, 3);
							}
							catch (NoSuchGroupException e1)
							{
								ServiceLogger.logError(e1);
							}
							catch (JRCustomerException e1)
							{
								ServiceLogger.logError(e1);
							}
						}
					}
				}
				
				break;
		}
	}
	
	/**
	 * Returns null when every write succeeds, otherwise a message listing the names that failed.
	 */
	public String removePrivilegedUsers(JPrivilege privilege, Vector users)
	{
		return removePrivilegedPrincipals(privilege, users, (byte) 1);
	}
	
	public String removePrivilegedRoles(JPrivilege privilege, Vector roles)
	{
		return removePrivilegedPrincipals(privilege, roles, (byte) 2);
	}
	
	public String removePrivilegedGroups(JPrivilege privilege, Vector groups)
	{
		return removePrivilegedPrincipals(privilege, groups, (byte) 3);
	}
	
	/**
	 * Removes one privilege from each named principal of the given type and writes back the rest.
	 * Returns a localized message if the realm table cannot be read, and null when every write
	 * succeeds or the type is not editable. Otherwise it returns the failed names: failures on
	 * "ann" and "bob" give "Remote [ann, bob, ] error!".
	 */
	public String removePrivilegedPrincipals(JPrivilege privilege, Vector principals, byte principalType)
	{
		String msg=null;
		StringBuffer buf = new StringBuffer();
		
		// The enumeration is taken once before the switch, and only the chosen case consumes it.
		Enumeration enu = principals.elements();
		switch(principalType)
		{
			case 1:
				if(isEnableEditUserPrivileges)
				{
					Hashtable userPrivileges;
					try
					{
						userPrivileges = userPrivilegeProvider.getUserPrivileges(realmName);
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
						return JSvrResource.getMessage("SECYRITY_M_03012");
					}
					
					while(enu.hasMoreElements())
					{
						String userName = (String) enu.nextElement();
						
						// If the table itself is null, the empty array stays and the user is
						// written with no privileges. If the table has no entry for this user, get
						// returns null and the user is skipped without a write.
						String[] privilegesArray = new String[0];
						if(userPrivileges != null)
							privilegesArray = (String[])userPrivileges.get(userName);
						
						Vector ret = new Vector();
						String[] newPrivileges = null;
						
						if(privilegesArray == null)
							continue;
						
						for(int i=0; i<privilegesArray.length; i++)
						{
							String privilegeName = privilegesArray[i];
							// Every name of the privilege is removed (publish and deploy name
							// one), and all other names keep their order.
							if(PermissionUtil.turnStringToPrivilege(privilegeName) != privilege)
								ret.add(privilegeName);
						}
						
						// The remaining names are written even if none was removed, and the
						// listener is notified each time.
						newPrivileges = (String[])ret.toArray(new String[ret.size()]);
						
						try
						{
							userPrivilegeProvider.setUserPrivileges(realmName, userName, newPrivileges);
							listener.updatePrivileges(realmName, userName, 1);
						}
						catch (NoSuchUserException e)
						{
							ServiceLogger.logError(e);
							buf.append(userName).append(", ");
						}
						catch (JRCustomerException e)
						{
							ServiceLogger.logError(e);
							buf.append(userName).append(", ");
						}
					}
				}
				
				break;
			// Same filtering for roles, with failures collected into the same buffer.
			case 2:
				if(isEnableEditRolePrivileges)
				{
					Hashtable rolePrivilegeNames;
					try
					{
						rolePrivilegeNames = rolePrivilegeProvider.getRolePrivileges(realmName);
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
						return JSvrResource.getMessage("SECYRITY_M_03012");
					}
					
					while(enu.hasMoreElements())
					{
						String roleName = (String) enu.nextElement();
						
						String[] privilegesArray = new String[0];
						if(rolePrivilegeNames != null)
							privilegesArray = (String[])rolePrivilegeNames.get(roleName);
						
						Vector ret = new Vector();
						String[] newPrivileges = null;
						
						if(privilegesArray == null)
							continue;
						
						for(int i=0; i<privilegesArray.length; i++)
						{
							String privilegeName = privilegesArray[i];
							if(PermissionUtil.turnStringToPrivilege(privilegeName) != privilege)
								ret.add(privilegeName);
						}
						
						newPrivileges = (String[])ret.toArray(new String[ret.size()]);
						
						try
						{
							rolePrivilegeProvider.setRolePrivileges(realmName, roleName, newPrivileges);
							listener.updatePrivileges(realmName, roleName, 2);
						}
						catch (NoSuchRoleException e)
						{
							ServiceLogger.logError(e);
							buf.append(roleName).append(", ");
						}
						catch (JRCustomerException e)
						{
							ServiceLogger.logError(e);
							buf.append(roleName).append(", ");
						}
					}
				}
				
				break;
			// Same filtering for groups.
			case 3:
				if(isEnableEditGroupPrivileges)
				{
					Hashtable groupPrivileges;
					try
					{
						groupPrivileges = groupPrivilegeProvider.getGroupPrivileges(realmName);
					}
					catch (JRCustomerException e)
					{
						ServiceLogger.logError(e);
						return JSvrResource.getMessage("SECYRITY_M_03012");
					}
					
					while(enu.hasMoreElements())
					{
						String groupName = (String) enu.nextElement();
						
						String[] privilegesArray = new String[0];
						if(groupPrivileges != null)
							privilegesArray = (String[])groupPrivileges.get(groupName);
						
						Vector ret = new Vector();
						String[] newPrivileges = null;
						
						if(privilegesArray == null)
							continue;
						
						for(int i=0; i<privilegesArray.length; i++)
						{
							String privilegeName = privilegesArray[i];
							if(PermissionUtil.turnStringToPrivilege(privilegeName) != privilege)
								ret.add(privilegeName);
						}
						
						newPrivileges = (String[])ret.toArray(new String[ret.size()]);
						
						try
						{
							groupPrivilegeProvider.setGroupPrivileges(realmName, groupName, newPrivileges);
							listener.updatePrivileges(realmName, groupName, 3);
						}
						catch (NoSuchGroupException e)
						{
							ServiceLogger.logError(e);
							buf.append(groupName).append(", ");
						}
						catch (JRCustomerException e)
						{
							ServiceLogger.logError(e);
							buf.append(groupName).append(", ");
						}
					}
				}
				
				break;
		}
		// Only failed writes fill buf; a principal skipped for having no entry does not count as a
		// failure.
		if(buf.length() != 0)
			msg = "Remote ["  + buf.toString() + "] error!";
		return msg;
	}
}
