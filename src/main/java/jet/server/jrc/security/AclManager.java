/*
 * Manages resource ACLs and global privileges on top of an AclDataManager, using SecurityData to
 * check that named users, roles and groups exist. Resource permissions travel as a three-slot
 * Hashtable array keyed by principal name: slot 0 holds users, 1 roles and 2 groups, each with a
 * permission string as its value. getPermssions builds that array from a stored ACL, and
 * setPermissions replaces the stored ACL from one. Privileges live in a separate extend ACL and
 * are set and read per principal by mapping privilege strings to JPermissionImpl constants and
 * back. When ServerEnv enables role-based authorization, reads return only role entries and writes
 * keep the stored user and group entries.
 */
package jet.server.jrc.security;

import java.security.Principal;
import java.security.acl.NotOwnerException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JAclEntryImpl;
import jet.cs.jacl.JPermission;
import jet.cs.jacl.JPermissionImpl;
import jet.cs.jacl.SecurityData;
import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchAclException;
import jet.server.jrc.security.custom.SecurityUtil;
import jet.server.log.ServiceLogger;

public class AclManager
{
	private AclDataManager aclDataManager;
	private SecurityData securityData;

	public AclManager(AclDataManager aclDataManager,SecurityData securityData)
	{
		this.aclDataManager = aclDataManager;
		this.securityData = securityData;
	}
	
	/**
	 * Throws NoSuchAclException with key 630007 instead of returning null when the data manager
	 * has no default ACL.
	 */
	public JAcl getDefaultAcl()  throws NoSuchAclException
	{
		JAcl ret = this.aclDataManager.getDefaultAcl();
		if (ret==null){
			throw new NoSuchAclException(630007);
		}
		return ret;
	}
	
	/**
	 * It gets a specified acl.
	 * @param resourcePath
	 * @param versionNumber
	 * @return
	 */
	public JAcl getAcl(String resourcePath,int versionNumber)
		throws NoSuchAclException
	{
		// Passes the data manager's result through unchanged; unlike getDefaultAcl, no null check
		// is made here.
		JAcl acl= this.aclDataManager.getAcl(resourcePath,versionNumber);
		return acl;
	}	
	/**
	 * It gets a specified acl entry.
	 * @param resourcePath
	 * @param versionNumber
	 * @return
	 */
	public JAclEntry getAclEntry(
		String resourcePath,
		int versionNumber,
		Principal principal,
		boolean isPostive
	) throws NoSuchAclException,NoSuchAclEntryException
	{
		JAclEntry entry = this.aclDataManager.getAclEntry(
			resourcePath,versionNumber,principal,isPostive);
		return entry;
	}
	
