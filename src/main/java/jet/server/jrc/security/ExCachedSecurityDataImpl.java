/*
 * Keeps the inherited security cache of one realm in step with security events published on a
 * topic built for that realm. The constructor creates a subscriber with this object as its
 * handler, adds a selector for the topic and activates it. The subscriber then calls process for
 * each TopicEvent, which dispatches on the integer event type. The handlers add or drop users,
 * roles and groups, link or unlink them, reload one ACL, or rebuild one principal's privilege
 * entry in the extend ACL. Every payload is a Properties object whose names and numeric type codes
 * are checked and parsed first, and a missing key or an unparsable number makes the handler return
 * without touching the cache. All handlers change the securityCache shared with
 * CachedSecurityDataImpl, and destory or finalize destroys the subscriber and disposes of that
 * cache.
 */
package jet.server.jrc.security;

import java.security.acl.NotOwnerException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JAclEntryImpl;
import jet.server.api.custom.JRCustomerException;
import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.SelectorImpl;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.subscriber.SubscribeService;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.User;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.config.intf.SecurityProvidersManager;
import jet.server.jrc.security.custom.SecurityUtil;
import jet.server.jrc.security.event.EventUtil;
import jet.server.log.ServiceLogger;

/**
 * Serves both as the cached security data for a realm and as the EventHandler passed to
 * createSubscriber, so the subscriber calls back process on this same instance.
 */
public class ExCachedSecurityDataImpl extends CachedSecurityDataImpl implements EventHandler
{
	/**
	 * Subscriber bound to this instance; start, stop, isStart, destory and finalize all go through
	 * it, so the constructor must set it before any of them runs.
	 */
	private Subscriber eventsRecv = null;
	/**
	 * Realm topic built in the constructor; the selector filters on it, and it is logged whenever
	 * the subscriber is started or stopped.
	 */
	String topic;
	/**
	 * The order is required: super sets up realmName and the cache, the subscriber is then created
	 * with this as its handler, and the topic selector is attached after the first activation
	 * attempt.
	 */
	public ExCachedSecurityDataImpl(String realmName, SecurityProvidersManager securityProvidersManager)
	{
		super(realmName, securityProvidersManager);
//		create the subscriber for security events
		SubscribeService eventsCenter = SubscribeService.newInstance();
		eventsRecv = eventsCenter.createSubscriber(this);
		try
		{
			// A failure here is only logged, so construction still finishes; the isValid check
			// below decides whether start is tried again.
			eventsRecv.activate();
		}
		catch (Exception e1)
		{
			ServiceLogger.logError(e1);
		}
		// Because the topic is derived from realmName, instances for different realms subscribe to
		// different topics.
		topic = EventUtil.createTopic(realmName, "security_event_name");
		//Create condition selectors for receive an event 
		Selector selector = new SelectorImpl(topic, 32);
		// All conditions of the selector are enabled before it is handed to the subscriber.
		selector.enableAll();
		eventsRecv.addSelector(selector);
		
		// start returns at once when the first activation already left the subscriber active, so
		// this call only has an effect if that attempt did not activate it.
		boolean eventServiceFlag = eventsRecv.isValid();
		if (eventServiceFlag)
		{
			start();
		}
	
	}
	
	/**
	 * Does nothing while the subscriber is active. Otherwise it activates the subscriber and logs
	 * a start event carrying the topic; any failure is logged, not thrown.
	 */
	public void start()
	{
		if (isStart())
		{
			return;
		}
		try
		{
			eventsRecv.activate();
			ServiceLogger.logEvent(5630074,topic, 5);
		}
		catch (Exception e3)
		{
			ServiceLogger.logError(e3);
		}
	}
	
	/**
	 * The running state is read from the subscriber's own active flag; this class keeps no flag of
	 * its own.
	 */
	public boolean isStart()
	{
		return eventsRecv.isActive();
	}
	
	/**
	 * Counterpart of start: does nothing unless the subscriber is active, then deactivates it and
	 * logs a stop event with the topic, logging any failure.
	 */
	public void stop()
	{
		if (!isStart())
		{
			return;
		}
		try
		{
			eventsRecv.deactivate();
			ServiceLogger.logEvent(5630075,topic, 5);
		}
		catch (Exception e4)
		{
			ServiceLogger.logError(e4);
		}
	}
	
