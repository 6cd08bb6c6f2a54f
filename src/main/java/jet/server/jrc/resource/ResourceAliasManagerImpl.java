/*
 * Keeps resource aliases (virtual paths that map to real repository paths) for users, roles and
 * groups, storing them through AliasTable and mirroring the effective aliases of users in memory.
 * Each user's effective aliases live in the cluster map allAliases, keyed by user and upper-cased
 * alias path. A listener registered in the constructor copies puts and removes on that map into
 * allLoginUserAlias, the per-user tables that the lookup methods read. Set and delete methods
 * check the submitter's privileges, write the table first, and then update allAliases for the
 * affected users. Lookups find a user's aliases only after loadUserAliasToMem or a set method has
 * put them into allAliases.
 */
package jet.server.jrc.resource;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.UserSession;
import jet.server.api.admin.ResourceAlias;
import jet.server.api.cluster.ClusterException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.blocks.MapFlags;
import jet.server.cluster.blocks.MapListenerAdapter;
import jet.server.cluster.util.ClusterInitLocker;
import jet.server.db.resource.AliasTable;
import jet.server.intf.resource.Node;
import jet.server.intf.security.Group;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.JRDataService;
import jet.server.log.ServiceLogger;
import jet.server.util.ui.AliasNode;
import jet.server.util.ui.AliasTree;

public class ResourceAliasManagerImpl {

	/**
	 * Key of allAliases: a user name paired with an alias path that the constructor upper-cases,
	 * so path lookups ignore case while the user name is compared exactly. For example ("bob",
	 * "/Sales/q1") and ("bob", "/SALES/Q1") are equal keys.
	 */
	private static class AliasKey implements Serializable {
		
		private String userName;
		private String aliasPath;
		
		AliasKey(String userName, String aliasPath) {
			this.userName = userName;
			this.aliasPath = aliasPath.toUpperCase();
		}
		
		public String getUpperCaseAliasPath()
		{
			return aliasPath;
		}
		
		public String getUserName() {
			return userName;
		}
		
		/**
		 * Hashes the joined string "user&PATH", which stays consistent with equals because both
		 * use the same two fields.
		 */
		public int hashCode()
		{
			String str = userName + "&" + aliasPath;
			return str.hashCode();
		}
		
		public boolean equals(Object obj)
		{
			if(obj==null || !(obj instanceof AliasKey))
			{
				return false;
			}
			
			AliasKey key = (AliasKey)obj;
			
			if (userName.equals(key.getUserName()) && aliasPath.equals(key.getUpperCaseAliasPath())) {
				return true;
			}
			
			return false;
		}
	}

	private SecurityService securityService = null;
	private AliasTable aliasTable = null;
	private final String realmName;

	/**
	 * Per-user view of allAliases: maps a user name to a table from upper-cased alias path to
	 * alias. Within this class only the listener in getClusterMap writes it, so a change must go
	 * through allAliases to show up here.
	 */
	private Hashtable<String, Hashtable<String, ResourceAlias>> allLoginUserAlias = null;
	// key: <userName & aliasPath>
	private ClusterMap<AliasKey, ResourceAlias> allAliases;

