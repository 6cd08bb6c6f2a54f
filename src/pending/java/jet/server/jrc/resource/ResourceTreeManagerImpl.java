package jet.server.jrc.resource;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.trans.ExecuteCallbackEx;
import jet.server.db.core.trans.TransExecutor;
import jet.server.db.resource.DynamicNodeTable;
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
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.Version;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.JRDataService;
import jet.server.jrc.security.ResourceProtector;
import jet.server.log.ServiceLogger;

/**
 * Keeps the folder tree in memory, indexed both by node ID and by upper-cased absolute path. Every
 * path-keyed lookup therefore ignores letter case. The instance registers itself with the security
 * service as a user-folder listener.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager, UserFolderListener, Runnable {

    private static final String ROOT_PATH = "";
    private static final String PUBLIC_REPORTS_ROOT = "Public Reports";
    private static final String MY_REPORTS_ROOT = "My Reports";
    private static final String LC_ROOT = "Public Components";
    private static final String MY_LC_ROOT = "My Components";

    private Object folderMonitor = new Object();

    private VersionService versionService;
    private SecurityService securityService;
    private ResourceProtector protector = null;
    private ResourceAliasManagerImpl resAliasManager = null;

    public NodeTable nodeTable = null;
    private DynamicNodeTable dynamicNodeTable = null;
    private ResourceMapTable resMapTable = null;
    private FolderTable folderTable = null;
    private UpdateDetailsTable updateTable = null;
    private ResourceNodeTable resourceNodeTable = null;
    public VersionNodeTable versionNodeTable = null;
    private TransExecutor resourceTransExecutor;

    private Map<Integer, Node> nodeIdMap;

    private Hashtable<String, Node> nodeAbsPathMap;

    private ClusterMap<Integer, NodeRecord> nodeRecordMap;
    private ClusterMap<Integer, VersionNodeRecord> versionNodeRecordMap;
    private ClusterMap<Integer, AbstractVersionRecord> versionRecordMap;

    private Folder root;

    private Thread thread = null;
    private boolean stopThread = false;

    private String realmName;

    public ResourceTreeManagerImpl(JRDataService dataService,
            VersionService versionService,
            SecurityService securityService,
            String realmName) {
        this.realmName = realmName;
        this.versionService = versionService;

        // Both caches start with room for 400 entries. Every folder created or upgraded here is
        // added to both.
        nodeIdMap = new HashMap<Integer, Node>(400);
        nodeAbsPathMap = new Hashtable<String, Node>(400);

        this.securityService = securityService;
        resAliasManager = new ResourceAliasManagerImpl(dataService, securityService);

        nodeTable = dataService.getNodeTable();
        dynamicNodeTable = dataService.getDynamicNodeTable();
        resMapTable = dataService.getResourceMapTable();
        folderTable = dataService.getFolderTable();
        resourceNodeTable = dataService.getResourceNodeTable();
        versionNodeTable = dataService.getVersionNodeTable();

        updateTable = dataService.getUpdateDetailsTable();

        resourceTransExecutor = ((DatabaseImpl) dataService.getDatabase()).getResourceTransExecutor();

        protector = new ResourceProtector(realmName);

        securityService.addUserFolderListener(this);
    }
    
    @Override
    public SecurityService getSecurityService(){
    	return securityService;
    }    

    @Override
    public Folder addSubFolder(final Folder parent, final Hashtable htFolder, final String userName)
            throws NoPrivilegeException, NodeExistsException {

        String name = (String) htFolder.get("jrs.node_name");
        if (name != null)
            name = name.trim();

        // a null parent means the root folder is being created
        if (parent != null && (name == null || name.trim().length() == 0 || !CSUtil.isValidNodeName(name))) {
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", name), 3);
            return null;
        }
        try {
        	// The lock key is the parent path plus the trimmed name, or "/" when the root is being
        	// created. Two concurrent requests for the same path are serialized, while requests
        	// for different paths can run in parallel.
        	String lock = parent == null ? "/" : parent.getAbsolutePath();
        	if(name != null) lock = lock + "/" + name;
            Object ret = resourceTransExecutor.executeInLockEx(lock, 
                    new ExecuteCallbackEx() {

                        @Override
                        public Object execute() throws Exception {
                            return doAddSubFolder(parent, htFolder, userName);
                        }
                    }
            );
            return (Folder)ret;
        } catch (NoPrivilegeException e) {
            throw e;
        } catch (NodeExistsException e) {
            throw e;
        } catch (Exception e) {
            ServiceLogger.logError(e);
            return null;
        }
    }

    private Folder doAddSubFolder(Folder parent, Hashtable htFolder, String userName)
            throws NoPrivilegeException, NodeExistsException {

        ServiceLogger.logDebug(6620004, 6);
        ServiceLogger.logDebug(6620011, new Object[]{parent == null ? "" : parent.getAbsolutePath(), htFolder, userName}, 6);

        if (parent != null && parent.isDynamic()) {
            throw new NoPrivilegeException(620010,
                    new Object[]{parent.getAbsolutePath()}, null);
        }

        if (CSUtil.getBoolean((String) htFolder.get("jrs.node_no_real_path"), false))
            htFolder.remove("jrs.node_real_path");

        User user = null;
        try {
            user = securityService.getUser(userName);
        } catch (NoSuchUserException ue) {
            if (ServerEnv.needSecurity())
                throw new NoPrivilegeException(ue);
        }

        String name = (String) htFolder.get("jrs.node_name");
        if (name != null)
            name = name.trim();

        // The name is checked again because this method runs inside the lock on its own input. A
        // null parent still skips the check.
        if (parent != null && (name == null || name.trim().length() == 0 || !CSUtil.isValidNodeName(name))) {
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", name), 3);
            return null;
        }

        if (parent != null) {
            // 检查目录是否已经存在
            if (parent.hasChild(name)) {
                // An existing child of node type 1 is reused: its properties are updated from the
                // request and it is returned. Any other node type with that name is a conflict.
                // The permission values are removed from the request in the reuse case.
                if (parent.getChild(name).getNodeType() != 1) {
                    throw new NodeExistsException(620001, new Object[]{name, parent.getAbsolutePath()}, null);
                } else {
                    setNodeProperties(parent.getChild(name), htFolder, (Hashtable[]) htFolder.remove("jrs.permission_values"), userName);
                    return (Folder) parent.getChild(name);
                }
            } else if (!checkPermission(parent, user, JPermissionImpl.WRITE)) {
                throw new NoPrivilegeException(620008,
                        new Object[]{userName, JPermissionImpl.WRITE,
                    parent.getAbsolutePath()}, null);
            }

            // A fake parent is first persisted as a real folder, so the new record gets a real
            // parent ID.
            if (parent.isFakeFolder())
                parent = upgradeFakeFolder(parent);
        }

        String description = (String) htFolder.get("jrs.node_desc");
        boolean isEnableDefaultLinkedCatalog = CSUtil.getBoolean((String)htFolder.get("jrs.enable.linked.catalog"), false);
        String defaultLinkedCatalog = (String)htFolder.get("jrs.linked.catalog");
        boolean isUsingInherited = CSUtil.getBoolean((String)htFolder.get("jrs.is.use.inherited"), false);
        
        
        String owner = (String) htFolder.get("jrs.owner_name");
        if (parent != null && (owner == null || owner.length() == 0))
            owner = parent.getOwnerName();

        String realPath = (String)htFolder.get("jrs.node_real_path");
        // createOnly defaults to true. Only when it is explicitly false must a non-empty real path
        // be an existing directory; otherwise null is returned.
        boolean createOnly = CSUtil.getBoolean((String) htFolder.get("createOnly"),true);
        if (!createOnly && realPath != null && realPath.length() != 0) {
            File file = new File(realPath);
            if (!file.exists() || !file.isDirectory()) {
                return null;
            }
        }
        boolean enableArchivePolicy = CSUtil.getBoolean(
                (String) htFolder.get("jrs.enable_archive_policy"),false);

        // maxVersion stays 0 unless the archive policy is enabled and new versions are archived.
        // Only then is jrs.maxversion parsed, with 0 as its default.
        int maxVersion =0; 
        boolean archiveNewVersion =true;
        if(enableArchivePolicy) {
            archiveNewVersion = CSUtil.getBoolean(
                    (String) htFolder.get("jrs.archive_new_version"),true);

            if(archiveNewVersion) {
                maxVersion = CSUtil.parseInt((String) htFolder.get("jrs.maxversion"),0);
            }
        }

        boolean shared = CSUtil.getBoolean((String) htFolder.get("jrs.node_share"),false);

        boolean enableDynamicResource = CSUtil.getBoolean(
        		(String) htFolder.get("jrs.enable_dynamic_resource"), false);

        Hashtable[] permissions = (Hashtable[]) htFolder.get("jrs.permission_values");

        // The conditional binds looser than +, so the root gets "/". A child of the root gets the
        // root path plus the name with no separator. Otherwise a slash is inserted, e.g. "/A" and
        // "B" give "/A/B".
        String newPath = (parent == null? "/" : (parent.isRoot()? parent.getAbsolutePath() : (parent.getAbsolutePath() + "/")) + name);
        
        int aclID = -1;
        boolean ignorePers = CSUtil.getBoolean((String)htFolder.get("jrs.ignore_permissions"),false);
        // The ACL is set from the computed path before any folder record exists.
        if (!ignorePers) aclID = setPermissions(new FolderImpl(newPath),userName, permissions);
        

        Folder folder;
        // Another thread may have added the same child since the first check. Re-checking,
        // inserting and caching under folderMonitor keep the tree and both caches consistent.
        synchronized (folderMonitor) {

            // 再次检查目录是否已经存在
            if (parent != null && parent.getChild(name) != null) {
                Node node = parent.getChild(name);
                if (node.getNodeType() != 1) {
                    throw new NodeExistsException(620001, new Object[]{name, parent.getAbsolutePath()}, null);
                } else {
                    folder = (Folder) node;
                }
            } else {
                // The root is stored with parent ID -1.
                FolderRecord record = folderTable.addRecord(name, userName, new Date(),
                        parent == null ? -1 : parent.getID(), aclID, description, realPath, owner, maxVersion, archiveNewVersion, enableArchivePolicy, shared,
                        enableDynamicResource, isEnableDefaultLinkedCatalog, defaultLinkedCatalog, isUsingInherited, getIDByPath(defaultLinkedCatalog));
                folder = new FolderImpl(record);
                if (parent != null) {
                    FolderImpl parentFolder = (FolderImpl) parent;
                    ((FolderImpl) folder).setParent(parentFolder);
                    parentFolder.addChild(folder);
                } else {//for root.
                    ((FolderImpl) folder).setParent(folder);
                }

                cache(record.getID(), folder);
                cache(toUpperCasePath(folder.getAbsolutePath()), folder);
            }

        }
        if (parent == null) {// for root
            ServiceLogger.logEvent(6620012, userName, 5);
        } else {
            ServiceLogger.logEvent(6620013, new Object[]{userName, folder.getName(), parent.getAbsolutePath()}, 5);
        }

        // Custom field values are saved for both newly created and reused folders.
        saveCustomFieldValues(htFolder, folder);

        return folder;

    }

    /**
     * Returns the argument unchanged when it is not fake. Otherwise the fake folder is replaced by
     * a persisted folder that keeps its name, owner and parent. The new folder is attached and
     * cached before the fake one is removed, so the name never disappears from the parent.
     */
    public Folder upgradeFakeFolder(Folder fakeFolder) {
        if (!fakeFolder.isFakeFolder()) {
            return fakeFolder;
        }
        
        FolderRecord record = folderTable.addRecord(fakeFolder.getName(), "JReport_System_User", new Date(),
                fakeFolder.getParent().getID(), -1, null, null, fakeFolder.getOwnerName(), 0, true, false,
                false, false, false, null,false, -1);

        FolderImpl folder = new FolderImpl(record);
        FolderImpl parentFolder = (FolderImpl) fakeFolder.getParent();

        folder.setOwnerName(fakeFolder.getOwnerName());

        folder.setParent(parentFolder);
        parentFolder.addChild(folder);

        cache(record.getID(), folder);
        cache(toUpperCasePath(folder.getAbsolutePath()), folder);

        fakeFolder.remove();

        return folder;
    }

    @Override
    public Version addResource(final Folder parent,
            final Hashtable htResource, final ResourceInfo resourceInfo, final String userName)
            throws NoPrivilegeException, NodeExistsException {
        try {
        	// The parent must not be null. The lock key follows the same parent-path plus
        	// trimmed-name scheme as folder creation, so a resource and a folder with the same
        	// path cannot be created concurrently.
        	String lock = parent.getAbsolutePath();
        	String name = (String) htResource.get("jrs.node_name");
        	if (name != null){
        		name = name.trim();
        		lock = lock + "/" + name;
        	}
            
            Object ret = resourceTransExecutor.executeInLockEx(lock, 
                    new ExecuteCallbackEx() {

                        @Override
                        public Object execute() throws Exception {
                            return doAddResource(parent, htResource, resourceInfo, userName);
                        }
                    }
            );
            return (Version)ret;
        } catch (NoPrivilegeException e) {
            throw e;
        } catch (NodeExistsException e) {
            throw e;
        } catch (Exception e) {
            ServiceLogger.logError(e);
            return null;
        }    
    }

}