	/**
	 * Types 1 to 6 each cast the event data to Properties, so a publisher must send Properties for
	 * them; any other data type makes the cast throw ClassCastException, and null data fails on
	 * the first getProperty call. Unknown types fall to the default branch and are ignored.
	 */
	public void process(TopicEvent event)
	{
		int type = event.getType();
		switch(type)
		{
			case 1:
			{			
				Properties addPrincipalProps = (Properties)event.getData();
				synchronizeAddPrincipal(addPrincipalProps);
				break;
			}
			case 2:
			{
				Properties removePrincipalProps = (Properties)event.getData();
				synchronizeRemovePrincipal(removePrincipalProps);
				break;
			}
			case 3:
			{
				Properties addRelationProps = (Properties)event.getData();
				synchronizeAddRelation(addRelationProps);
				break;
			}
			case 4:
			{
				Properties removeRelationProps = (Properties)event.getData();
				synchronizeRemoveRelation(removeRelationProps);
				break;
			}
			case 5:
			{
				Properties updatePermissionsProps = (Properties)event.getData();
				synchronizeUpdatePermissions(updatePermissionsProps);
				break;
			}
			case 6:
			{
				Properties updatePrivilegesProps = (Properties)event.getData();
				synchronizeUpdatePrivileges(updatePrivilegesProps);		
				break;
			}
			case 0:
			{
				// Type 0 reads no payload: the whole cache is cleared instead of being patched
				// entry by entry.
				securityCache.clear();
				break;
			}
			default:break;
		}
	}
	
	/**
	 * Both keys must be present and the type must parse as an int. For example, principal "u1"
	 * with type "1" reaches synchronizeAddUser; type "x" is logged and dropped, and type "4" falls
	 * to the default branch and does nothing.
	 */
	private void synchronizeAddPrincipal(Properties props)
	{
		String principalName = props.getProperty("security_event_para_principal");
		if(principalName == null)
		{
			return;
		}
		String principalTypeStr = props.getProperty("security_event_para_principal_type");
		if(principalTypeStr == null)
		{
			return;
		}
		int principalType = 0;
		try
		{
			principalType = Integer.parseInt(principalTypeStr);
		}
		catch (NumberFormatException ne)
		{
			ServiceLogger.logError(ne);
			return;
		}
		
		switch(principalType)
		{
			case 1:
			{
				synchronizeAddUser(principalName);
				break;
			}
			case 2:
			{
				synchronizeAddRole(principalName);
				break;
			}
			case 3:
			{
				synchronizeAddGroup(principalName);
				break;
			}
			default:
			{
				break;
			}
		}		
	}
	
	/**
	 * Nothing is written here directly: the method relies on the inherited getUser lookup and
	 * ignores its return value. The role and group variants below work the same way.
	 */
	private void synchronizeAddUser(String userName)
	{
		getUser(userName);		
	}
	
	private void synchronizeAddRole(String roleName)
	{
		getRole(roleName);	
	}
	
	private void synchronizeAddGroup(String groupName)
	{
		getGroup(groupName);
	}
		
	/**
	 * Uses the same guards and parsing as synchronizeAddPrincipal, then dispatches to the remove
	 * method that matches the type.
	 */
	private void synchronizeRemovePrincipal(Properties props)
	{
		String principalName = props.getProperty("security_event_para_principal");
		if(principalName == null)
		{
			return;
		}
		String principalTypeStr = props.getProperty("security_event_para_principal_type");
		if(principalTypeStr == null)
		{
			return;
		}
		int principalType = 0;
		try
		{
			principalType = Integer.parseInt(principalTypeStr);
		}
		catch (NumberFormatException ne)
		{
			ServiceLogger.logError(ne);
			return;
		}
		
		switch(principalType)
		{
			case 1:
			{
				synchronizeRemoveUser(principalName);
				break;
			}
			case 2:
			{
				synchronizeRemoveRole(principalName);
				break;
			}
			case 3:
			{
				synchronizeRemoveGroup(principalName);
				break;
			}
			default:
			{
				break;
			}
		}	
	}
	