	/**
	 * Takes the realm, alias table and security service from the arguments. It then attaches to
	 * the realm's alias map and marks that map's name as initialised in ClusterInitLocker if it is
	 * not yet marked. Cluster and interrupt failures are only logged, so construction does not
	 * throw them.
	 */
	public ResourceAliasManagerImpl(JRDataService dataService, SecurityService securitySrv) {
		this.realmName = dataService.getRealmName();
		this.securityService = securitySrv;
		this.aliasTable = dataService.getAliasTable();

		allLoginUserAlias = new Hashtable<String, Hashtable<String, ResourceAlias>>(400);

		try {
			getClusterMap();
			if (!ClusterInitLocker.hasInited(allAliases.getName())) {
				ClusterInitLocker.setInited(allAliases.getName());
			}
		} catch (ClusterException e) {
			ServiceLogger.logError(e);
		} catch (InterruptedException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Returns the live per-user table rather than a copy, so callers see later listener updates.
	 */
	public Hashtable allLoginUserAliases() {
		return allLoginUserAlias;
	}

	/**
	 * Looks up the realm's RESOURCE_ALIAS map and registers the listener that keeps
	 * allLoginUserAlias in step with it.
	 */
	private void getClusterMap() throws ClusterException {			
		allAliases = MapFactory.getMapForRealm(realmName, MapAttr.RESOURCE_ALIAS);
		allAliases.addListener(new MapListenerAdapter<AliasKey, ResourceAlias>() {
			
			// After a put, files the value under the key's upper-cased path in the user's table,
			// creating that table for the user's first alias. A put over an existing path simply
			// overwrites the entry.
			@Override
			public void afterPut(String mapName, int sourceMember, AliasKey key, ResourceAlias value, ResourceAlias prev, MapFlags flags) {
				String user = key.getUserName();
				String aliasPath = key.getUpperCaseAliasPath();
				Hashtable<String, ResourceAlias> userAlias;
				if (allLoginUserAlias.containsKey(user)) {
					userAlias = allLoginUserAlias.get(user);
				} else {
					userAlias = new Hashtable<String, ResourceAlias>();
					allLoginUserAlias.put(user, userAlias);
				}				
				userAlias.put(aliasPath, value);
			}
			
			// After a remove, deletes the path from the user's table if the user has one. The
			// table itself is kept, even when it becomes empty, except in the flagged case below.
			@Override
			public void afterRemove(String mapName, int sourceMember, AliasKey key,  ResourceAlias prev, MapFlags mapFlags) {
				String user = key.getUserName();
				String aliasPath = key.getUpperCaseAliasPath();				
				if (allLoginUserAlias.containsKey(user)) {
					Hashtable<String, ResourceAlias> userAlias = allLoginUserAlias.get(user);
					userAlias.remove(aliasPath);
					
					// a TRUE user flag marks the last removal for this user
					Object[] flags = MapFlags.getUserFlags(mapFlags);
					if(flags != null &&  flags[0].equals(Boolean.TRUE)) {
						allLoginUserAlias.remove(user);
					}					
				}
			}		
		});
	}

	/**
	 * Builds the user's effective aliases in allAliases from the table. The user's own records
	 * (type 0) are put unconditionally; each role's and then each group's records are added only
	 * at paths not yet taken. This order sets precedence: own alias over role alias over group
	 * alias, and among roles the one listed first. Example: if the user owns "/A" and a role also
	 * has "/A", the user's record stays. An unknown user is logged, and whatever was already
	 * loaded stays.
	 */
	public void loadUserAliasToMem(String userName)
	{
		Vector records = aliasTable.getAliasesByPrincipal(userName,(byte) 0);

		if (records != null) {	
			for (int i = 0; i < records.size(); i++) {
				ResourceAlias record = (ResourceAlias) records.elementAt(i);
				AliasKey aliasKey = new AliasKey(userName, record.aliasPath());
				allAliases.put(aliasKey, record);		
			}
		}

		try
		{
			Vector roles = securityService.getRolesNameByUser(userName);
			if(roles != null)
			{
				for(int i = 0; i < roles.size();i++)
				{
					String roleName = (String)roles.elementAt(i);
					loadRoleAliasForUser(userName, roleName);
				}
			}

			Vector groups = securityService.getGroupsNameByUser(userName);
			if(groups != null)
			{
				for(int i = 0; i < groups.size();i++)
				{
					String groupName = (String)groups.elementAt(i);
					loadGroupAliasForUser(userName, groupName);
				}
			}
		}catch(NoSuchUserException e)
		{
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Adds the role's records for the user, skipping paths already present, then recurses into
	 * each parent role. Inherited roles therefore fill only the paths the nearer role left free. A
	 * role the security service does not know ends that branch quietly.
	 */
	private void loadRoleAliasForUser(String userName, String roleName)
	{
		Vector records = aliasTable.getAliasesByPrincipal(roleName,(byte) 1);

		if (records != null) {
			for (int j = 0; j < records.size(); j++) {
				ResourceAlias record = (ResourceAlias) records.elementAt(j);
				AliasKey aliasKey = new AliasKey(userName, record.aliasPath());
				if (!allAliases.containsKey(aliasKey)) {
					allAliases.put(aliasKey, record);
				}
			}
		}

		try
		{
			Vector parentRoleNames = securityService.getRole(roleName).getParentRoleNames();
			if(parentRoleNames != null && parentRoleNames.size() > 0)
			{
				for(int i = 0;i < parentRoleNames.size(); i++)
				{
					String parentRoleName = (String)parentRoleNames.elementAt(i);
					loadRoleAliasForUser(userName, parentRoleName);
				}
			}
		}catch(NoSuchRoleException e)
		{
			// unknown role: nothing more to load
		}
	}

	/**
	 * Group form of the role walk: the group's own records come first, then the roles assigned to
	 * the group, then its parent groups. Each step adds only paths that are still free.
	 */
	private void loadGroupAliasForUser(String userName, String groupName)
	{
		Vector records = aliasTable.getAliasesByPrincipal(groupName,(byte) 2);

		if (records != null) {
			for (int j = 0; j < records.size(); j++) {
				ResourceAlias record = (ResourceAlias) records.elementAt(j);
				AliasKey aliasKey = new AliasKey(userName, record.aliasPath());
				if (!allAliases.containsKey(aliasKey)) {
					allAliases.put(aliasKey, record);
				}
			}
		}

		try
		{
			Group group = securityService.getGroup(groupName);

			Vector roleNames = group.getRoleNames();
			if(roleNames != null && roleNames.size() > 0)
			{
				for(int i = 0;i < roleNames.size(); i++)
				{
					String roleName = (String)roleNames.elementAt(i);
					loadRoleAliasForUser(userName, roleName);
				}
			}

			Vector parentGroupNames = group.getParentGroupNames();
			if(parentGroupNames != null && parentGroupNames.size() > 0)
			{
				for(int i = 0;i < parentGroupNames.size(); i++)
				{
					String parentGroupName = (String)parentGroupNames.elementAt(i);
					loadGroupAliasForUser(userName, parentGroupName);
				}
			}
		}catch(NoSuchGroupException e)
		{
			// unknown group: nothing more to load
		}
	}

	/**
	 * Returns the user's live table from upper-cased path to alias, or null when none has been
	 * loaded.
	 */
	public Hashtable getValidAliasesOfUser(String userName)
	{
		return (Hashtable)allLoginUserAlias.get(userName);
	}

	/**
	 * Removes every key of the user from allAliases, which through the listener empties the user's
	 * table. The last matched key is then removed once more with a TRUE user flag, the signal the
	 * listener needs to drop the table itself. Returns at once for a null user or a user with no
	 * table.
	 */
	public void removeUserAliasFromMem(String userName) {
		if(userName == null || allLoginUserAlias.get(userName) == null) {
			return;
		}
		AliasKey aliasKey = null;
		AliasKey removedKey = null;
		
		Iterator<AliasKey> iterator = allAliases.keySet().iterator();
		while (iterator.hasNext()) {
			aliasKey = iterator.next();
			if(aliasKey.getUserName().equals(userName)) {
				allAliases.remove(aliasKey);
				removedKey = aliasKey;
			}
		}
		if (removedKey != null) {
			allAliases.remove(removedKey, MapFlags.create(Boolean.valueOf(true)));
		}
		
	}

	/**
	 * Decide whether an resource node is an alias node, exclude folders in myfolder.
	 * @param nodePath
	 * @param userName
	 * @return
	 */
	public boolean isAliasNode(String nodePath, String userName)
	{
		boolean ret = false;
		if(nodePath == null || userName == null || nodePath.startsWith("/USERFOLDERPATH"))
		{
			return false;
		}

		// Exact match only: the node counts when its upper-cased path is a key of the user's
		// table, so "/sales" matches an alias "/Sales". A path below an alias does not count here;
		// isAliasSubNode covers that case.
		Hashtable userAliases = (Hashtable)allLoginUserAlias.get(userName);
		if(userAliases == null || userAliases.size() == 0)
		{
			return false;
		}
		if(userAliases.containsKey(nodePath.toUpperCase()))
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * True when a proper ancestor of nodePath is an alias of the user, or when the user has a root
	 * alias "/". Each round cuts the last segment, and the loop stops once only a top-level
	 * segment is left. Example with alias "/A": "/A/B/C" checks "/A/B", then "/A", and returns
	 * true. "/A" itself returns false because lastIndexOf("/") is 0.
	 */
	public boolean isAliasSubNode(String nodePath, String userName)
	{
		boolean ret = false;
		String newNodePath = nodePath;
		if(nodePath == null || userName == null || newNodePath.startsWith("/USERFOLDERPATH"))
		{
			return false;
		}

		Hashtable userAliases = (Hashtable)allLoginUserAlias.get(userName);
		if(userAliases == null || userAliases.size() == 0)
		{
			return false;
		}
		if(userAliases.containsKey("/"))
		{
			return true;
		}
		while(!ret)
		{
			if(newNodePath.lastIndexOf("/") <= 0)
			{
				return ret;
			}

			newNodePath = newNodePath.substring(0, newNodePath.lastIndexOf("/"));
			ret = userAliases.containsKey(newNodePath.toUpperCase());
		}
		return ret;
	}
	/**
	 * Return an alias instance of a specified node.
	 * @param nodePath
	 * @return
	 */
	public ResourceAlias getAlias(String nodePath, String userName) {
		ResourceAlias ret = null;
		Hashtable<String, ResourceAlias> userAliases = allLoginUserAlias.get(userName);
		if(userAliases == null || userAliases.size() == 0) {
			return null;
		}
		// The node's own alias wins; otherwise the method recurses on the parent path, so the
		// nearest aliased ancestor is returned. Example: "/A/B/c" with alias "/A" tries "/A/B/C",
		// then "/A/B", then finds "/A". The walk stops at top-level paths, so a root alias "/" is
		// returned only for the node "/" itself.
		if(userAliases.containsKey(nodePath.toUpperCase())) {
			ret = userAliases.get(nodePath.toUpperCase());
		} else {
			if(nodePath.lastIndexOf("/") > 0) {
				nodePath = nodePath.substring(0,nodePath.lastIndexOf("/"));
				ret = getAlias(nodePath.toUpperCase(), userName);
			}
		}

		return ret;
	}

	/**
	 * Returns the nearest proper ancestor alias of nodePath for the user and falls back to the
	 * root alias "/" when no deeper ancestor matches. The isAliasSubNode guard returns null when
	 * there is no ancestor alias, and it also ensures userAliases is non-null below. Example with
	 * aliases "/" and "/A": "/A/B/C" checks "/A/B", then finds "/A".
	 */
	public ResourceAlias getParentAlias(String nodePath, String userName)
	{
		if(nodePath == null)
		{
			return null;
		}

		ResourceAlias ret = null;
		String newNodePath = nodePath.toUpperCase();
		if(!isAliasSubNode(newNodePath, userName))
		{
			return ret;
		}

		Hashtable userAliases = (Hashtable)allLoginUserAlias.get(userName);

		while(newNodePath.lastIndexOf("/") > 0)
		{
			newNodePath = newNodePath.substring(0, newNodePath.lastIndexOf("/"));
			if(userAliases.containsKey(newNodePath.toUpperCase()))
			{
				ret = (ResourceAlias)userAliases.get(newNodePath.toUpperCase());
				break;
			}
		}
		if(ret == null)
		{
			if(userAliases.containsKey("/"))
			{
				ret = (ResourceAlias)userAliases.get("/");
			}
		}
		return ret;
	}

	/**
	 * Get all aliases of a certain user.
	 * @param userName  User name.
	 * @return
	 */
	public Vector getAliasesOfUser(String submitter, String userName)
	{
		Vector ret = null;
		try
		{
			// Only an admin or the user (name compared ignoring case) may read the records. Anyone
			// else gets null, and so does an unknown user.
			if(securityService.getUser(userName) == null) {
				return ret;
			}
			if(securityService.isAdminUser(submitter) || submitter.equalsIgnoreCase(userName)) {
				ret = aliasTable.getAliasesByPrincipal(userName,(byte) 0);
			}
		}catch(NoSuchUserException e)
		{
			ServiceLogger.logError(e.getMessage(),3);
		}
		return ret;
	}

	/**
	 * Get all aliases of a certain role.
	 * @param roleName  Role name.
	 * @return
	 */
	public Vector getAliasesOfRole(String submitter, String roleName)
	{
		Vector ret = null;
		try
		{
			// Admin-only; an unknown role or a non-admin submitter yields null.
			if(securityService.getRole(roleName)!=null && securityService.isAdminUser(submitter)) {
				ret = aliasTable.getAliasesByPrincipal(roleName,(byte) 1);
			}
		}catch(NoSuchRoleException e)
		{
			ServiceLogger.logError(e.getMessage(),3);
		}
		return ret;
	}

	/**
	 * Get all aliases of a certain group.
	 * @param groupName Group name.
	 * @return
	 */
	public Vector getAliasesOfGroup(String submitter, String groupName)
	{
		Vector ret = null;
		try
		{
			// Admin-only; an unknown group or a non-admin submitter yields null.
			if(securityService.getGroup(groupName)!=null && securityService.isAdminUser(submitter)) {
				ret = aliasTable.getAliasesByPrincipal(groupName,(byte) 2);
			}
		}catch(NoSuchGroupException e)
		{
			ServiceLogger.logError(e.getMessage(),3);
		}
		return ret;
	}

	/**
	 * Delete the specified alias of a certain user.
	 * @param userName     User name.
	 * @param aliasPath    Alias path.
	 */
	public void deleteAliasOfUser(String submitter, String userName, String aliasPath) {
		// Only an admin or the user may delete; others return silently. The table row goes first,
		// and memory is touched only if that delete succeeded. Removing the key lets the listener
		// drop the path from the user's table.
		if(!(securityService.isAdminUser(submitter) || submitter.equalsIgnoreCase(userName))) {
			return;
		}
		boolean ret = aliasTable.deleteRecord(userName, (byte) 0,aliasPath);
		if(ret) {
			// delete from mem
			AliasKey aliasKey = new AliasKey(userName, aliasPath);
			allAliases.remove(aliasKey);
			return;
		}
	}

	/**
	 * Delete all aliases of a certain user.
	 * @param userName  User name.
	 */
	public void deleteAllAliasesOfUser(String submitter, String userName) {
		if(!(securityService.isAdminUser(submitter) || submitter.equalsIgnoreCase(userName))) {
			return;
		}
		// delete all; the in-memory aliases are not updated here
		aliasTable.deleteRecord(userName, (byte) 0,null);
	}

	/**
	 * Admin-only. After the table row is deleted, each loaded user's alias at that path is removed
	 * only if it came from this role (type 1, name ignoring case). A user's own alias or a group's
	 * alias at the same path therefore stays.
	 */
	public void deleteAliasOfRole(String submitter, String roleName, String aliasPath)  {
		if(!securityService.isAdminUser(submitter)) {
			return;
		}
		boolean ret = aliasTable.deleteRecord(roleName, (byte) 1,aliasPath);
		if(ret) {
			Enumeration<String> users = allLoginUserAlias.keys();
			while(users.hasMoreElements()) {
				String user = users.nextElement();
				Hashtable<String, ResourceAlias> userAliases = allLoginUserAlias.get(user);
				if (userAliases == null) {
					continue;
				}
				ResourceAlias alias = userAliases.get(aliasPath.toUpperCase());
				if (alias == null) {
					continue;
				}
				if(alias.principalType() == 1 && alias.principalName().equalsIgnoreCase(roleName)) {
					allAliases.remove(new AliasKey(user, aliasPath));
				}
			}
		}
	}

	/**
	 * Delete all aliases of a certain role.
	 * @param roleName Role name.
	 */
	public void deleteAllAliasesOfRole(String submitter, String roleName)
	{
		// Admin-only. The role's records are read before the bulk delete because their paths are
		// needed afterwards to clean memory. A role with no records returns without touching the
		// table.
		if(!securityService.isAdminUser(submitter)) {
			return;
		}
		Vector roleAliases = aliasTable.getAliasesByPrincipal(roleName, (byte) 1);
		if(roleAliases ==null || roleAliases.size() ==0) {
			return;
		}

		boolean ret = aliasTable.deleteRecord(roleName, (byte) 1,null);
		if(ret) {
			// update mem
			Enumeration<String> users = allLoginUserAlias.keys();
			while (users.hasMoreElements()) {
				String user = users.nextElement();
				Hashtable<String, ResourceAlias> userAliases = allLoginUserAlias.get(user);
				if (userAliases == null) {
					continue;
				}
				// For every loaded user, each of the role's former paths is removed from memory
				// only where the user's entry there still comes from this role.
				for (int i = 0; i < roleAliases.size(); i++) {
					String aliasPath = ((ResourceAliasImpl)roleAliases.elementAt(i)).aliasPath();
					ResourceAlias alias = userAliases.get(aliasPath.toUpperCase());
					if (alias == null) {
						continue;
					}
					if (alias.principalType() == 1 && alias.principalName().equalsIgnoreCase(roleName)) {
						allAliases.remove(new AliasKey(user, aliasPath));									
					}
				}
			}
		}
	}

	/**
	 * Delete the specified alias of a certain group.
	 * @param groupName    Group name.
	 * @param aliasPath    Alias path.
	 */
	public void deleteAliasOfGroup(String submitter, String groupName, String aliasPath) {
		// Group counterpart of deleteAliasOfRole, removing only type 2 entries that belong to this
		// group.
		if(!securityService.isAdminUser(submitter)) {
			return;
		}
		boolean ret = aliasTable.deleteRecord(groupName, (byte) 2,aliasPath);
		if(ret) {
			Enumeration<String> users = allLoginUserAlias.keys();
			while(users.hasMoreElements()) {
				String user = users.nextElement();
				Hashtable<String, ResourceAlias> userAliases = allLoginUserAlias.get(user);
				if (userAliases == null) {
					continue;
				}
				ResourceAlias alias = userAliases.get(aliasPath.toUpperCase());
				if (alias == null) {
					continue;
				}
				if(alias.principalType() == 2 && alias.principalName().equalsIgnoreCase(groupName)) {
					allAliases.remove(new AliasKey(user, aliasPath));
				}
			}
		}
	}

	/**
	 * Delete all aliases of a certain group.
	 * @param groupName Group name.
	 */
	public void deleteAllAliasesOfGroup(String submitter, String groupName) {
		// Group counterpart of deleteAllAliasesOfRole: the records are read first for their paths,
		// then deleted, then matching type 2 entries are removed for every loaded user.
		if(!securityService.isAdminUser(submitter)) {
			return;
		}
		Vector groupAliases = aliasTable.getAliasesByPrincipal(groupName, (byte) 2);
		if(groupAliases ==null || groupAliases.size() ==0) {
			return;
		}

		boolean ret = aliasTable.deleteRecord(groupName, (byte) 2,null);
		if(ret) {
			// update mem
			Enumeration<String> users = allLoginUserAlias.keys();
			while (users.hasMoreElements()) {
				String user = users.nextElement();
				Hashtable<String, ResourceAlias> userAliases = allLoginUserAlias.get(user);
				if (userAliases == null) {
					continue;
				}
				for (int i = 0; i < groupAliases.size(); i++) {
					String aliasPath = ((ResourceAliasImpl)groupAliases.elementAt(i)).aliasPath();
					ResourceAlias alias = userAliases.get(aliasPath.toUpperCase());
					if (alias == null) {
						continue;
					}
					if (alias.principalType() == 2 && alias.principalName().equalsIgnoreCase(groupName)) {
						allAliases.remove(new AliasKey(user, aliasPath));
					}					
				}
			}
		}
	}

	/**
	 * Set alias for a certain user.
	 * @param userName     User name.
	 * @param aliasPath    Virtual path.
	 * @param reaourcePath Real path in the repository.
	 * @param hidden       Hide the alias's sub aliases or not.
	 */
	public String setAliasForUser(String submitter, String userName, String aliasPath, String reaourcePath, boolean hidden)
	{
		boolean ret = false;
		boolean valid = true;
		String errMsg = "Setting alias for user '"+userName+"' failed: " +
				"the user '"+userName+"' does not exist!";
		// The checks run in order: the user must exist, then the submitter must be an admin. Each
		// failure returns its message instead of throwing, and a null result means success.
		try
		{
			if(securityService.getUser(userName) == null)
			{
				valid = false;
			}
		}
		catch(NoSuchUserException e)
		{
			valid = false;
		}
		if(!valid)
		{
			return errMsg;
		}

		if(!securityService.isAdminUser(submitter))	{
			return "Setting alias for user '"+userName+"' failed: " +
					"the submitter '"+submitter+"' is not an admin user!";
		}
		// Derives the parent path from the last slash: "/" has parent "", "/A" has parent "/", and
		// "/A/B" has parent "/A". A parent other than "/" must already be a record of the same
		// user, so nested aliases have to be created top-down.
		String parentPath = "";
		if(!aliasPath.equalsIgnoreCase("/"))
		{
			int idx = aliasPath.lastIndexOf("/");
			if(idx == 0)
			{
				parentPath = "/";
			} else if(idx > 0)
			{
				parentPath = aliasPath.substring(0,idx);
			}

			if(!parentPath.equalsIgnoreCase("/"))
			{
				if(aliasTable.getRecord(userName, (byte) 0, parentPath) == null)
				{
					return "Setting alias '"+aliasPath+"' for user '"+userName+"' failed. " +
							"The parent path '"+parentPath+"' does not exist!";
				}
			}
		}

		// Adds the record when the path is new for this principal and otherwise overwrites it. A
		// false result from either call is reported as an error message.
		if(aliasTable.getRecord(userName, (byte) 0, aliasPath) == null) {
			ret = aliasTable.addRecord(userName,(byte) 0,aliasPath, parentPath,reaourcePath,hidden);
		} else {
			ret = aliasTable.updateRecord(userName,(byte) 0,aliasPath, parentPath,reaourcePath,hidden);
		}

		if(!ret)
		{
			return "Setting alias '"+aliasPath+"' for user '"+userName+"' error!";
		}

		// Memory is updated only when the user has a live session; otherwise only the table
		// changes.
		Vector loginUsers = getAllLoginUsers();
		if(ret && loginUsers.contains(userName))
		{
			// update mem
			saveNewAliasToMem(userName,aliasPath, userName,(byte) 0,parentPath,reaourcePath,hidden);
		}
		return null;
	}

	/**
	 * Uses the same validation, parent-path rule and add-or-update step as setAliasForUser, but
	 * for a role (type 1). On success the alias is pushed into memory for every logged-in user who
	 * holds the role directly or through one of its sub roles, as collected by getAllUsersInRole.
	 */
	public String setAliasForRole(String submitter, String roleName, String aliasPath, String reaourcePath, boolean hidden) {
		boolean ret = false;
		boolean valid = true;
		String errorMsg = "Setting alias for role '"+roleName+"' failed: " +
				"the role '"+roleName+"' does not exist!";
		try {
			if(securityService.getRole(roleName)==null) {
				valid = false;
			}
		} catch(NoSuchRoleException e) {
			valid = false;
		}
		if(!valid)
		{
			return errorMsg;
		}

		if(!securityService.isAdminUser(submitter))	{
			return "Setting alias for role '"+roleName+"' failed: " +
					"the submitter '"+submitter+"' is not an admin user!";
		}

		String parentPath = "";
		if(!aliasPath.equalsIgnoreCase("/"))
		{
			int idx = aliasPath.lastIndexOf("/");
			if(idx == 0)
			{
				parentPath = "/";
			} else if(idx > 0)
			{
				parentPath = aliasPath.substring(0,idx);
			}
			if(!parentPath.equalsIgnoreCase("/"))
			{
				if(aliasTable.getRecord(roleName, (byte) 1, parentPath) == null)
				{
					return "Setting alias '"+aliasPath+"' for role '"+roleName+"' failed. " +
							"The parent path '"+parentPath+"' does not exist!";
				}
			}
		}

		if(aliasTable.getRecord(roleName,(byte) 1,aliasPath) == null)
		{
			ret = aliasTable.addRecord(roleName, (byte) 1, aliasPath,parentPath,reaourcePath,hidden);
		} else
		{
			ret = aliasTable.updateRecord(roleName, (byte) 1, aliasPath,parentPath,reaourcePath,hidden);
		}
		if(ret)
		{
			Enumeration loginUsers = getAllLoginUsers().elements();
			Vector usersOfRole = new Vector();
			usersOfRole = getAllUsersInRole(usersOfRole, roleName);
			while (loginUsers.hasMoreElements()) {
				String user = (String) loginUsers.nextElement();
				if (usersOfRole != null && usersOfRole.contains(user)) {
					saveNewAliasToMem(user, aliasPath, roleName, (byte) 1, parentPath, reaourcePath,hidden);
				}
			}
			return null;
		} else
		{
			return "Setting alias '"+aliasPath+"' for role '"+roleName+"' error!";
		}
	}

	/**
	 * Group form of setAliasForRole: writes type 2 records and reaches the logged-in members of
	 * the group and of all its sub groups.
	 */
	public String setAliasForGroup(String submitter, String groupName, String aliasPath, String reaourcePath, boolean hidden) {
		boolean ret = false;
		boolean valid = true;
		String errorMsg = "Setting alias for group '"+groupName+"' failed: " +
				"the group '"+groupName+"' does not exist!";
		try {
			if(securityService.getGroup(groupName)==null) {
				valid = false;
			}
		} catch(NoSuchGroupException e) {
			valid = false;
		}
		if(!valid)
		{
			return errorMsg;
		}

		if(!securityService.isAdminUser(submitter))	{
			return "Setting alias for group '"+groupName+"' failed: " +
					"the submitter '"+submitter+"' is not an admin user!";
		}

		String parentPath = "";
		if(!aliasPath.equalsIgnoreCase("/"))
		{
			int idx = aliasPath.lastIndexOf("/");
			if(idx == 0)
			{
				parentPath = "/";
			} else if(idx > 0)
			{
				parentPath = aliasPath.substring(0,idx);
			}
			if(!parentPath.equalsIgnoreCase("/"))
			{
				if(aliasTable.getRecord(groupName, (byte) 2, parentPath) == null)
				{
					return "Setting alias '"+aliasPath+"' for group '"+groupName+"' failed. " +
							"The parent path '"+parentPath+"' does not exist!";
				}
			}
		}

		if(aliasTable.getRecord(groupName,(byte) 2,aliasPath) == null)
		{
			ret = aliasTable.addRecord(groupName, (byte) 2, aliasPath,parentPath,reaourcePath,hidden);
		} else {
			ret = aliasTable.updateRecord(groupName, (byte) 2, aliasPath,parentPath,reaourcePath,hidden);
		}
		if(ret)	{
			Enumeration loginUsers = getAllLoginUsers().elements();
			Vector usersOfGroup = new Vector();
			usersOfGroup = getAllUsersInGroup(usersOfGroup, groupName);
			while (loginUsers.hasMoreElements()) {
				String user = (String) loginUsers.nextElement();
				if (usersOfGroup != null && usersOfGroup.contains(user)) {
					saveNewAliasToMem(user, aliasPath, groupName, (byte) 2, parentPath, reaourcePath,hidden);
				}
			}
			return null;
		} else {
			return "Setting alias '"+aliasPath+"' for group '"+groupName+"' error!";
		}
	}

	/**
	 * Accumulates into usersOfGroup, without duplicates, the members of the group and,
	 * recursively, of each sub group, and returns that same vector. An unknown group ends only its
	 * own branch and keeps the users gathered so far.
	 */
	private Vector getAllUsersInGroup(Vector usersOfGroup, String groupName) {
		try {
			Vector users = securityService.getUsersNameByGroup(groupName);
			if(users != null && users.size() > 0) {
				for(int i = 0; i <users.size();i++)
				{
					String user = (String)users.elementAt(i);
					if(!usersOfGroup.contains(user)) {
						usersOfGroup.add(user);
					}
				}
			}
			Vector subGroupNames = securityService.getGroup(groupName).getSubGroupNames();
			if(subGroupNames != null && subGroupNames.size() > 0) {
				for(int j = 0; j < subGroupNames.size(); j++) {
					String subGroupName = (String)subGroupNames.elementAt(j);
					usersOfGroup = getAllUsersInGroup(usersOfGroup,subGroupName);
				}
			}
		} catch (NoSuchGroupException e) {
			// unknown group: keep the users collected so far
		}
		return usersOfGroup;
	}

	/**
	 * Same accumulation for a role and, recursively, its sub roles.
	 */
	private Vector getAllUsersInRole(Vector usersOfRole, String roleName) {
		try {
			Vector users = securityService.getUsersNameByRole(roleName);
			if(users != null && users.size() > 0)
			{
				for(int i = 0; i <users.size();i++)
				{
					String user = (String)users.elementAt(i);
					if(!usersOfRole.contains(user)) {
						usersOfRole.add(user);
					}
				}
			}
			Vector subRoleNames = securityService.getRole(roleName).getSubRoleNames();
			if(subRoleNames != null && subRoleNames.size() > 0) {
				for(int j = 0; j < subRoleNames.size();j++) {
					String subRoleName = (String)subRoleNames.elementAt(j);
					usersOfRole = getAllUsersInRole(usersOfRole,subRoleName);
				}
			}
		} catch (NoSuchRoleException e) {
			// unknown role: keep the users collected so far
		}
		return usersOfRole;
	}

	/**
	 * Save a new alias to memory.
	 * @param user					Which user's alias tree's alias would be added.
	 * @param aliasPath				The alias will be added.
	 * @param principalName			Owner of new added Alias.
	 * @param principalType			Principal type of new added alias. (0: USER, 1: ROLE, 2: GROUP)
	 * @param parentPath			New added alias's parent path.
	 * @param reaourcePath			Real path of the alias in repository.
	 * @param hidden				Hide the alias's sub aliases or not.
	 */
	private void saveNewAliasToMem(String user, String aliasPath, String principalName, byte principalType, String parentPath,
			String reaourcePath, boolean hidden) {
		// Replaces the alias the user has at this path, except that a role or group alias never
		// replaces the user's own alias. The remove goes through the listener before the put
		// installs the new value.
		Hashtable<String, ResourceAlias> allUserAlias = allLoginUserAlias.get(user);
		// A null table means the user has no aliases in memory yet; the put below then creates one
		// through the listener.
		ResourceAlias existing = allUserAlias != null ? allUserAlias.get(aliasPath.toUpperCase()) : null;
		if (existing != null) {
			if (principalType != 0 && existing.principalType() == 0) {
				return;
			}
			allAliases.remove(new AliasKey(user, aliasPath));				
		}
		// The stored alias is a new ResourceAliasImpl built from the arguments, not the record
		// just written to the table.
		allAliases.put(new AliasKey(user, aliasPath), new ResourceAliasImpl(principalName,principalType,aliasPath,parentPath,reaourcePath,hidden));		
	}

	/**
	 * True only when the submitter may see the user's aliases (an admin or the user) and the table
	 * counts at least one. A denied submitter gets false, the same answer as for a user without
	 * aliases.
	 */
	public boolean hasAliasOfUser(String submitter, String userName) {
		int count=0;
		try {
			if(securityService.getUser(userName)==null)	{
				return false;
			}
			if(securityService.isAdminUser(submitter) || submitter.equalsIgnoreCase(userName)) {
				count = aliasTable.getAliasCount(userName,(byte) 0);
			}
		} catch(NoSuchUserException e) {
			ServiceLogger.logError(e.getMessage(),3);
		}
		return count>0;
	}

	/**
	 * Admin-only; an unknown role or a non-admin submitter gives false.
	 */
	public boolean hasAliasOfRole(String submitter, String roleName) {
		int count=0;
		try {
			if(securityService.getRole(roleName)==null) {
				return false;
			}
			if(securityService.isAdminUser(submitter)) {
				count = aliasTable.getAliasCount(roleName,(byte) 1);
			}
		} catch(NoSuchRoleException e) {
			ServiceLogger.logError(e.getMessage(),3);
		}
		return count>0;
	}

	/**
	 * Admin-only; an unknown group or a non-admin submitter gives false.
	 */
	public boolean hasAliasOfGroup(String submitter, String groupName) {
		int count=0;
		try {
			if(securityService.getGroup(groupName)==null) {
				return false;
			}
			if(securityService.isAdminUser(submitter)) {
				count = aliasTable.getAliasCount(groupName,(byte) 2);
			}
		} catch(NoSuchGroupException e) {
			ServiceLogger.logError(e.getMessage(),3);
		}
		return count>0;
	}


	/**
	 * Return all users whom have aliases.
	 * @return
	 */
	public Vector allAssignedUsers(String submitter) {
		// The three allAssigned methods are admin-only and return null for anyone else. The list
		// itself comes straight from the table.
		if(!securityService.isAdminUser(submitter)) {
			return null;
		}
		return aliasTable.getAssignedAliasUsers();
	}

	public Vector allAssignedRoles(String submitter) {
		if(!securityService.isAdminUser(submitter)) {
			return null;
		}
		return aliasTable.getAssignedAliasRoles();
	}

	public Vector allAssignedGroups(String submitter) {
		if(!securityService.isAdminUser(submitter)) {
			return null;
		}
		return aliasTable.getAssignedAliasGroups();
	}

	/**
	 * Allowed for an admin or the user; the answer comes from the table record, not from memory.
	 */
	public boolean hiddenSubaliasUser(String submitter, String userName, String aliasPath) {
		if(!securityService.isAdminUser(submitter) && !submitter.equalsIgnoreCase(userName)) {
			return false;
		}
		return aliasTable.hiddenSubalias(userName,(byte) 0,aliasPath);
	}

	public boolean hiddenSubaliasRole(String submitter, String roleName, String aliasPath) {
		// Passes for an admin, or for any submitter when the role name is among all known role
		// names.
		if(!securityService.isAdminUser(submitter) && !securityService.getAllRolesName().contains(roleName)) {
			return false;
		}
		return aliasTable.hiddenSubalias(roleName,(byte) 1,aliasPath);
	}

	public boolean hiddenSubaliasGroup(String submitter, String groupName, String aliasPath) {
		if(!securityService.isAdminUser(submitter) && !securityService.getAllGroupsName().contains(groupName)) {
			return false;
		}
		return aliasTable.hiddenSubalias(groupName,(byte) 2,aliasPath);
	}

	public String refreshAliasOfUser(String submitter, String userName) {
		if(!securityService.isAdminUser(submitter) && !submitter.equalsIgnoreCase(userName)) {
			return null;
		}
		aliasTable.getAliasesByPrincipal(userName,(byte) 0);
		return null;
	}

	public String refreshAliasOfRole(String submitter, String roleName) {
		if(!securityService.isAdminUser(submitter) && !securityService.getAllRolesName().contains(roleName)) {
			return null;
		}
		aliasTable.getAliasesByPrincipal(roleName,(byte) 1);
		return null;
	}

	public String refreshAliasOfGroup(String submitter, String groupName) {
		if(!securityService.isAdminUser(submitter) && !securityService.getAllGroupsName().contains(groupName)) {
			return null;
		}
		aliasTable.getAliasesByPrincipal(groupName,(byte) 2);
		return null;
	}

	/**
	 * Collects, in no fixed order, the user's aliases whose parent (the path before the last
	 * slash) equals rootNodePath ignoring case. Top-level aliases such as "/A" have no such parent
	 * and are listed only for rootNodePath "/", and the root alias itself is never listed.
	 * Example: aliases "/A", "/A/B" and "/A/B/C" give ["/A/B"] for root "/A". Returns null when
	 * the user has no aliases and an empty vector when none match.
	 */
	public Vector getSubAliases(String rootNodePath, String userName) {
		Vector ret = null;
		Hashtable<String, ResourceAlias> userAliases = allLoginUserAlias.get(userName);
		if(userAliases != null && userAliases.size() > 0) {
			Enumeration keys = userAliases.keys();
			ret = new Vector();
			while(keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				ResourceAlias alias = userAliases.get(key);
				String parentPath = alias.aliasPath();
				if (parentPath.lastIndexOf("/")>0) {
					parentPath = parentPath.substring(0, parentPath.lastIndexOf("/"));
					if(rootNodePath.equalsIgnoreCase(parentPath)) {
						ret.add(alias);
					}
				} else if (rootNodePath.equals("/") && !alias.aliasPath().equalsIgnoreCase("/")){
					ret.add(alias);
				}
			}
		}
		return ret;
	}


	public String getAliasName(ResourceAlias resAlias) {
		String ret = "";
		ret = resAlias.aliasPath();
		if(ret.equalsIgnoreCase("/")) {
			ret = ret.substring(ret.lastIndexOf("/"));
		}

		return ret;
	}

	/**
	 * Joins a parent and a child path with exactly one slash between them. Examples: ("/", "x")
	 * gives "/x", ("/A/", "b") gives "/A/b", and ("/A", "/b") gives "/A/b". Only one trailing
	 * slash of the parent and a missing leading slash of the child are handled.
	 */
	public static String contentPath(String parentPath, String sonPath) {
		String ret = parentPath;
		if(parentPath.equalsIgnoreCase("/")) {
			ret = "";
		} else if(ret.endsWith("/")) {
			ret = ret.substring(0,ret.length()-1);
		}
		if(!sonPath.startsWith("/")) {
			sonPath = "/"+sonPath;
		}
		ret = ret+sonPath;

		return ret;
	}

	/**
	 * Builds the display tree of one principal's aliases straight from the table, not from memory.
	 * Roles and groups need an admin submitter, while a user needs an admin or that user; a failed
	 * check returns null. The tree name is "alias_" plus the type word and the principal name. A
	 * type other than 0, 1 or 2 skips the check and leaves an empty tree name. allNodes maps
	 * upper-cased resource paths to repository nodes and supplies node types.
	 */
	public AliasTree getAliasTreeByPrincipal(String principalName, byte principalType, Hashtable allNodes, String submitter) {
		String treeName = "";
		AliasTree ret = null;
		ResourceAlias rootAlias = null;
		boolean valid = true;
		if(principalType == 1) {
			try {
				if(securityService.getRole(principalName)==null || !securityService.isAdminUser(submitter)) {
					valid = false;
				}
			} catch(NoSuchRoleException e) {
				ServiceLogger.logError(e.getMessage(),3);
				valid = false;
			}
			treeName = "alias_role_"+principalName;
		} else if(principalType == 2) {
			try {
				if(securityService.getGroup(principalName)==null || !securityService.isAdminUser(submitter)) {
					valid = false;
				}
			} catch(NoSuchGroupException e) {
				ServiceLogger.logError(e.getMessage(),3);
				valid = false;
			}
			treeName = "alias_group_"+principalName;
		} else if (principalType == 0) {
			try {
				if(securityService.getUser(principalName)==null || (!securityService.isAdminUser(submitter) && !submitter.equalsIgnoreCase(principalName))) {
					valid = false;
				}
			} catch(NoSuchUserException e) {
				ServiceLogger.logError(e.getMessage(),3);
				valid = false;
			}
			treeName = "alias_user_"+principalName;
		}
		if(!valid) {
			return null;
		}

		// When a stored root alias "/" exists, the root takes its resource path, hidden flag and
		// node type, using type 1 when the node is not in allNodes. Otherwise a synthetic root
		// with no resource path is used, so the children can still be attached below "/".
		rootAlias = aliasTable.getRecord(principalName,principalType,"/");
		if(rootAlias!=null) {
			Node rootNode = (Node)allNodes.get(rootAlias.resourcePath().toUpperCase());
			String type = rootNode != null ? String.valueOf(rootNode.getNodeType()) : String.valueOf(1);
			ret = new AliasTree(treeName, treeName, rootAlias.aliasPath(), rootAlias.aliasPath(),
					rootAlias.resourcePath(),type, String.valueOf(rootAlias.hidden()));
		} else {
			rootAlias = new ResourceAliasImpl(principalName, principalType,"/","","",false);
			ret = new AliasTree(treeName, treeName, "/", "/", "", String.valueOf(1), "");
		}
		AliasNode rootAliasNode = ret.getRoot();
		buildAliasTree(rootAlias,rootAliasNode,principalName,principalType,allNodes);

		return ret;
	}

	/**
	 * Works depth-first: fetches the principal's records whose parent path is this alias's path,
	 * adds each as a child node and recurses into it. A child's type comes from allNodes and is 1
	 * when it has no resource path. A failed lookup, such as a path missing from allNodes, is
	 * logged and also leaves 1. The display name is the second element returned by
	 * CSUtil.getLogicalFolderAndName for the alias path.
	 */
	private void buildAliasTree(ResourceAlias rootAlias, AliasNode rootAliasNode, String principalName,
			byte principalType, Hashtable allNodes) {
		String rootAliasPath = rootAlias.aliasPath();

		Vector children = aliasTable.getAliasOfPrincipalByParent(principalName,principalType,rootAliasPath);
		if(children != null) {
			for(int i = 0; i < children.size(); i++) {
				ResourceAlias child = (ResourceAlias)children.elementAt(i);
				String resPath = child.resourcePath();
				byte resType = 1;
				if(resPath !=null && resPath.length() >0){
					try {
						resType = ((Node)allNodes.get(resPath.toUpperCase())).getNodeType();
					} catch(Exception e) {
						ServiceLogger.logError(e.getMessage(),3);						
					}
				}
				String name = CSUtil.getLogicalFolderAndName(child.aliasPath())[1];
				AliasNode addedNode = rootAliasNode.addChild(child.aliasPath(), name, child.resourcePath(),String.valueOf(resType),String.valueOf(child.hidden()));
				// only folder nodes get their sub aliases built
				if(resType == 1)	{
					buildAliasTree(child,addedNode,principalName,principalType,allNodes);
				}
			}
		}
	}

	/**
	 * Replace the resource path prefix orgPath by path in all aliases.
	 * 
	 * @param orgPath
	 * @param path
	 */
	public synchronized void upgradeAbsolutePathForAlias(String orgPath, String path) {
		// The table is updated first. Then every in-memory alias whose resource path equals
		// orgPath, or lies below orgPath + "/", gets the new prefix; the test ignores case.
		// Example: orgPath "/Rpt" and path "/New" turn "/rpt/a.cls" into "/New/a.cls", while
		// "/Rpt2/x" is left alone because of the slash test. Each changed entry is put back so the
		// update goes through the map and its listener.
		String upOrg = orgPath.toUpperCase();
		aliasTable.updateResource(orgPath, path);
		
		Iterator<Map.Entry<AliasKey, ResourceAlias>> entries = allAliases.entrySet().iterator();
		ResourceAlias alias;
		while (entries.hasNext()) {
			Map.Entry<AliasKey, ResourceAlias> entry = entries.next();
			alias = entry.getValue();
			String mapRes = alias.resourcePath();
			String upRes = mapRes.toUpperCase();
			if (upRes.equals(upOrg) || upRes.startsWith(upOrg + "/")) {
				if (mapRes.equalsIgnoreCase(upOrg)) {
					((ResourceAliasImpl)alias).setResourcePath(path);
				} else {
					((ResourceAliasImpl)alias).setResourcePath(path + mapRes.substring(upOrg.length()));
				}
				allAliases.put(entry.getKey(), alias);
			}
		}
	}

	/**
	 * Replace the alias path prefix orgPath by path in all aliases.
	 * @param orgPath
	 * @param path
	 * @param userName
	 */
	public synchronized void upgradeAliasPath(String orgPath, String path, String userName) throws NoPrivilegeException {
		// Runs in two passes. The first collects every entry whose alias path starts with orgPath
		// (case-sensitive), together with its new path. It throws NoPrivilegeException if a role
		// or group alias is among them and userName is not an admin, so a refused call changes
		// nothing. Example: orgPath "/A" and path "/B" map "/A/x" to "/B/x".
		Iterator<Map.Entry<AliasKey, ResourceAlias>> entries = allAliases.entrySet().iterator();
		ResourceAlias record;
		String aliasPath;
		Vector<AliasKey> keys = new Vector<AliasKey>();
		Vector<ResourceAlias> records = new Vector<ResourceAlias>();
		Vector<String> newPaths = new Vector<String>();
		while (entries.hasNext()) {
			Map.Entry<AliasKey, ResourceAlias> entry = entries.next();
			record = entry.getValue();
			aliasPath = record.aliasPath();
			if (aliasPath.startsWith(orgPath)) {
				String newAliasPath = "";
				if (aliasPath.equalsIgnoreCase(orgPath)) {
					newAliasPath = path;
				} else {
					newAliasPath = path + aliasPath.substring(orgPath.length());
				}
				if (record.principalType() != 0 && !securityService.isAdminUser(userName)) {
					throw new NoPrivilegeException(630013,new String[] {userName,orgPath},null);
				}
				keys.add(entry.getKey());
				records.add(record);
				newPaths.add(newAliasPath);
			}
		}
		// One table row may back entries of several users, so doneRows, keyed by type, principal
		// and old path, ensures each row is deleted and re-added under the new path only once. The
		// parent path is recomputed from the last slash, as in the set methods.
		Vector<String> doneRows = new Vector<String>();
		for (int i = 0; i < keys.size(); i++) {
			record = records.elementAt(i);
			String newAliasPath = newPaths.elementAt(i);
			String row = record.principalType() + "&" + record.principalName() + "&" + record.aliasPath();
			if (!doneRows.contains(row)) {
				doneRows.add(row);
				aliasTable.deleteRecord(record.principalName(), record.principalType(), record.aliasPath());
				String parentPath = "";
				
				if(!newAliasPath.equalsIgnoreCase("/")) {
					int idx = newAliasPath.lastIndexOf("/");
					if(idx==0) {
						parentPath = "/";
					} else {
						parentPath = newAliasPath.substring(0,idx);
					}
				}
				aliasTable.addRecord(record.principalName(), record.principalType(), newAliasPath, parentPath, record.resourcePath(), record.hidden());
			}
			
			// update the mem
			((ResourceAliasImpl)record).setAliasPath(newAliasPath);
			// Every key is moved in memory and re-keyed under the same user and the new path, even
			// when its table row was already handled.
			allAliases.remove(keys.elementAt(i));
			allAliases.put(new AliasKey(keys.elementAt(i).getUserName(), newAliasPath), record);
		}
	}

	/**
	 * Gathers the distinct user IDs across all sessions of the HTTP report server, so a user with
	 * several sessions appears once.
	 */
	private Vector getAllLoginUsers() {
		Vector loginUsers = new Vector();
		Enumeration allUserSessions = HttpUtil.getHttpRptServer().getUserSessionManager().getAllUserSessions();
		while(allUserSessions.hasMoreElements())
		{
			UserSession us = (UserSession)allUserSessions.nextElement();
			String userID = us.getUserID();
			if(!loginUsers.contains(userID))
			{
				loginUsers.add(us.getUserID());
			}
		}
		return loginUsers;
	}
}