	/**
	 * It sets permissions for a resource.
	 * @param resourcePath
	 * @param versionNumber
	 * @param permissions
	 * @return
	 */
	public int setPermissions(
		String resourcePath,
		int versionNumber,
		Hashtable p[])
	{
		// Returns -1 without touching the stored ACL when the array is null or its first three
		// slots are all null; the array needs at least three slots.
		if (p==null)
		{
			return -1;
		}
		if ((p[0]==null) && (p[1]==null) && (p[2]==null))
		{
			return -1;
		}
		// In role-based mode the caller's user and group slots are replaced by the stored ones,
		// read with roleBased false so they include users and groups, and only the role slot takes
		// effect. If that read fails, it is logged and the caller's slots are kept.
		boolean roleBased = ServerEnv.isEnableRoleBasedAuthorization();
		if (roleBased)
		{
			try
			{
				Hashtable []pers = this.getPermssions(
					resourcePath,versionNumber,false);
				if (pers!=null)
				{
					p[0]= pers[0];
					p[2]= pers[2];
				}
			}
			catch(Exception e) // we eat this exception.
			{
				ServiceLogger.logError(e);
			}
		}
		
		// The existing ACL is removed before the new one is added. When getAcl reports none
		// through NoSuchAclException, removal is skipped and only a debug message is logged.
		try
		{
			this.getAcl(resourcePath,versionNumber);
			this.aclDataManager.removeAcl(resourcePath,versionNumber);
		}
		catch(NoSuchAclException nacle)
		{
			ServiceLogger.logDebug(
				5630092,
				new Object[]{resourcePath+"["+versionNumber+"]"},
				5
			);
		}
		// Rebuilds each slot, keeping only names that SecurityData still resolves to a user, role
		// or group and that have a permission string. For example, with alice and ghost in slot 0,
		// only alice is kept if ghost is not a known user.
		Hashtable []newP = new Hashtable[3];
		newP[0] = new Hashtable();
		newP[1] = new Hashtable();
		newP[2] = new Hashtable();
		if (p[0]!=null)
		{
			Enumeration enu1 = p[0].keys();
			while(enu1.hasMoreElements())
			{
				String userName = (String)enu1.nextElement();
				BaseUser user = securityData.getUser(userName);
				if (user==null)
				{
					continue;
				}
				String permissionStr = (String)p[0].get(userName);
				if (permissionStr!=null)
					newP[0].put(userName,permissionStr);
			}
		}
		if (p[1]!=null)
		{
			Enumeration enu2 = p[1].keys();
			while(enu2.hasMoreElements())
			{
				String roleName = (String)enu2.nextElement();
				BaseRole role = securityData.getRole(roleName);
				if (role==null)
				{
					continue;
				}
				String permissionStr =(String) p[1].get(roleName);
				if (permissionStr!=null)
					newP[1].put(roleName,permissionStr);
			}
		}
		if (p[2]!=null)
		{
			Enumeration enu3 = p[2].keys();
			while(enu3.hasMoreElements())
			{
				String groupName = (String)enu3.nextElement();

				BaseGroup gp = securityData.getGroup(groupName);
				if (gp==null)
				{
					continue;
				}
				String permissionStr = (String)p[2].get(groupName);
				if (permissionStr!=null)
					newP[2].put(groupName,permissionStr);
			}
		}
		
		// The new ACL is stored with "system" as its first argument. An AclExistException is only
		// logged, and 1 is still returned.
		try
		{
			this.aclDataManager.addAcl("system",resourcePath,versionNumber,newP);
		}
		catch(AclExistException aee)
		{
			ServiceLogger.logError(aee);
		}
		
		return 1;
	}

	/**
	 * It gets permissions for a resource.
	 * @param resourcePath
	 * @param versionNubmer
	 * @return
	 */
	public Hashtable[] getPermssions(
		String resourcePath,int versionNubmer
	) throws NoSuchAclException, NotOwnerException
	{
		// Reads the role-based setting from ServerEnv at call time, so the same ACL can give
		// different tables if that setting changes.
		return this.getPermssions(
			resourcePath,versionNubmer,
			ServerEnv.isEnableRoleBasedAuthorization()
		);
	}
	