	/**
	 * A removed user is first unlinked from every role and group that lists it, so no cached role
	 * or group keeps the name. If the user is cached, its own parent role and group lists say
	 * which entries to edit; if it is not, every cached role and group is visited instead.
	 */
	private void synchronizeRemoveUser(String userName)
	{
		User user = securityCache.getUser(userName);
		if(user != null)
		{
			Vector parentRoleNames = user.getParentRoleNames();
			String roleName;
			Role cachedRole;
			for(int i=0; i<parentRoleNames.size(); i++)
			{
				roleName = (String)parentRoleNames.elementAt(i);
				// A null result from the cache skips that role, so only roles held in the cache
				// are edited.
				cachedRole = securityCache.getQuietRole(roleName);
				if(cachedRole != null)
				{
					cachedRole.removeSubUser(userName);
				}
			}
			Vector parentGroupNames = user.getGroupNames();
			String groupName;
			Group cachedGroup;
			for(int i=0; i<parentGroupNames.size(); i++)
			{
				groupName = (String)parentGroupNames.elementAt(i);
				cachedGroup = securityCache.getQuietGroup(groupName);
				if(cachedGroup != null)
				{
					cachedGroup.removeUser(userName);
				}
			}
			// The user entry is removed only after its name lists have been read, because those
			// lists drive the two loops above.
			securityCache.removeUser(userName);
		}
		else
		{
			// Without the user object there is no parent list, so removeSubUser is called on every
			// cached role and removeUser on every cached group.
			String[] cachedRoleNames = securityCache.getAllRoleNames();
			String cachedRoleName;
			Role cachedRole;
			for(int i=0; i<cachedRoleNames.length; i++)
			{
				cachedRoleName = cachedRoleNames[i];
				cachedRole = securityCache.getQuietRole(cachedRoleName);
				if(cachedRole != null)
				{
					cachedRole.removeSubUser(userName);
				}
			}
			String[] cachedGroupNames = securityCache.getAllGroupNames();
			String cachedGroupName;
			Group cachedGroup;
			for(int i=0; i<cachedGroupNames.length; i++)
			{
				cachedGroupName = cachedGroupNames[i];
				cachedGroup = securityCache.getQuietGroup(cachedGroupName);
				if(cachedGroup != null)
				{
					cachedGroup.removeUser(userName);
				}
			}
		}
		// Runs in both branches, so ACL entries and the user folder are cleaned up even when the
		// user was never cached.
		removeAclEntriesByUser(userName);
		this.userFolderListener.removeUserFolder(userName,"JReport_System_User");
	}
	
	/**
	 * Walks every cached ACL name and asks each ACL to drop this name under code 1, the same code
	 * that selects users in the event dispatch. Names for which getAcl returns null are skipped.
	 */
	private void removeAclEntriesByUser(String userName)
	{
		String[] aclNames = securityCache.getAllAclNames();	
		String aclName;
		JAcl acl;	
		for(int i=0; i<aclNames.length; i++)
		{
			aclName = aclNames[i];
			acl = securityCache.getAcl(aclName);
			if(acl != null)
			{
				acl.removeJAclEntry(userName, 1);
			}	
		}
	}
	
	/**
	 * A role has four kinds of link: sub users, groups, sub roles and parent roles. Each link is
	 * removed on the other side before the role itself is removed. When the role is not cached,
	 * every cached user, group and role is scanned, and only those that report a link to this role
	 * are edited.
	 */
	private void synchronizeRemoveRole(String roleName)
	{
		Role role = securityCache.getRole(roleName);
		if(role != null)
		{
			Vector subUserNames = role.getSubUserNames();
			String subUserName;
			User cachedUser;
			for(int i=0; i<subUserNames.size(); i++)
			{
				subUserName = (String)subUserNames.elementAt(i);
				cachedUser = securityCache.getQuietUser(subUserName);
				if(cachedUser != null)
				{
					cachedUser.removeParentRole(roleName);
				}
			}
			Vector subGroupNames = role.getGroupNames();
			String subGroupName;
			Group cachedGroup;
			for(int i=0; i<subGroupNames.size(); i++)
			{
				subGroupName = (String)subGroupNames.elementAt(i);
				cachedGroup = securityCache.getQuietGroup(subGroupName);
				if(cachedGroup != null)
				{
					cachedGroup.removeRole(roleName);
				}
			}
			// A role is both a child and a parent in the role tree, so the name is dropped from
			// its children's parent lists here and from its parents' sub lists in the next loop.
			Vector subRoleNames = role.getSubRoleNames();
			String subRoleName;
			Role cachedSubRole;
			for(int i= 0; i<subRoleNames.size(); i++)
			{
				subRoleName = (String)subRoleNames.elementAt(i);
				cachedSubRole = securityCache.getQuietRole(subRoleName);
				if(cachedSubRole != null)
				{
					cachedSubRole.removeParentRole(roleName);
				}
			}
			Vector parentRoleNames = role.getParentRoleNames();
			String parentRoleName;
			Role cachedParentRole;
			for(int i= 0; i<parentRoleNames.size(); i++)
			{
				parentRoleName = (String)parentRoleNames.elementAt(i);
				cachedParentRole = securityCache.getQuietRole(parentRoleName);
				if(cachedParentRole != null)
				{
					cachedParentRole.removeSubRole(roleName);
				}
			}
			securityCache.removeRole(roleName);
		}
		else
		{
			String[] cachedUserNames = securityCache.getAllUserNames();
			String cachedUserName;
			User cachedUser;
			for(int i=0; i<cachedUserNames.length; i++)
			{
				cachedUserName = cachedUserNames[i];
				cachedUser = securityCache.getQuietUser(cachedUserName);
				if((cachedUser != null) && (cachedUser.isHaveParentRole(roleName)))
				{
					cachedUser.removeParentRole(roleName);
				}
			}
			String[] cachedGroupNames = securityCache.getAllGroupNames();
			String cachedGroupName;
			Group cachedGroup;
			for(int i=0; i<cachedGroupNames.length; i++)
			{
				cachedGroupName = cachedGroupNames[i];
				cachedGroup = securityCache.getQuietGroup(cachedGroupName);
				if((cachedGroup != null) && (cachedGroup.isHaveRole(roleName)))
				{
					cachedGroup.removeRole(roleName);
				}
			}
			// Each cached role is checked in both directions because the removed role may be its
			// parent, its child or both.
			String[] cachedRoleNames = securityCache.getAllRoleNames();
			String cachedRoleName;
			Role cachedRole;
			for(int i=0; i<cachedRoleNames.length; i++)
			{
				cachedRoleName = cachedRoleNames[i];
				cachedRole = securityCache.getQuietRole(cachedRoleName);
				if(cachedRole != null)
				{
					if(cachedRole.isHaveParentRole(roleName))
					{
						cachedRole.removeParentRole(roleName);
					}
					if(cachedRole.isHaveSubRole(roleName))
					{
						cachedRole.removeSubRole(roleName);
					}
				}
			}
		}
		// As with users, the ACL cleanup runs whether or not the role was cached.
		removeAclEntriesByRole(roleName);
	}
	
