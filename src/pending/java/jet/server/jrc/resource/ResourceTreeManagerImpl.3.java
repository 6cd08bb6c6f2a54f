package jet.server.jrc.resource;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.admin.ResourceAlias;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.db.resource.VersionNodeTable;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.ResultInfo;
import jet.server.intf.resource.Version;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.JRVersionService;
import jet.server.log.ServiceLogger;
import jet.util.IntKeyHashtable;

/**
 * Keeps the resource tree. It adds and replaces versions, and lists children, sub-folders,
 * resources and versions filtered by the user's permissions, including alias views. Version
 * changes are synchronized on this instance.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager,UserFolderListener,Runnable
{

    private VersionService versionService;
    private SecurityService securityService;
    private ResourceAliasManagerImpl resAliasManager = null;
    public NodeTable nodeTable = null;
    public VersionNodeTable versionNodeTable = null;
    private Hashtable<String,Node> nodeAbsPathMap;

	/**
	 * Overwrites the latest version in place instead of adding one. The version number stays the
	 * same and the node is renamed "replaced". A resource with no version yet (latest ID -1) falls
	 * back to addVersion. Returns null when the updated record cannot be read back.
	 */
	public synchronized Version replaceVersion(Resource resource, ResourceInfo resourceInfo,
		 String userName,Hashtable[] permissions,String description,String author,String authorEmail,String buildinDescription)
    {
        String versionName;

        int latestVerID = getLatestVersionID(resource);
        versionName = "replaced";

        if (latestVerID == -1)
        {
			return addVersion(resource,resourceInfo,userName,permissions,description,author,authorEmail,buildinDescription);
        }
        // Content is stored under the resource's current latest version number, so no new number
        // is allocated.
        versionService.updateVersion(resourceInfo, resource.getID(),resource.getLatestVersionNumber(), userName);
        // Long.MAX_VALUE means no expiry. Only results (type 3) with expiry enabled get a real
        // time, in epoch milliseconds.
        long expirationTime = Long.MAX_VALUE;
        if(resourceInfo.getResourceType()== 3)
        	if(((ResultInfo)resourceInfo).getExpire())
        		expirationTime = ((ResultInfo)resourceInfo).getExpireationTime().getTime();
        resourceInfo.setVersionNumber(resource.getLatestVersionNumber());
        Version ver;
        try
        {
        	ver = getVersion(resource.getAbsolutePath(), resource.getLatestVersionNumber(), false, userName);
        }
        catch(UnknownResource e)
        {
        	ServiceLogger.logError(e, 6);
        	// A failed lookup is only logged, and setPermissions then receives a null version.
        	ver = null;
        }
        int aclID = setPermissions(ver, userName, permissions);
        // The expiration time is written only when the node update reports success.
        if(nodeTable.updateForReplace(latestVerID, versionName, userName, new Date(), aclID))
        	versionNodeTable.updateExpirationTime(latestVerID, expirationTime);

        VersionNodeRecord record;
        try
        {
            // Re-read so the returned version carries the updated name, user, date and ACL.
            record = versionNodeTable.getRecord(latestVerID);
        } catch (SQLException e)
        {
            ServiceLogger.logError(e, 6);
            return null;
        }
        if (record == null)
        {
            return null;
        }
        VersionImpl version = new VersionImpl(record);
		// The description is applied only to the returned object. updateForReplace is not given
		// it.
		version.setDescription(description);
        version.setEntity(resourceInfo);
        version.setParent(resource);
        return version;
    }

	@Override
	public synchronized Version addVersion(Resource resource, ResourceInfo resourceInfo,
				 String userName,Hashtable[] permissions,String description,String author,String authorEmail,String buildinDescription)
    {
        int versionNumber;
        String versionName;
        Date createDate = null;
        versionNumber = versionService.addVersion(resourceInfo, resource.getID(),userName);
        // The version name is the number as text, for example version 4 is named "4".
        versionName = String.valueOf(versionNumber);
        int parentID = resource.getID();
        if (versionNumber != -1)
        {
            // Permissions are set on a version built from path and number before any record
            // exists, so the resulting ACL ID can go into the new record.
            int aclID = setPermissions(new VersionImpl(resource.getAbsolutePath(),versionNumber), userName, permissions);
            long expirationTime = Long.MAX_VALUE;
            if(resourceInfo.getResourceType()== 3)
            	if(((ResultInfo)resourceInfo).getExpire())
            		expirationTime = ((ResultInfo)resourceInfo).getExpireationTime().getTime();
            resourceInfo.setVersionNumber(versionNumber);

            long time = resourceInfo.getCreatedTime();
            // A created time of 0 means unset, and the current time is used.
            if(time == 0)
            	createDate = new Date();
            else
           		createDate = new Date(time);
        	VersionNodeRecord versionRecord = null;
            if(!resource.isDynamic())
            {
                versionRecord = versionNodeTable.addRecord(versionName, userName, createDate, parentID, aclID, description,  parentID, versionNumber,expirationTime,author,authorEmail,buildinDescription);
            }
            else
            {
                long createTime = resourceInfo.getCreatedTime();
                // Here only a negative created time is replaced by the current time.
                if(createTime<0)
                    createTime = System.currentTimeMillis();
                int verId = ((JRVersionService)versionService).getDynamicResultVersionId(resourceInfo.getName(),versionNumber);
                // Dynamic records take their ACL and description from the resource itself and
                // their expiry straight from the result info, so resourceInfo must be a ResultInfo
                // with an expiration time here. The parent node ID is -1 and the record ID comes
                // from the version service.
                versionRecord = new VersionNodeRecord(verId, versionName, resourceInfo.getCreator(), new Date(createTime), -1,
                                                      resource.getAclID(), resource.getDescription(), resource.getID(),
                                                      versionNumber,((ResultInfo)resourceInfo).getExpireationTime().getTime(),author,authorEmail,buildinDescription);
            }
            if (versionRecord != null)
            {
                VersionImpl version = new VersionImpl(versionRecord);
                version.setEntity(resourceInfo);
                version.setParent(resource);
                return version;
            }
        }
        return null;
    }


    /**
	 * Gets the children of the given parent node if current user has permission to do it.
	 */
	@Override
	public Vector getChildren(Folder parent, String userName)
    	 throws NoPrivilegeException
    {
    	// An unknown user is rejected only when security is on. Otherwise user stays null for the
    	// permission checks.
    	User user = null;
    	try
    	{
    		user = securityService.getUser(userName);
    	}
    	catch(NoSuchUserException ue)
		{
			if(ServerEnv.needSecurity())
	    	{//if security is needed, then throw exception, otherwise use null for user id
	    		throw new NoPrivilegeException(ue);
	    	}
		}

	    //check user authority.
	    if(!checkPermission(parent, user, JPermissionImpl.READ))
    	{
    		throw new NoPrivilegeException(630018, new String[] {userName, parent.getAbsolutePath()}, null);
    	}
    	// For non-admin users on the root, any alias child under root makes this return an empty
    	// list, so the real tree is not listed.
    	if(parent.isRoot() && !securityService.isAdminUser(userName))
    	{
    		Vector aliasChildren = getAliasChildrenByPath(parent.getAbsolutePath(), userName);
    		if(aliasChildren!=null && aliasChildren.size()>0) return new Vector();
    	}
		Vector children;
	    if(parent.isRoot() ||parent == getLCRoot())
	    {//if we get children of root or "component lib", we should get only public resources and folders
			children = ((FolderImpl)parent).getPublicChildren();
	    }
	    else
	    {
			children = parent.getChildren();
	    }
	    Vector vt = new Vector();
	    // Under "/COMPONENT_LIB" only the first catalog resource (node type 2, resource type 1)
	    // met is kept. Later ones are skipped across both stored and on-disk children, since the
	    // flag is shared.
	    boolean isLCFolder=parent.getAbsolutePath().startsWith("/COMPONENT_LIB");
	    boolean existedCatalog=false;

	    Node node = null;
	    int size =0;
	    if(children!=null)
	    	size = children.size();
	    for (int i = 0; i < size ; i++)
	    {
	        node = (Node)children.elementAt(i);
	        if(isLCFolder && node.getNodeType()==2 && ((Resource)node).getResourceType()==1)
	        {
		        if(existedCatalog)
		        	continue;
		        else
		        	existedCatalog=true;
	        }
	        //if current user has no visible permission to the node,
	        //then ignore it and not add it into returned vector.
	        if(checkPermission(node, user, JPermissionImpl.VISIBLE))
	        	vt.addElement(node);
	    }
	    Vector dynamicChildren=new Vector();
	    // On-disk children are added only when dynamic resources are enabled both globally and on
	    // this folder, and a non-empty real path is set.
	    if(ServerEnv.isEnableDynamicResource() && parent.isEnableDynamicResource()&& parent.getRealPath()!= null && parent.getRealPath().length() != 0 )
	    {
		 	dynamicChildren =getChildrenFromRealpath(parent);
	    }
	    for(int i=0;i<dynamicChildren.size();i++)
	    {
	    	node = (Node)dynamicChildren.elementAt(i);
	        //if current user has no visible permission to the node,
	        //then ignore it and not add it into returned vector.
	        if(isLCFolder && node.getNodeType()==2 && ((Resource)node).getResourceType()==1)
	        {
		        if(existedCatalog)
		        	continue;
		        else
		        	existedCatalog=true;
	        }
	        if(checkPermission(node, user, JPermissionImpl.VISIBLE))
	        	vt.addElement(node);
	    }
	    return vt;
    }

    /**
     * Gets the visible children of the real resource behind the alias that contains the given path,
     * with their paths mapped into the alias.
     */
    private Vector getAliasSubNodeChildrenByPath(String parentPath, User user)
    {
    	Vector children = null;
    	String userName = user.getName();
    	ResourceAlias parentAlias = resAliasManager.getParentAlias(parentPath, user.getName());
    	String realResPath = parentAlias.resourcePath();
    	if(!parentAlias.hidden())
    	{
    		// Takes the part of parentPath after the alias path and joins it to the real resource
    		// path with exactly one slash. For example, alias "/A" for "/R" and parent "/A/x" give
    		// "/R/x".
    		String realResName = parentPath.substring(parentAlias.aliasPath().length());
    		String pResPath = parentAlias.resourcePath();
    		if(pResPath.endsWith("/") && realResName.startsWith("/"))
    			realResName = pResPath + realResName.substring(1);
    		else if(!pResPath.endsWith("/") && !realResName.startsWith("/"))
    			realResName = pResPath + "/" + realResName;
    		else
    			realResName = pResPath + realResName;
    		// nodeAbsPathMap keys are upper-cased paths, so this lookup ignores case.
    		NodeImpl realRes = (NodeImpl)nodeAbsPathMap.get(realResName.toUpperCase());
    		if(realRes != null && realRes.getNodeType() == 1 && checkPermission(realRes, user, JPermissionImpl.READ))
    		{
    			Vector realResChildren = ((FolderImpl)realRes).getChildren();
    			int size = 0;
    			if(realResChildren != null)
    			{
    				size = realResChildren.size();
    				children = new Vector();
    			}
    			for(int i = 0; i < size; i++)
    			{
    				NodeImpl toAddNode = (NodeImpl)((NodeImpl)realResChildren.elementAt(i)).clone();
    				String toAddNodePath = toAddNode.getAbsolutePath();
    				// A real child "/R/x/y" under resource path "/R" becomes "x/y" and is then put
    				// under the alias as "/A/x/y".
    				toAddNodePath = toAddNodePath.substring(realResPath.length() + 1);
    				if(parentAlias.aliasPath().endsWith("/"))
    					toAddNodePath = parentAlias.aliasPath() + toAddNodePath;
    				else
    					toAddNodePath = parentAlias.aliasPath() + "/" + toAddNodePath;
    				if(checkPermission(toAddNode, user, JPermissionImpl.VISIBLE)
    				   && !resAliasManager.isAliasNode(toAddNodePath, userName))
    				{
    					toAddNode.setAbsolutePath(toAddNodePath);
    					children.addElement(toAddNode);
    				}
    			}
    		}
    	}
    	// Null when the alias is hidden, the real node is missing, is not a folder or is not
    	// readable, or has no children list.
    	return children;
    }

    /**
     * Gets the alias children of the given path for the named user, or null if the user is unknown.
     */
    public Vector getAliasChildrenByPath(String parentPath, String userName)
    {
    	try
    	{
    		User user = securityService.getUser(userName);
    		return getAliasChildrenByPath(parentPath, user);
    	}
    	catch(NoSuchUserException e)
    	{
    		ServiceLogger.logError(e.getMessage());
    		return null;
    	}
    }

    /**
     * Gets the sub aliases of the given path and the children of the real resource it is an alias of.
     */
    private Vector getAliasChildrenByPath(String parentPath, User user)
    {
    	Vector children = null;
    	String userName = user.getName();
    	ResourceAlias alias = resAliasManager.getAlias(parentPath, userName);
    	NodeImpl realRes = null;
    	String realResPath = "";
    	if(alias != null)
    	{
    		if(alias.hidden())
    			return null;
    		realRes = (NodeImpl)nodeAbsPathMap.get(alias.resourcePath().toUpperCase());
    		realResPath = realRes.getAbsolutePath();
    	}
    	// Sub-aliases are listed for the root when it is not itself an alias, or for an alias of a
    	// folder visible to the user.
    	if(alias == null && parentPath.equalsIgnoreCase("/")
    	   || alias != null && realRes.getNodeType() == 1 && checkPermission(realRes, user, JPermissionImpl.VISIBLE))
    	{
    		Vector subAliases = resAliasManager.getSubAliases(parentPath, userName);
    		if(subAliases != null)
    		{
    			children = new Vector();
    			for(int i = 0; i < subAliases.size(); i++)
    			{
    				ResourceAlias subAlias = (ResourceAlias)subAliases.elementAt(i);
    				if(!subAlias.hidden())
    				{
    					NodeImpl child = (NodeImpl)nodeAbsPathMap.get(subAlias.resourcePath().toUpperCase());
    					if(child != null)
    					{
    						// The clone is changed instead of the node held in nodeAbsPathMap, so
    						// the shared node keeps its own path and name.
    						child = (NodeImpl)child.clone();
    						if(checkPermission(child, user, JPermissionImpl.VISIBLE))
    						{
    							child.setAbsolutePath(subAlias.aliasPath());
    							// The child is named after the last segment of the alias path, for
    							// example "/A/B" gives "B".
    							child.rename(subAlias.aliasPath().substring(subAlias.aliasPath().lastIndexOf("/") + 1));
    							children.addElement(child);
    						}
    					}
    				}
    			}
    		}
    	}
    	if(realRes != null && realRes.getNodeType() == 1 && checkPermission(realRes, user, JPermissionImpl.VISIBLE))
    	{
    		Vector realResChildren = ((FolderImpl)realRes).getChildren();
    		int size = 0;
    		if(realResChildren != null)
    		{
    			size = realResChildren.size();
    			if(children == null)
    				children = new Vector();
    		}
    		for(int i = 0; i < size; i++)
    		{
    			NodeImpl toAddNode = (NodeImpl)((NodeImpl)realResChildren.elementAt(i)).clone();
    			String toAddNodePath = toAddNode.getAbsolutePath();
    			if(checkPermission(toAddNode, user, JPermissionImpl.VISIBLE))
    			{
    				// Strips the real folder's path plus its separator, then prefixes the
    				// requested path. For example, "/R/x" under real "/R" becomes "x" and, under
    				// parent "/A", "/A/x". A real path of "/" has no extra separator, so "/x"
    				// becomes "x" and, under "/", "/x".
    				if(realResPath.equalsIgnoreCase("/"))
    					toAddNodePath = toAddNodePath.substring(realResPath.length());
    				else
    					toAddNodePath = toAddNodePath.substring(realResPath.length() + 1);
    				if(parentPath.equalsIgnoreCase("/"))
    					toAddNodePath = parentPath + toAddNodePath;
    				else
    					toAddNodePath = parentPath + "/" + toAddNodePath;
    				toAddNode.setAbsolutePath(toAddNodePath);
    				if(!resAliasManager.isAliasNode(toAddNodePath, userName))
    					children.addElement(toAddNode);
    			}
    		}
    	}
    	return children;
    }

    /**
     * Gets the nodes found in the real path of the given folder that are not yet in the tree.
     */
    private Vector getChildrenFromRealpath(Folder parent)
    {
    	String realpath=parent.getRealPath();
    	// Null only when no real path is set. A missing or non-directory path gives an empty
    	// vector.
    	if(realpath==null) return null;
		Vector ret=new Vector();
		File dir = new File(parent.getRealPath());
		if (dir.exists() && dir.isDirectory())
		{
			File[] fList = dir.listFiles();
			Node subNode = null;

			String nodePath =parent.getAbsolutePath();
			// Ensures one separator, for example "/F" plus "a" gives "/F/a".
			if(!nodePath.endsWith("/"))
			{
				nodePath+="/";
			}
			for (int i = 0; i < fList.length; i++)
			{
				String subNodePath = nodePath + fList[i].getName();
				subNode = getNodeFromRealPath(parent, subNodePath, fList[i].getPath());
				if(subNode!= null)
				{
					// Entries already in the tree, matched by upper-cased path, are skipped, so
					// only on-disk entries unknown to the tree are returned.
					Node o=nodeAbsPathMap.get(toUpperCasePath(subNode.getAbsolutePath()));
					if(o==null)
					{
						ret.addElement(subNode);
					}
				}
			}
		}
		return ret;
	}

    /**
	 * Gets the sub-folders of the given parent node if current user has permission to do it.
	 */
	@Override
	public Vector getSubFolders(Folder parent, String userName)
    	 throws NoPrivilegeException
    {
    	User user = null;
    	try
    	{
    		user = securityService.getUser(userName);
    	}
    	catch(NoSuchUserException ue)
		{
			if(ServerEnv.needSecurity())
	    	{//if security is needed, then throw exception, otherwise use null for user id
	    		throw new NoPrivilegeException(ue);
	    	}
		}
    	//check user authority.
	    if(!checkPermission(parent, user, JPermissionImpl.READ))
    	{
    		throw new NoPrivilegeException(630023, new String[] {userName, parent.getAbsolutePath()}, null);
    	}
	    Vector children;
	    if(!parent.isRoot())
	    {
	        children = parent.getChildren();
	    }
	    else
	    {//if we get children of root, we should get only public resources and folders
			children = ((FolderImpl)parent).getPublicChildren();
	    }
	    Vector vt = new Vector();
	    NodeImpl node = null;
	    for(int i=0;i<children.size();i++)
	    {
	    	node = (NodeImpl)children.elementAt(i);
	    	if(node.getNodeType()==1 && checkPermission(node, user,
	    	                                                                JPermissionImpl.VISIBLE)) vt.addElement(node);
	    }
	    if(ServerEnv.isEnableDynamicResource() && parent.isEnableDynamicResource()&& parent.getRealPath()!= null && parent.getRealPath().length() != 0 )
	    {
	    	Vector dynamicChildren =new Vector();
		 	dynamicChildren =getChildrenFromRealpath(parent);
		    for(int i=0;i<dynamicChildren.size();i++)
		    {
		    	node = (NodeImpl)dynamicChildren.elementAt(i);
		    	if(node.getNodeType()==1 && checkPermission(node, user,
		    	                                                               JPermissionImpl.VISIBLE)) vt.addElement(node);
		    }
	    }
	    return vt;
    }

    /**
	 * Gets the resources of the given parent node if current user has permission to do it.
	 */
	@Override
	public Vector getResources(Folder parent, String userName)
    	 throws NoPrivilegeException
    {
    	User user = null;
    	try
    	{
    		user = securityService.getUser(userName);
    	}
    	catch(NoSuchUserException ue)
		{
			if(ServerEnv.needSecurity())
	    	{//if security is needed, then throw exception, otherwise use null for user id
	    		throw new NoPrivilegeException(ue);
	    	}
		}

    	//check user authority.
	    if(!checkPermission(parent, user, JPermissionImpl.READ))
    	{
    		throw new NoPrivilegeException(630022, new String[] {userName, parent.getAbsolutePath()}, null);
    	}
    	if(parent.isRoot() && !securityService.isAdminUser(userName))
    	{
    		Vector aliasChildren = getAliasChildrenByPath(parent.getAbsolutePath(), userName);
    		if(aliasChildren!=null && aliasChildren.size()>0) return new Vector();
    	}
	    Vector children = parent.getChildren();
	    Vector vt = new Vector();
	    boolean isLCFolder=parent.getAbsolutePath().startsWith("/COMPONENT_LIB");
	    boolean existedCatalog=false;
	    NodeImpl node = null;
	    int size = 0;
	    if(children!=null)
	    	size = children.size();
	    for(int i=0;i<size;i++)
	    {
	    	node = (NodeImpl)children.elementAt(i);
	        if(isLCFolder && node.getNodeType()==2 && ((Resource)node).getResourceType()==1)
	        {
		        if(existedCatalog)
		        	continue;
		        else
		        	existedCatalog=true;
	        }
	    	if(node.getNodeType() == 2
	    	   && checkPermission(node, user, JPermissionImpl.VISIBLE))
	    		vt.addElement(node);
	    }
	    Vector dynamicChildren=new Vector();
	    if(ServerEnv.isEnableDynamicResource() && parent.isEnableDynamicResource()&& parent.getRealPath()!= null && parent.getRealPath().length() != 0 )
	    {
		 	dynamicChildren =getChildrenFromRealpath(parent);
	    }
	    for(int i=0;i<dynamicChildren.size();i++)
	    {
	    	node = (NodeImpl)dynamicChildren.elementAt(i);
	        if(isLCFolder && node.getNodeType()==2 && ((Resource)node).getResourceType()==1)
	        {
		        if(existedCatalog)
		        	continue;
		        else
		        	existedCatalog=true;
	        }
	        // On-disk resources are also dropped when they are alias nodes for this user.
	        if(node.getNodeType()== 2
		    	   && checkPermission(node, user, JPermissionImpl.VISIBLE)
		    	   && !resAliasManager.isAliasNode(node.getAbsolutePath(), userName))
		    		vt.addElement(node);
	    }
	    return vt;
    }
	/**
	 * Gets the versions of the given resource.
	 */
	@Override
	public Vector getVersions(Resource resource, String userName)
    	 throws NoPrivilegeException
    {
    	User user = null;
    	try
    	{
    		user = securityService.getUser(userName);
    	}
    	catch(NoSuchUserException ue)
    	{
    		if(ServerEnv.needSecurity())
	    	{//if security is needed, then throw exception, otherwise use null for user id
	    		throw new NoPrivilegeException(ue);
	    	}
    	}

    	//check user authority.
	    if(!checkPermission(resource, user, JPermissionImpl.READ))
    	{
    		throw new NoPrivilegeException(630025, new String[] {userName, resource.getAbsolutePath()}, null);
    	}
    	// Dynamic resources skip the version count adjustment and the version node table.
    	if(resource.isDynamic()) return getDynamicVersions(resource);
    	int maxAmount;
    	// "&&" binds tighter than "||". Results whose parent is not a folder, and resources
    	// archiving new versions, use their own maximum version count. All others use
    	// getMaxVersionAmount.
    	if( resource.getResourceType() == 3
			&& resource.getParent().getNodeType() != 1
			|| (resource.isEnableArchivePolicy() && resource.isArchiveNewVersion()))
    	{
    		maxAmount = ((Resource)resource).getMaxVersionAmount();//get max version amount from resource
    	}
    	else
    	{
    		maxAmount = getMaxVersionAmount(resource);
    	}
		adjustVersion(resource, maxAmount);
	    Vector verNodes;
		try
		{
			verNodes = versionNodeTable.getRecordsByResource(resource.getID());
		    IntKeyHashtable verInfos = versionService.getVersions(resource.getID(),resource.getResourceType());

		    Vector ret = new Vector();
		    int sz = verNodes.size();
		    VersionNodeRecord nodeRecord = null;
			Version version = null;
		    for(int i = 0; i < sz; i++)
		    {
		    	nodeRecord = (VersionNodeRecord)verNodes.elementAt(i);
				int verNumber = nodeRecord.getVersionNumber();
				version = new VersionImpl(nodeRecord);
				((VersionImpl)version).setParent(resource);
				// A record is returned only if the version service also has entity info for its
				// number and the version is visible to the user.
				if(verInfos.containsKey(verNumber))
				{
					if(checkPermission(version, user, JPermissionImpl.VISIBLE)) //check if this version is visible
					{
						version.setEntity((ResourceInfo)verInfos.get(verNumber));
						ret.addElement(version);
					}
				}
		    }
		    return ret;
		}
		catch(SQLException se)
		{
			// An SQL failure is logged and null is returned rather than an empty list.
			ServiceLogger.logError(se, 5);
		}
		return null;
    }

}