	private Hashtable[] getPermssions(
		String resourcePath,int versionNubmer,boolean roleBased
	) throws NoSuchAclException, NotOwnerException
	{
		// All three slots are always present, even when empty, so callers can index 0 to 2 without
		// null checks.
		Hashtable []permissions = new Hashtable[3];
		permissions[0] = new Hashtable();
		permissions[1] = new Hashtable();
		permissions[2] = new Hashtable();
		
		JAcl jAcl= this.getAcl(resourcePath,versionNubmer);
		Enumeration e = jAcl.entries();
		while(e.hasMoreElements())
		{
			JAclEntry entry = (JAclEntry)e.nextElement();
			// Negative entries are skipped, so the tables show only granted permissions.
			if (entry.isNegative())
				continue;
			Enumeration pers = entry.permissions();
			Principal principal = entry.getPrincipal();
			String name = principal.getName();

			// Each entry's permissions are collected into a Vector, turned into a numeric code by
			// PermissionUtil and then into a string by SecurityUtil. Users go to slot 0, roles to
			// slot 1 and any other principal to slot 2. In role-based mode users and other
			// principals are skipped, so only slot 1 is filled.
			if ((principal instanceof BaseUser) && (roleBased==false)){
				Vector pVec = new Vector();
				while(pers.hasMoreElements())	
				{
					pVec.add(pers.nextElement());
				}
				int permission  = PermissionUtil.truePermisisonVectorToCode(pVec);			
				String permissionStr = SecurityUtil.getStringFromPermissionCode(permission);
				permissions[0].put(name,permissionStr );
			}
			else if (principal instanceof BaseRole){
				Vector pVec = new Vector();
				while(pers.hasMoreElements())	
				{
					pVec.add(pers.nextElement());
				}
				int permission =  PermissionUtil.truePermisisonVectorToCode(pVec);			
				String permissionStr = SecurityUtil.getStringFromPermissionCode(permission);	
				permissions[1].put(name,permissionStr);
			}
			else if (roleBased==false)
			{
				Vector pVec = new Vector();
				while(pers.hasMoreElements())	
				{
					pVec.add(pers.nextElement());
				}
				int permission =  PermissionUtil.truePermisisonVectorToCode(pVec);			
				String permissionStr = SecurityUtil.getStringFromPermissionCode(permission);
				permissions[2].put(name,permissionStr);
			}
		}
		return permissions;
	}

	/**
	 * It removes a specified acl.
	 * @param resourcePath
	 * @param versionNubmer
	 * @return
	 */
	public boolean removeAcl(String resourcePath,int versionNubmer)
	{
		// Delegates directly with no existence check first, so the boolean result is the data
		// manager's own.
		return this.aclDataManager.removeAcl(resourcePath,versionNubmer);
	}
	
	/**
	 * It removes a specified acl entry.
	 * @param resourcePath
	 * @param versionNubmer
	 * @param principal
	 * @return
	 */
	public boolean removeAclEntry(String resourcePath,int versionNubmer,Principal principal)
		throws NoSuchAclException , NoSuchAclEntryException
	{
		// The do-while(false) is a breakable block: a null path or principal exits at once and
		// returns false without reaching the data manager.
		boolean ret = false;
		do
		{
			if (resourcePath==null || principal ==null)
			{
				break;
			}
			
			ret = this.aclDataManager.remove(
				resourcePath,versionNubmer,principal
			);
		}	
		while(false);
		return ret;
	}

	
	/*
	 * Methods for handling the Privileged Users, Roles, and Groups
	 */
	
	
	//Privileged
	public JAcl getExtendAcl() throws NoSuchAclException
	{
		// Returns whatever the data manager holds, which may be null; getPrivileges treats a null
		// result and NoSuchAclException alike.
		JAcl ret= null;
		do
		{
			ret = this.aclDataManager.getExtendAcl();
		}
		while (false);
		return ret;
	}
	