	/**
	 * Same walk as removeAclEntriesByUser, using code 2, the code that selects roles in the event
	 * dispatch.
	 */
	private void removeAclEntriesByRole(String roleName)
	{
		String[] aclNames = securityCache.getAllAclNames();	
		String aclName;
		JAcl acl;	
		for(int i=0; i<aclNames.length; i++)
		{
			aclName = aclNames[i];
			acl = securityCache.getAcl(aclName);
			if(acl != null)
			{
				acl.removeJAclEntry(roleName, 2);
			}	
		}
	}
	
	/**
	 * Follows the structure of synchronizeRemoveRole: users, roles, sub groups and parent groups
	 * are unlinked from the group before it is removed, or a full scan is done when the group is
	 * not cached.
	 */
	private void synchronizeRemoveGroup(String groupName)
	{
		Group group = securityCache.getGroup(groupName);
		if(group != null)
		{
			Vector subUserNames = group.getUserNames();
			String subUserName;
			User cachedUser;
			for(int i=0; i<subUserNames.size(); i++)
			{
				subUserName = (String)subUserNames.elementAt(i);
				cachedUser = securityCache.getQuietUser(subUserName);
				if(cachedUser != null)
				{
					cachedUser.removeGroup(groupName);
				}
			}
			Vector parentRoleNames = group.getRoleNames();
			String parentRoleName;
			Role cachedRole;
			for(int i= 0; i<parentRoleNames.size(); i++)
			{
				parentRoleName = (String)parentRoleNames.elementAt(i);
				cachedRole = securityCache.getQuietRole(parentRoleName);
				if(cachedRole != null)
				{
					cachedRole.removeGroup(groupName);
				}
			}
			// Groups form a tree of their own, so the name is dropped from sub groups' parent
			// lists and then from parent groups' sub lists.
			Vector subGroupNames = group.getSubGroupNames();
			String subGroupName;
			Group cachedSubGroup;
			for(int i= 0; i<subGroupNames.size(); i++)
			{
				subGroupName = (String)subGroupNames.elementAt(i);
				cachedSubGroup = securityCache.getQuietGroup(subGroupName);
				if(cachedSubGroup != null)
				{
					cachedSubGroup.removeParentGroup(groupName);
				}
			}
			Vector parentGroupNames = group.getParentGroupNames();
			String parentGroupName;
			Group cachedParentGroup;
			for(int i= 0; i<parentGroupNames.size(); i++)
			{
				parentGroupName = (String)parentGroupNames.elementAt(i);
				cachedParentGroup = securityCache.getQuietGroup(parentGroupName);
				if(cachedParentGroup != null)
				{
					cachedParentGroup.removeSubGroup(groupName);
				}
			}
			securityCache.removeGroup(groupName);
		}
		else
		{
			String[] cachedUserNames = securityCache.getAllUserNames();
			String cachedUserName;
			User cachedUser;
			for(int i=0; i<cachedUserNames.length; i++)
			{
				cachedUserName = cachedUserNames[i];
				cachedUser = securityCache.getQuietUser(cachedUserName);
				if((cachedUser != null) && (cachedUser.isHaveGroup(groupName)))
				{
					cachedUser.removeGroup(groupName);
				}
			}
			String[] cachedRoleNames = securityCache.getAllRoleNames();
			String cachedRoleName;
			Role cachedRole;
			for(int i=0; i<cachedRoleNames.length; i++)
			{
				cachedRoleName = cachedRoleNames[i];
				cachedRole = securityCache.getQuietRole(cachedRoleName);
				if((cachedRole != null) && (cachedRole.isHaveGroup(groupName)))
				{
					cachedRole.removeGroup(groupName);
				}
			}
			// Each cached group is checked as both a possible child and a possible parent of the
			// removed group.
			String[] cachedGroupNames = securityCache.getAllGroupNames();
			String cachedGroupName;
			Group cachedGroup;
			for(int i=0; i<cachedGroupNames.length; i++)
			{
				cachedGroupName = cachedGroupNames[i];
				cachedGroup = securityCache.getQuietGroup(cachedGroupName);
				if(cachedGroup != null)
				{
					if(cachedGroup.isHaveParentGroup(groupName))
					{
						cachedGroup.removeParentGroup(groupName);
					}
					if(cachedGroup.isHaveSubGroup(groupName))
					{
						cachedGroup.removeSubGroup(groupName);
					}
				}
			}
		}
		removeAclEntriesByGroup(groupName);
	}
	
