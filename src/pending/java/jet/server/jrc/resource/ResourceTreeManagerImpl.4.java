package jet.server.jrc.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.cs.jacl.JPermissionImpl;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.server.ServerEnv;
import jet.server.api.ResultVersionRecord;
import jet.server.api.cluster.ClusterException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.util.ClusterInitLocker;
import jet.server.db.event.NodeEventListener;
import jet.server.db.event.RecordEventListenerManager;
import jet.server.db.event.VersionEventListener;
import jet.server.db.event.VersionNodeEventListener;
import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.FolderTable;
import jet.server.db.resource.NodeRecord;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceMapTable;
import jet.server.db.resource.ResourceNodeTable;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.db.resource.VersionNodeTable;
import jet.server.db.version.AbstractVersionRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.CatalogInfo;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.ReportInfo;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.ResultInfo;
import jet.server.intf.resource.Version;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.log.ServiceLogger;
import jet.util.IntKeyHashtable;

/**
 * Keeps the resource tree of folders, resources and versions, caches nodes by ID and by
 * upper-cased absolute path, and attaches those caches to realm-wide cluster maps so events from
 * other servers update them.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager, UserFolderListener, Runnable{
    // common services
    private VersionService versionService;
    private SecurityService securityService;

    // tables
    public NodeTable nodeTable = null;
    private ResourceMapTable resMapTable = null;
    private FolderTable folderTable = null;
    private ResourceNodeTable resourceNodeTable = null;
    public VersionNodeTable versionNodeTable = null;

    // data cache
    private Map<Integer, Node> nodeIdMap;//key: node ID -- value: node
    /**
     * Keys are upper-cased absolute paths, as used in removeCache.
     */
    private Hashtable<String, Node> nodeAbsPathMap;//key: absolute path -- value: node

    private ClusterMap<Integer, NodeRecord> nodeRecordMap;
    private ClusterMap<Integer, VersionNodeRecord> versionNodeRecordMap;
    private ClusterMap<Integer, AbstractVersionRecord> versionRecordMap;

    private Folder root;

    // the realm name
    private String realmName;


	/**
	 * Builds versions for a dynamic resource. Types 1, 2 and 4 give a single synthetic version
	 * with ID -1, version number 1, the current time and expiration 0; type 3 gives one version
	 * per entry returned by the version service.
	 */
	private Vector getDynamicVersions(Resource resource)
	{
        VersionNodeRecord nodeRecord = null;
        Version version = null;
        Vector ret = new Vector();
        if (resource.getResourceType() == 2 ||
            resource.getResourceType() == 1 ||
   		    resource.getResourceType() == 4)
        {
    		String author = "";
            String authorEmail = "";
            String buildinDesc = "";
            // For type 4 the author, e-mail and description are read from the file at the entity's
            // real path. A read failure is logged and the fields stay empty strings.
            if(resource.getResourceType() == 4){
                ReportLoader loader = new ReportLoader(resource.getEntity().getRealPath(), true);
                try{
                    LCObject lcObj = (LCObject)loader.loadNoInit();
                    author = lcObj.getAuthor();
                    authorEmail = lcObj.getAuthorEMail();
                    buildinDesc = lcObj.getDescription();
                }catch(ReadFailureException e){
                    ServiceLogger.logError("read LC file error! "+e);
                }
            }
    		nodeRecord = new VersionNodeRecord(-1, resource.getName(), resource.getCreatorName(),
				            new Date(System.currentTimeMillis()), -1, resource.getAclID(), resource.getDescription(),
				            -1, 1, 0L,author,authorEmail,buildinDesc);
            nodeRecord.setIsDynamic(true);
            version = new VersionImpl(nodeRecord);
            version.setEntity(resource.getEntity());

            if(version != null){
                ((VersionImpl) version).setParent(resource);
            }
            ret.addElement(version);
        }
        else if(resource.getResourceType() == 3)
        {
    		String resPath = resource.getAbsolutePath();
    		int resNumber = resMapTable.getResNumber(resPath);
    		IntKeyHashtable records = versionService.getVersions(resNumber, 3);
    		if(records!=null){
    			java.util.Vector infoVets = records.elements();
    			if(infoVets != null && infoVets.size()>0){
    				for(int i=0;i<records.size();i++){
    					ResultInfo rstInfo = (ResultInfo)(infoVets.elementAt(i));
        				nodeRecord = new VersionNodeRecord(
        						rstInfo.getResID(), rstInfo.getName(),
    					            rstInfo.getCreator(), new java.util.Date(rstInfo.getCreatedTime()), -1, -1, "dynamic result version",
    					            -1, rstInfo.getVersionNumber(), rstInfo.getExpireationTime().getTime(),"","","");
        				
                        nodeRecord.setIsDynamic(true);
        				version = new VersionImpl(nodeRecord);
        				((NodeImpl)version).setAbsolutePath(resPath);
        				version.setEntity(rstInfo);
        				if(version != null){
        	                ((VersionImpl) version).setParent(resource);
        	            }

        				ret.addElement(version);
    				}
    			}
    		}
        }
        return ret;
	}
	
    /**
     * Get version object by certain resource path and version number
     * 
     * @param path the resource path
     * @param versionNumber the version number
     * @param userName the user name
     * @return Version instance
     */
    @Override
    public Version getVersion(String path, int versionNumber, String userName)
        throws NoPrivilegeException, UnknownResource{
        return getVersion(path, versionNumber, userName, true);
    }

    /**
     * Get version object by certain resource path and version number
     * 
     * @param path the resource path
     * @param versionNumber the version number
     * @param userName the user name
     * @param needEntity the flag
     * @return Version instance
     */
    @Override
    public Version getVersion(String path, int versionNumber, String userName, boolean needEntity)
        throws NoPrivilegeException, UnknownResource
    {
        User user = null;
        try
        {
            user = securityService.getUser(userName);
        }
        catch (NoSuchUserException e)
        {
            // With security disabled an unknown user is tolerated, and user stays null for the
            // permission check.
            if(ServerEnv.needSecurity()){
                throw new NoPrivilegeException(e);
            }
        }

        // The argument order (path, int, boolean, String) selects the lookup overload; swapping
        // the last two arguments would call this method again.
        Version ret = getVersion(path, versionNumber, needEntity, userName);
        if (ret == null)
        {
            throw new UnknownResource(620009, new Object[] { path, String.valueOf(versionNumber) }, null);
        }

        // Existence is checked before permission, so a missing version gives UnknownResource
        // 620009 even to a user without read rights.
        if (!checkPermission(ret, user, JPermissionImpl.READ))
        {
            throw new NoPrivilegeException(630024, new String[] {
                	userName, String.valueOf(versionNumber), path }, null);
        }

        return ret;
    }

    /**
     * Get the Version object by parent resource node and version number
     *
     * @param node the resource
     * @param versionNumber the version number
     * @param needEntity the switch to indicate if need to retrieve the
     *                   resource entity data
     * @return Version instance
     */
    public Version getVersion(Node node, int versionNumber, boolean needEntity) {
        if (node == null || node.getNodeType() != 2) {
            return null;
        }
        
        // Dynamic resources have no rows in versionNodeTable, so their versions are built on the
        // fly.
        if(node.isDynamic()){
        	return getDynamicVersion(node, versionNumber, needEntity);
        }else{
            try {
                // A version number of 0 or below means the latest version.
                if (versionNumber < 1)
                {
                    versionNumber = ((Resource) node).getLatestVersionNumber();
                }
    
                VersionNodeRecord nodeRecord = versionNodeTable.getRecord(node.getID(), versionNumber);
                if (nodeRecord == null) {
                    return null;
                }
    
                VersionImpl version = new VersionImpl(nodeRecord);
                // With needEntity false the version service is not called and the version has no
                // entity.
                if (needEntity)
                {
                    ResourceInfo rscInfo = versionService.getVersion(node.getID(),
                        versionNumber, ((Resource) node).getResourceType());
    
                    version.setEntity(rscInfo);
                }
    
                version.setParent(node);
                return version;
            }
            catch (SQLException se) {
                ServiceLogger.logError(se, 5);
                return null;
            }
        }
    }

	private Version getDynamicVersion(Node node, int versionNumber, boolean needEntity) {
        VersionNodeRecord nodeRecord = null;
        VersionImpl version = null;
        
        if (((Resource) node).getResourceType() == 2 ||
            ((Resource) node).getResourceType() == 1 ||
            ((Resource) node).getResourceType() == 4)
        {
            Resource resource = (Resource) node;
    		String author = "";
            String authorEmail = "";
            String buildinDesc = "";
            if(((Resource) node).getResourceType() == 4){
                ReportLoader loader = new ReportLoader(resource.getEntity().getRealPath(), true);
                try{
                    LCObject lcObj = (LCObject)loader.loadNoInit();
                    author = lcObj.getAuthor();
                    authorEmail = lcObj.getAuthorEMail();
                    buildinDesc = lcObj.getDescription();
                }catch(ReadFailureException e){
                    ServiceLogger.logError("read LC file error! "+e);
                }
            }
    		nodeRecord = new VersionNodeRecord(-1, node.getName(), node.getCreatorName(),
				            new Date(System.currentTimeMillis()), -1, node.getAclID(), node.getDescription(),
				            -1, 1, 0L,author,authorEmail,buildinDesc);
            nodeRecord.setIsDynamic(true);
            version = new VersionImpl(nodeRecord);
            if (needEntity){
                version.setEntity(((Resource) node).getEntity());
            }
            version.setParent(node);
        }
        else if(((Resource) node).getResourceType() == 3)
        {
    		String rptPath = node.getAbsolutePath();
    		int resNum = resMapTable.getResNumber(rptPath);
			// The version number is passed through unchanged, with no substitution of the latest
			// version for values below 1.
			ResultInfo rstInfo = (ResultInfo)versionService.getVersion(resNum, versionNumber, 3);
    
			nodeRecord = new VersionNodeRecord(
					rstInfo.getResID(), rstInfo.getName(),
			            rstInfo.getCreator(), new java.util.Date(rstInfo.getCreatedTime()), -1, -1, "dynamic result version",
			            resNum, versionNumber, rstInfo.getExpireationTime().getTime(),"","","");
			
            nodeRecord.setIsDynamic(true);
			version = new VersionImpl(nodeRecord);
            if (needEntity){
                version.setEntity(rstInfo);
            }
            version.setParent(node);
        }
        return version;
    }

    /**
     * Get the Version object by resource path and version number
     * 
     * @param path the resource node path
     * @param versionNumber the version number
     * @param needEntity the flag
     * @param userName the user name
     * @return Version instance
     */
    public Version getVersion(String path, int versionNumber, boolean needEntity, String userName) throws UnknownResource
    {
        Node node = null;
        try {
            node = getNodeByPath(path, userName);
        }
        catch (NoPrivilegeException ne) {
            ServiceLogger.logError(ne);
            return null;
        }

        return getVersion(node, versionNumber, needEntity);
    }

    /**
     * Get the Version object by the resource and version number
     *
     * @param resource the resource
     * @param versionNumber the version number
     * @param userID the user id
     * @return Version instance
     */
    public Version getVersion(Resource resource, int versionNumber, String userID)
        throws NoPrivilegeException
    {
        try
        {
            // The user is only looked up to confirm that it exists when security is on; no
            // permission check is made on the version.
            securityService.getUser(userID);
        }
        catch (NoSuchUserException e)
        {
            if(ServerEnv.needSecurity()){
                throw new NoPrivilegeException(e);
            }
        }

        return getVersion(resource, versionNumber, true);
    }

    /**
     * get result version record
     *
     * @param recordID the record id
     * @return ResultVersionRecord object
     */
    public ResultVersionRecord getResultVersionRecord(String recordID)
        throws NoPrivilegeException, UnknownResource
    {
        ResultVersionRecord rstVerRec = null;
        ResultInfo resultInfo = null;
        try
        {
            // A non-numeric recordID parses to -1, nothing is looked up, and null is returned. IDs
            // below -1 are dynamic result versions from the version service; IDs of 0 and above
            // are version node record IDs.
            int rstRecId = CSUtil.parseInt(recordID, -1);

            String resourcePath = null;
			 if (rstRecId != -1) {
				if (rstRecId < -1) {
					resultInfo = (ResultInfo) versionService.getVersionByID(rstRecId, 3);
				} else {
                    VersionNodeRecord verNodRec =
                        versionNodeTable.getRecord(rstRecId);
                    if (verNodRec != null)
                    {
                        Node node = getNodeByID(verNodRec.getResourceID());
                        if (node != null)
                        {
                            // resourcePath is set only on the version-node branch and stays null
                            // for dynamic result IDs.
                            resourcePath = node.getAbsolutePath();
                        }

                        resultInfo = (ResultInfo) versionService.getVersion(
                            verNodRec.getResourceID(), verNodRec.getVersionNumber(),
                            3);
                    }
                }
            }

            if (resultInfo != null)
            {
                // Catalog and report files come from the exact catalog and report versions
                // recorded on the result, not from the latest versions.
                String catalogFile = ((CatalogInfo) versionService.getVersion(
                	resultInfo.getCatalogResourceId(),
                	resultInfo.getCatalogVerNum(),
                	1)).getCatalog();

                String reportFile = ((ReportInfo) versionService.getVersion(
                	resultInfo.getReportResourceId(),
                	resultInfo.getReportVerNum(),
                	2)).getReportFile();

                rstVerRec = new ResultVersionRecordImpl(recordID,
                    resultInfo.getName(),
                    resultInfo.getVersionNumber(),
                    catalogFile,
                    reportFile,
                    resultInfo.getParamFile(),
                    resultInfo.getResultFile(),
                    resultInfo.getTaskId(),
                    resultInfo.getCreator(),
                    resultInfo.getResultFormats(),
                    new java.util.Date(resultInfo.getCreatedTime()),
                    resultInfo.getExpireationTime(),
                    new Long(resultInfo.getLaunchType()).intValue(),
                    resourcePath,
                    resultInfo.getExpireationMethod(),
                    resultInfo.getReportAmount(),
                    resultInfo.getSheetsResultDetails());
            }
        }
        catch (SQLException se)
        {
            ServiceLogger.logError(se, 5);
        }

        return rstVerRec;
    }

    /**
     * Remove a child node
     *
     * @param parent the parent node
     * @param child the node to be removed
     * @param userName the user to carry out the remove operation
     * @throws NoPrivilegeException
     */
    @Override
    public void removeChild(Folder parent, Node child, String userName) throws NoPrivilegeException
    {
    	String path = child.getAbsolutePath();
        if ((child == root) || path.equals("/USERFOLDERPATH")
            || path.equals("/COMPONENT_LIB")
            || path.equals("/COMPONENT_LIB/USERFOLDERPATH"))
        {
            ServiceLogger.logError(204807, child, 5);
        }

        User user = null;
        try
        {
            user = securityService.getUser(userName);
        }
        catch (NoSuchUserException ue)
        {
            if(ServerEnv.needSecurity()){
                throw new NoPrivilegeException(ue);
            }
        }

        if (!checkPermission(child, user, JPermissionImpl.DELETE))
        {
            throw new NoPrivilegeException(630026, new String[] {
                				userName, child.getAbsolutePath() }, null);
        }
        removeChild(parent, child, user);
    }

    public void removeChild(Folder parent, Node child, User user) throws NoPrivilegeException
    {
        // The child is detached from its parent before its rows are deleted.
        parent.removeChild(child);

        switch (((NodeImpl) child).getNodeType()) {
            case 1:
                Vector children = ((Folder) child).getChildren();

                // Descendants are removed first, then the folder's own folder and node rows.
                for (int i = 0; i < children.size(); i++) {
                    removeChild((Folder) child, (Node) children.elementAt(i), user);
                }
                folderTable.deleteRecord(child.getID());
                nodeTable.deleteRecord(child.getID());
                break;

            case 2:
                // A resource's result resource is removed together with its versions, rows,
                // permissions and cache entries before the resource itself.
                Resource result = ((Resource) child).getResult();
                if (result != null)
                {
                    result.removeVersions();
                    versionNodeTable.deleteRecordsByResource(result.getID());
                    versionService.removeVersions(result.getID(), result.getResourceType());
                    resourceNodeTable.deleteRecord(result.getID());
                    nodeTable.deleteRecordAndChildren(result.getID());

                	// Permissions are cleared only when the ACL ID is not -1.
                	if(result.getAclID() != -1){
                		securityService.clearPermissions(result);
                	}
                    removeCache(toUpperCasePath(result.getAbsolutePath()));
                    removeCache(Integer.valueOf(result.getID()));
                }

                ((Resource) child).removeVersions();
                versionNodeTable.deleteRecordsByResource(child.getID());
                versionService.removeVersions(child.getID(), ((Resource) child).getResourceType());
                resourceNodeTable.deleteRecord(child.getID());
                nodeTable.deleteRecordAndChildren(child.getID());
                break;

            // Other node types are logged and skipped. They have already been detached from the
            // parent, but their permissions, cache entries and custom fields are left untouched.
            default:
                ServiceLogger.logError(204807, child, 6);
                return;
        }

        // Both caches must be evicted, the path one under its upper-cased key and the ID one under
        // the boxed ID.
        securityService.clearPermissions(child);
        removeCache(toUpperCasePath(child.getAbsolutePath()));
        removeCache(Integer.valueOf(child.getID()));
        deleteCustomFieldValues(child);

        // When security is off the user may be null, and the event then records an empty name.
        ServiceLogger.logEvent(6620019, new Object[]{user == null ? "" : user.getName(),
        	child.getAbsolutePath() }, 5);
    }

    /**
     *remove some version
     * @param versionID
     * @param userName
     * @throws NoPrivilegeException
     */
    @Override
    public void removeVersion(int versionID, String userName) throws NoPrivilegeException {
        User user = null;

        try
        {
            user = securityService.getUser(userName);
        }
        catch (NoSuchUserException ue)
        {
            if(ServerEnv.needSecurity()){
                throw new NoPrivilegeException(ue);
            }
        }

		// for dynamic result version, use negative version id to distinguish it
		if (versionID < -1) {
			removeDynamicResultVersion(versionID, user);

			return;
		}

        try {
            VersionNodeRecord versionRecord = versionNodeTable.getVersionByID(versionID);
            // An unknown version ID is ignored without error.
            if (versionRecord == null) {
                return;
            }

            Resource resource = (Resource) getNodeByID(versionRecord.getResourceID());
            VersionImpl version = new VersionImpl(versionRecord);

            version.setParent(resource);
            if (!checkPermission(version, user, JPermissionImpl.DELETE)) {
                throw new NoPrivilegeException(630027, new String[] {
                		userName, String.valueOf(versionRecord.getVersionNumber()),
                		resource.getAbsolutePath() }, null);
            }

            if(version.getAclID() != -1){
            	securityService.clearPermissions(version);
            }
            // Entity data is removed first, then the version node row, then the node row.
            versionService.removeVersion(resource.getID(), versionRecord.getVersionNumber(), resource.getResourceType());
            versionNodeTable.deleteRecord(versionRecord.getID());
            nodeTable.deleteRecord(versionRecord.getID());

            // After the removal the resource's entity is reset to its latest remaining version.
            ResourceInfo latestEntity = versionService.getLatestVersion(resource.getID(),
            	resource.getResourceType());

            ((ResourceImpl)resource).setEntity(latestEntity);

            ServiceLogger.logEvent(6620020, new Object[]{userName,
            	resource.getAbsolutePath(),String.valueOf(version.getVersionNumber())}, 5);
        }
        catch (SQLException e) {
            // SQL failures reach the caller as NoPrivilegeException.
            throw new NoPrivilegeException(e);
        }
    }

	private void removeDynamicResultVersion(int versionID, User user) throws NoPrivilegeException {
		ResultInfo rstInfo = (ResultInfo) versionService.getVersionByID(versionID, 3);
		if (rstInfo != null) {
			// Permission is checked on the report resource that owns the result, not on the result
			// version.
			int nodeID = rstInfo.getReportResourceId();
			Node node = getNodeByID(nodeID);
			if (!checkPermission(node, user, JPermissionImpl.DELETE)) {
				throw new NoPrivilegeException(630027, new String[] {
								user.getName(), String.valueOf(rstInfo.getVersionNumber()), node.getAbsolutePath() }, null);
			}

			versionService.removeVersionByID(versionID, 3);
		}
	}

    /**
     * Resolves the root folder's real path from the install property. If the property is missing
     * nothing changes; if it is blank or not an existing directory, the stored path is kept. The
     * root record is then rewritten with its other settings copied and the dynamic-resource flag
     * taken from ServerEnv.
     */
    private void setInstallRootRealPath() throws java.sql.SQLException {
        if (root == null) {
            return;
        }

        boolean enableDynamicResource = ServerEnv.isEnableDynamicResource();

        ExProperties installProps = ServerEnv.getInstallProps();
        String realPath = null;
        if (installProps != null) {
            realPath = installProps.getProperty("server.publicReportsRealPath");
        }

        if (realPath == null) {
            return;
        }

        FolderRecord fr = folderTable.getFolderByID(root.getID());
        if (realPath.trim().length() == 0) {
            realPath = fr.getRealPath();
        } else {
            java.io.File f = new java.io.File(realPath);
            if (!f.exists() || !f.isDirectory()) {
                realPath = fr.getRealPath();
            }
        }

        folderTable.updateAll(root.getID(), realPath, fr.getMaxVersionAmount(), fr.isArchiveNewVersion(), fr.isEnableArchivePolicy(), fr.isShared(), enableDynamicResource);

        FolderImpl fd = (FolderImpl) root;
        fd.setRealPath(realPath);
        fd.setEnableDynamicResource(enableDynamicResource);
    }

    /**
     * load a default tree
     */
    @Override
    public void loadDefaultTree() {
        ServiceLogger.logDebug("loadDefaultTree ......");

        try {
            Hashtable folderProps = new Hashtable();
            folderProps.put("jrs.node_name", "");
            folderProps.put("jrs.ignore_permissions", "true");
            // The root has an empty node name. The folders created below are the same system paths
            // that removeChild checks for.
            root = addSubFolder(null, folderProps, "JReport_System_User");
            // root is assigned before setInstallRootRealPath, which returns immediately while root
            // is null.
            root.setAclID(securityService.getDefaultAclID());
            setInstallRootRealPath();

            folderProps = new Hashtable();
            // substring(1) drops the leading slash, giving "USERFOLDERPATH" as the node name.
            folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
            folderProps.put("jrs.ignore_permissions", "true");

            addSubFolder(root, folderProps, "JReport_System_User");

            folderProps = new Hashtable();
            folderProps.put("jrs.node_name", "/COMPONENT_LIB".substring(1));
            folderProps.put("jrs.ignore_permissions", "true");

            Folder lcRoot = addSubFolder(root, folderProps, "JReport_System_User");

            folderProps = new Hashtable();
            folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
            folderProps.put("jrs.ignore_permissions", "true");

            addSubFolder(lcRoot, folderProps, "JReport_System_User");
        }
        catch (Exception e) {
            // Any failure while building the default tree is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public void reloadTree() throws SQLException {
        // root is set to null and both caches are cleared in place before initTree, so no stale
        // node survives the reload.
        root = null;
        nodeIdMap.clear();
        nodeAbsPathMap.clear();
        initTree();
    }

    /**
     * When this server is promoted as the first node.
     * Need to initialize the tree
     */
    public void initTreeWhenPromote()
    {
        ServiceLogger.logDebug(6620031, 5);
        try
        {
            // The caches and the shared record map are rebuilt only when this server is the only
            // shared-memory node; otherwise the local node map is rebuilt from the existing
            // cluster data.
            if(ServerEnv.getShareMemoryNodeNumber() == 1){
                nodeIdMap.clear();
                nodeAbsPathMap.clear();
                initNodeRecordMap();
            }
        	initNodeMap();
        }catch(Exception e)
        {
            ServiceLogger.logError(e, 1);
        }

        ServiceLogger.logEvent(6620021, 5);
    }

    /**
     * initialize re tree
     * @throws java.sql.SQLException
     */
    @Override
    public void initTree() throws SQLException {
        ServiceLogger.logDebug(6690059, 6);
        try {
            // Only the first server to initialize this realm fills the shared record map and marks
            // it as initialized; later servers only attach listeners. The marker name is built
            // from this class name and the realm.
            if(!ClusterInitLocker.hasInited(MapFactory.makeRealmMapName(this.getClass().getName(), realmName))){
				// prepareMaps assigns the cluster map fields, so it must run before
				// initNodeRecordMap and initNodeMap.
				prepareMaps();
            	initNodeRecordMap();

            	ClusterInitLocker.setInited(MapFactory.makeRealmMapName(this.getClass().getName(), realmName));
            } else {
				prepareMaps();
            }

        	initNodeMap();
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the tree may be left partly loaded.
            ServiceLogger.logError(e, 1);
        }
        ServiceLogger.logEvent(6620021, 5);
    }

    /**
     * The listeners receive these same cache instances, so the caches must be cleared in place, as
     * reloadTree does, and never replaced, or cluster events would update maps this object no
     * longer reads.
     */
    private void prepareMaps() throws ClusterException
	{
		nodeRecordMap = MapFactory.getMapForRealm(realmName, MapAttr.RESOURCE_NODE_RECORD_MAP);
		NodeEventListener nl = RecordEventListenerManager.getInstance(realmName).getNodeEventListener();
		nl.setNodeIdMap(this.nodeIdMap);
		nl.setNodePathMap(this.nodeAbsPathMap);
		nl.setNodeRecordMap(this.nodeRecordMap);
						
		nl.setVersionService(versionService);
		nodeRecordMap.addListener(nl);
		
		versionNodeRecordMap = MapFactory.getMapForRealm(realmName, MapAttr.RESOURCE_VERSION_NODE_RECORD_MAP);
		VersionNodeEventListener vnl = RecordEventListenerManager.getInstance(realmName).getVersionNodeEventListener();
		vnl.setNodeIdMap(this.nodeIdMap);
		vnl.setVersionNodeRecordMap(this.versionNodeRecordMap);

		vnl.setVersionService(versionService);
		versionNodeRecordMap.addListener(vnl);
		
		versionRecordMap = MapFactory.getMapForRealm(realmName, MapAttr.RESOURCE_VERSION_RECORD_MAP);
	    VersionEventListener vel = RecordEventListenerManager.getInstance(realmName).getVersionEventListener();
	    vel.setNodeIdMap(this.nodeIdMap);
	    vel.setVersionRecordMap(this.versionRecordMap);

        vel.setVersionService(versionService);
	    versionRecordMap.addListener(vel);
	}
}