	public void setPrivileges(Principal principal, Vector privileges)
	{
		// Builds a fresh entry named after the principal that holds only the privileges given in
		// this call, then hands it to addExtendAclEntry.
		JAclEntry entry = new JAclEntryImpl(principal.getName(),securityData);
		entry.setPrincipal(principal);
		
		for ( int i=0; i < privileges.size(); i++)
		{
			// Each element must be a String. Matching ignores case, and a string that matches none
			// of the four privilege names adds nothing.
			String privi = (String)privileges.elementAt(i);
			if (privi.equalsIgnoreCase("jrs.privilege_create_analysis_report"))
				entry.addPermission(JPermissionImpl.CREATE_ANALYSIS_REPORT);
			if (privi.equalsIgnoreCase("jrs.privilege_publish_report"))
				entry.addPermission(JPermissionImpl.DEPLOY_REPORT);
			if (privi.equalsIgnoreCase("jrs.privilege_access_advanced_properties"))
				entry.addPermission(JPermissionImpl.ACCESS_ADVANCED_PROPERTIES);
			if (privi.equalsIgnoreCase("jrs.privilege_message_table_manipulation"))
				entry.addPermission(JPermissionImpl.MESSAGE_TABLE_MANIPULATION);
		}
		
		this.aclDataManager.addExtendAclEntry(entry);
	}
	
	
	public Vector getPrivileges(Principal principal)
	{
		Vector ret = new Vector();
		JAcl jAcl = null;
		try{
			jAcl= this.getExtendAcl();
		}
		catch(NoSuchAclException e)
		{
			jAcl = null;
		}
		// An empty Vector is returned when there is no extend ACL, the principal is null or it has
		// no positive entry.
		if ((jAcl != null) && (principal != null))
		{
			JAclEntry entry = jAcl.getJAclEntry(principal,true);
			if (entry != null)
			{
				Enumeration pers = entry.permissions();
				while(pers.hasMoreElements())
				{
					JPermission jpermission = (JPermission)pers.nextElement();
					if (jpermission.equals(JPermissionImpl.CREATE_ANALYSIS_REPORT))
							ret.add("jrs.privilege_create_analysis_report");
					// DEPLOY_REPORT yields two names, publish and deploy, while setPrivileges maps
					// only the publish name back to it.
					if (jpermission.equals(JPermissionImpl.DEPLOY_REPORT))
					{
						ret.add("jrs.privilege_publish_report");
						ret.add("jrs.privilege_deploy_report");
					}							
					if (jpermission.equals(JPermissionImpl.ACCESS_ADVANCED_PROPERTIES))
						ret.add("jrs.privilege_access_advanced_properties");
					if (jpermission.equals(JPermissionImpl.MESSAGE_TABLE_MANIPULATION))
						ret.add("jrs.privilege_message_table_manipulation");
				
				}
			}	
		}
		return ret;
	}
	
	/**
	 * Each privileged-principal method converts the privilege string with
	 * PermissionUtil.turnStringToPrivilege and delegates to the data manager with the result.
	 */
	public Vector getPrivilegedUsers(String privilege)
	{
		return this.aclDataManager.getPrivilegedUsers(PermissionUtil.turnStringToPrivilege(privilege));
	}

	public Vector getPrivilegedRoles(String privilege)
	{
		return this.aclDataManager.getPrivilegedRoles(PermissionUtil.turnStringToPrivilege(privilege));
	}

	public Vector getPrivilegedGroups(String privilege)
	{
		return this.aclDataManager.getPrivilegedGroups(PermissionUtil.turnStringToPrivilege(privilege));
	}

	
	public void addPrivilegedUsers(String privilege, Vector users)
	{
		this.aclDataManager.addPrivilegedUsers(PermissionUtil.turnStringToPrivilege(privilege), users);
	}

	public void addPrivilegedRoles(String privilege, Vector roles)
	{
		this.aclDataManager.addPrivilegedRoles(PermissionUtil.turnStringToPrivilege(privilege), roles);
	}

	public void addPrivilegedGroups(String privilege, Vector groups)
	{
		this.aclDataManager.addPrivilegedGroups(PermissionUtil.turnStringToPrivilege(privilege), groups);
	}

	
	public String removePrivilegedUsers(String privilege, Vector users)
	{
		// Returns the data manager's message string unchanged.
		String msg = this.aclDataManager.removePrivilegedUsers(PermissionUtil.turnStringToPrivilege(privilege), users);
		return msg;
	}
	public String removePrivilegedRoles(String privilege, Vector roles)
	{
		String msg =  this.aclDataManager.removePrivilegedRoles(PermissionUtil.turnStringToPrivilege(privilege), roles);
		return msg;
	}
	public String removePrivilegedGroups(String privilege, Vector groups)
	{
		String msg =  this.aclDataManager.removePrivilegedGroups(PermissionUtil.turnStringToPrivilege(privilege), groups);
		return msg;
	}
	
}