	/**
	 * Same walk as the other ACL cleanups, using code 3, the code that selects groups in the event
	 * dispatch.
	 */
	private void removeAclEntriesByGroup(String groupName)
	{
		String[] aclNames = securityCache.getAllAclNames();	
		String aclName;
		JAcl acl;
		
		for(int i=0; i<aclNames.length; i++)
		{
			aclName = aclNames[i];
			acl = securityCache.getAcl(aclName);
			if(acl != null)
			{
				acl.removeJAclEntry(groupName, 3);
			}
		}		
	}
	
	/**
	 * Relations are dispatched by parent type and then by child type. A role parent (2) accepts
	 * user, role or group children (1, 2, 3); a group parent (3) accepts user or group children
	 * (1, 3). Any other pair is ignored. For example, parent "r1" type "2" with sub "g1" type "3"
	 * calls synchronizeAddGroupIntoRole("g1", "r1"), passing the child name first.
	 */
	private void synchronizeAddRelation(Properties props)
	{
		String parentPrincipalName = props.getProperty("security_event_para_parent_principal");
		String subPrincipalName = props.getProperty("security_event_para_sub_principal");
		if(parentPrincipalName == null || subPrincipalName == null)
		{
			return;
		}
		
		String parentPrincipalTypeStr = props.getProperty("security_event_para_parent_principal_type");
		String subPrincipalTypeStr = props.getProperty("security_event_para_sub_principal_type");
		if(parentPrincipalTypeStr == null || subPrincipalTypeStr == null)
		{
			return;
		}
		
		int parentPrincipalType = 0;
		int subPrincipalType = 0;
		// Both numbers are parsed inside one try, so a bad value in either one drops the whole
		// event.
		try
		{
			parentPrincipalType = Integer.parseInt(parentPrincipalTypeStr);
			subPrincipalType = Integer.parseInt(subPrincipalTypeStr);
		}
		catch (NumberFormatException ne)
		{
			ServiceLogger.logError(ne);
			return;
		}
		
		switch(parentPrincipalType)
		{
			case 2:
			{
				switch(subPrincipalType)
				{
					case 1:
					{
						synchronizeAddUserIntoRole(subPrincipalName, parentPrincipalName);
						break;
					}
					case 2:
					{
						synchronizeAddSubRoleIntoParentRole(subPrincipalName, parentPrincipalName);
						break;
					}
					case 3:
					{
						synchronizeAddGroupIntoRole(subPrincipalName, parentPrincipalName);
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			case 3:
			{
				switch(subPrincipalType)
				{
					case 1:
					{
						synchronizeAddUserIntoGroup(subPrincipalName, parentPrincipalName);
						break;
					}
					case 3:
					{
						synchronizeAddSubGroupIntoParentGroup(subPrincipalName, parentPrincipalName);
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			default:
			{
				break;
			}
		}	
	}
	
	/**
	 * Each side of the link is updated separately: the role gains the user and the user gains the
	 * role. Either step is skipped when the cache returns null for that side, so an uncached side
	 * is left unchanged.
	 */
	private void synchronizeAddUserIntoRole(String userName, String roleName)
	{
		Role addUserRole = securityCache.getRole(roleName);
		if(addUserRole != null)
		{
			addUserRole.addSubUser(userName);
		}
		User addRoleUser = securityCache.getUser(userName);
		if(addRoleUser != null)
		{
			addRoleUser.addParentRole(roleName);
		}
	}
	
	/**
	 * Same two-sided update as for roles: the group gains the user, and the user gains the group.
	 */
	private void synchronizeAddUserIntoGroup(String userName, String groupName)
	{
		Group group = securityCache.getGroup(groupName);
		if(group != null)
		{
			group.addUser(userName);
		}
		User user = securityCache.getUser(userName);
		if(user != null)
		{
			user.addGroup(groupName);
		}
	}
	
	/**
	 * The role records the group, and the group records the role, each only if it is returned by
	 * the cache.
	 */
	private void synchronizeAddGroupIntoRole(String groupName, String roleName)
	{
		Role role = securityCache.getRole(roleName);
		if(role != null)
		{
			role.addGroup(groupName);
		}
		Group group = securityCache.getGroup(groupName);
		if(group != null)
		{
			group.addRole(roleName);
		}
	}
	
	/**
	 * Links both directions of the group tree: the parent's sub list and the child's parent list.
	 */
	private void synchronizeAddSubGroupIntoParentGroup(String subGroupName, String parentGroupName)
	{
		Group parentGroup = securityCache.getGroup(parentGroupName);
		if(parentGroup != null)
		{
			parentGroup.addSubGroup(subGroupName);
		}
		Group subGroup = securityCache.getGroup(subGroupName);
		if(subGroup != null)
		{
			subGroup.addParentGroup(parentGroupName);
		}
	}
	
	/**
	 * Links both directions of the role tree, in the same way as
	 * synchronizeAddSubGroupIntoParentGroup.
	 */
	private void synchronizeAddSubRoleIntoParentRole(String subRoleName, String parentRoleName)
	{
		Role parentRole = securityCache.getRole(parentRoleName);
		if(parentRole != null)
		{
			parentRole.addSubRole(subRoleName);
		}
		Role subRole = securityCache.getRole(subRoleName);
		if(subRole != null)
		{
			subRole.addParentRole(parentRoleName);
		}
	}
	
	/**
	 * Mirrors synchronizeAddRelation with the same type pairs and guards, calling the matching
	 * remove methods.
	 */
	private void synchronizeRemoveRelation(Properties props)
	{
		String parentPrincipalName = props.getProperty("security_event_para_parent_principal");
		String subPrincipalName = props.getProperty("security_event_para_sub_principal");
		if(parentPrincipalName == null || subPrincipalName == null)
		{
			return;
		}
		
		String parentPrincipalTypeStr = props.getProperty("security_event_para_parent_principal_type");
		String subPrincipalTypeStr = props.getProperty("security_event_para_sub_principal_type");
		if(parentPrincipalTypeStr == null || subPrincipalTypeStr == null)
		{
			return;
		}
		
		int parentPrincipalType = 0;
		int subPrincipalType = 0;
		try
		{
			parentPrincipalType = Integer.parseInt(parentPrincipalTypeStr);
			subPrincipalType = Integer.parseInt(subPrincipalTypeStr);
		}
		catch (NumberFormatException ne)
		{
			ServiceLogger.logError(ne);
			return;
		}
		
		switch(parentPrincipalType)
		{
			case 2:
			{
				switch(subPrincipalType)
				{
					case 1:
					{
						synchronizeRemoveUserFromRole(subPrincipalName, parentPrincipalName);
						break;
					}
					case 2:
					{
						synchronizeRemoveSubRoleFromParentRole(subPrincipalName, parentPrincipalName);
						break;
					}
					case 3:
					{
						synchronizeRemoveGroupFromRole(subPrincipalName, parentPrincipalName);
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			case 3:
			{
				switch(subPrincipalType)
				{
					case 1:
					{
						synchronizeRemoveUserFromGroup(subPrincipalName, parentPrincipalName);
						break;
					}
					case 3:
					{
						synchronizeRemoveSubGroupFromParentGroup(subPrincipalName, parentPrincipalName);
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	/**
	 * Unlinks both sides, skipping any side for which the cache returns null; the same pattern
	 * holds for the remove methods that follow.
	 */
	private void synchronizeRemoveUserFromRole(String userName, String roleName)
	{
		Role role = securityCache.getRole(roleName);
		if(role != null)
		{
			role.removeSubUser(userName);
		}
		User user = securityCache.getUser(userName);
		if(user != null)
		{
			user.removeParentRole(roleName);
		}
	}
	
	private void synchronizeRemoveUserFromGroup(String userName, String groupName)
	{
		Group group = securityCache.getGroup(groupName);
		if(group != null)
		{
			group.removeUser(userName);
		}
		User user = securityCache.getUser(userName);
		if(user != null)
		{
			user.removeGroup(groupName);
		}
	}
	
	private void synchronizeRemoveGroupFromRole(String groupName, String roleName)
	{
		Group group = securityCache.getGroup(groupName);
		if(group != null)
		{
			group.removeRole(roleName);
		}
		Role role = securityCache.getRole(roleName);
		if(role != null)
		{
			role.removeGroup(groupName);
		}
	}
	
	private void synchronizeRemoveSubGroupFromParentGroup(String subGroupName, String parentGroupName)
	{
		Group subGroup = securityCache.getGroup(subGroupName);
		if(subGroup != null)
		{
			subGroup.removeParentGroup(parentGroupName);
		}
		Group parentGroup = securityCache.getGroup(parentGroupName);
		if(parentGroup != null)
		{
			parentGroup.removeSubGroup(subGroupName);
		}
	}
	
	private void synchronizeRemoveSubRoleFromParentRole(String subRoleName, String parentRoleName)
	{
		Role subRole = securityCache.getRole(subRoleName);
		if(subRole != null)
		{
			subRole.removeParentRole(parentRoleName);
		}
		Role parentRole = securityCache.getRole(parentRoleName);
		if(parentRole != null)
		{
			parentRole.removeSubRole(subRoleName);
		}
	}
	
	/**
	 * The ACL name is built from the resource path and version by SecurityUtil.createAclName. Any
	 * cached copy is removed, then the inherited getAcl is called with the same path and version
	 * and its result is ignored. The initial -1 is never used, because a version such as "abc" is
	 * logged and makes the method return first.
	 */
	private void synchronizeUpdatePermissions(Properties props)
	{
		String resourcePath = props.getProperty("security_event_para_resource_path");
		String verionNumberStr = props.getProperty("security_event_para_version_number");
		if(resourcePath == null || verionNumberStr == null)
		{
			return;
		}
		int versionNubmer = -1; 
		try
		{
			versionNubmer = Integer.parseInt(verionNumberStr);
		}
		catch (NumberFormatException ne)
		{
			ServiceLogger.logError(ne, 3);
			return;
		}		
		String aclName = SecurityUtil.createAclName(resourcePath, versionNubmer);
		JAcl acl = securityCache.getAcl(aclName);
		if(acl != null)
		{
			securityCache.removeAcl(aclName);
		}
		getAcl(resourcePath, versionNubmer);
	}
	
	/**
	 * Uses the same guards and type codes as the add and remove principal events, and dispatches
	 * to the per-type privilege rebuild.
	 */
	private void synchronizeUpdatePrivileges(Properties props)
	{
		String principalName = props.getProperty("security_event_para_principal");
		if(principalName == null)
		{
			return;
		}
		String principalTypeStr = props.getProperty("security_event_para_principal_type");
		if(principalTypeStr == null)
		{
			return;
		}
		int principalType = 0;
		try
		{
			principalType = Integer.parseInt(principalTypeStr);
		}
		catch (NumberFormatException ne)
		{
			ServiceLogger.logError(ne);
			return;
		}
		
		switch(principalType)
		{
			case 1:
			{
				synchronizeUserPrivileges(principalName);
				break;
			}
			case 2:
			{
				synchronizeRolePrivileges(principalName);
				break;
			}
			case 3:
			{
				synchronizeGroupPrivileges(principalName);
				break;
			}
			default:
			{
				break;
			}
		}	
	}
	
	/**
	 * Re-reads the privileges of the whole realm from the provider, then rebuilds only this user's
	 * entry in the extend ACL. A provider failure is logged and leaves the table null, which skips
	 * the rebuild after the user lookup. If the cache has no extend ACL yet, the inherited
	 * getExtendAcl is called and the method returns without adding an entry.
	 */
	private void synchronizeUserPrivileges(String userName)
	{
		Hashtable userPrivileges = null;
		try
		{
			userPrivileges = userPrivilegeProvider.getUserPrivileges(realmName);
		}
		catch (JRCustomerException e)
		{
			ServiceLogger.logError(e);
		}
		
		BaseUser user = getUser(userName);	
		if(user == null)
		{
			return;
		}
        if(userPrivileges != null)
		{
        	JAcl jacl = securityCache.getExtendAcl();
        	if(jacl == null)
        	{
        		getExtendAcl();
        		return;
        	}
        	// The user's old entries are removed before a new one is built, so privileges dropped
        	// at the provider do not survive in the ACL.
        	jacl.removeJAclEntry(user, true);
        	
      	  	Enumeration enu = userPrivileges.keys();
      	  	String tempUserName;
      	  	String[] privilegesStr;
      	  	// The keys of a Hashtable are unique, so only one key can equal userName and at most
      	  	// one entry is added. privilegesStr is looked up by userName on every pass, so it
      	  	// holds the same array whichever key is current.
      	  	while(enu.hasMoreElements())
      	  	{
      	  		tempUserName = (String)enu.nextElement();
      	  		privilegesStr = (String[])userPrivileges.get(userName);

      	  		if(tempUserName.equals(userName))
      	  		{	
                    JAclEntry posEntry = new JAclEntryImpl(userName, this);
                    posEntry.setPrincipal(user);

          	  		// PermissionUtil folds the privilege names into a single code and applies it
          	  		// to the new entry; the returned entry replaces posEntry.
          	  		int privilegesCode = 0;
          	  		privilegesCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
          	  		posEntry = PermissionUtil.addPrivilegeToAclEntry(posEntry, privilegesCode);

    				// If addEntry throws NotOwnerException, the error is logged and the user is
    				// left with no entry, because the old one was already removed above.
    				try
    				{
    					jacl.addEntry(user, posEntry);
    				}
    				catch (NotOwnerException e)
    				{  
    					ServiceLogger.logError(e, 3);
    				}
      	  		}
      	  	}        	
		}
	}
	
	/**
	 * Same steps as synchronizeUserPrivileges, using the role provider and the BaseRole as the ACL
	 * principal.
	 */
	private void synchronizeRolePrivileges(String roleName)
	{
		Hashtable rolePrivileges = null;
		try
		{
			rolePrivileges = rolePrivilegeProvider.getRolePrivileges(realmName);
		}
		catch (JRCustomerException e)
		{
			ServiceLogger.logError(e);
		}		
		BaseRole role = getRole(roleName);	
		if(role == null)
		{
			return;
		}
		
		if(rolePrivileges != null)
		{
			JAcl jacl = securityCache.getExtendAcl();
			if(jacl == null)
        	{
				getExtendAcl();
        		return;
        	}
			// Old role entries go before the fresh entry is added, as in the user case.
			jacl.removeJAclEntry(role, true);      	 
			Enumeration enu = rolePrivileges.keys();
			String tempRoleName;
			String[] privilegesStr;
			while(enu.hasMoreElements())
			{
				tempRoleName = (String)enu.nextElement();
				privilegesStr = (String[])rolePrivileges.get(roleName);
				
				if(tempRoleName.equals(roleName))
				{
					JAclEntry posEntry = new JAclEntryImpl(roleName, this);
					posEntry.setPrincipal(role);
					
					int privilegesCode = 0;
					privilegesCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
					posEntry = PermissionUtil.addPrivilegeToAclEntry(posEntry, privilegesCode);
					
					try
					{
						jacl.addEntry(role, posEntry);
					}
					catch (NotOwnerException e)
					{
						ServiceLogger.logError(e, 3);
					}
				}			
			} 			
		}
	}
		
	/**
	 * Same steps as synchronizeUserPrivileges, using the group provider and the BaseGroup as the
	 * ACL principal.
	 */
	private void synchronizeGroupPrivileges(String groupName)
	{
		Hashtable groupPrivileges = null;
		try
		{
			groupPrivileges = groupPrivilegeProvider.getGroupPrivileges(realmName);
		}
		catch (JRCustomerException e)
		{
			ServiceLogger.logError(e);
		}
		
		BaseGroup group = getGroup(groupName);
		if(group == null)
		{
			return;
		}
		
        if(groupPrivileges != null)
		{
        	JAcl jacl = securityCache.getExtendAcl();
        	if(jacl == null)
        	{
        		getExtendAcl();
        		return ;
        	}
        	// Old group entries are removed first, so a failed addEntry leaves the group with
        	// none.
        	jacl.removeJAclEntry(group, true);
        	
        	Enumeration enu = groupPrivileges.keys();
        	String tempGroupName;
        	String[] privilegesStr;
      	  	while(enu.hasMoreElements())
      	  	{
      	  		tempGroupName = (String)enu.nextElement();
      	  		privilegesStr = (String[])groupPrivileges.get(groupName);
      	  		
      	  		if(tempGroupName.equals(groupName))
      	  		{	
      	  			JAclEntry posEntry = new JAclEntryImpl(groupName, this);
      	  			posEntry.setPrincipal(group);
      	  			
      	  			int privilegesCode = 0;
          	  		privilegesCode = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privilegesStr);
          	  		posEntry = PermissionUtil.addPrivilegeToAclEntry(posEntry, privilegesCode);
      	  			
      	  			try
      	  			{
      	  				jacl.addEntry(group, posEntry);
      	  			}
      	  			catch (NotOwnerException e)
      	  			{
      	  				ServiceLogger.logError(e, 3);
      	  			}
      	  		}
      	  	}        	
		}	
	}
	
	/**
	 * Tears down in a fixed order: the subscriber is destroyed, then the shared cache is cleared
	 * and disposed of.
	 */
	public void destory()
	{
		eventsRecv.destroy();
		securityCache.clear();
		securityCache.dispose();
	}
	
	/**
	 * Runs the same teardown as destory when the object is finalized, then calls the superclass
	 * finalize.
	 */
	protected void finalize() throws Throwable
	{
		eventsRecv.destroy();
		securityCache.clear();
		securityCache.dispose();
		super.finalize();
	}
}
