/*
 * Keeps the repository tree of folders, resources and versions in memory, in step with its
 * database tables, and answers permission-checked queries on it. initTree or loadDefaultTree must
 * run first: initTree fills the realm's shared record map, builds nodes into both caches and links
 * each node to its parent. Adds run their do* step under a lock named after the target path, write
 * rows, link the node into its parent and cache it by ID and by toUpperCasePath key. Listings
 * merge stored children with transient nodes built from a folder's real directory, then filter
 * them by permission and alias. A daemon thread deletes expired result versions every hour.
 */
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
import java.util.Vector;
import jet.server.api.crd.CRDManageException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.crd.ExtCRDManager;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.intf.resource.LCInfo;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResultInfo;
import jet.server.jrc.resource.nls.NLSUtil;
import java.sql.SQLException;
import jet.server.api.admin.ResourceAlias;
import jet.server.api.exception.UnknownResource;
import jet.server.jrc.JRVersionService;
import jet.util.IntKeyHashtable;
import jet.cs.ExProperties;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.server.api.ResultVersionRecord;
import jet.server.api.cluster.ClusterException;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.util.ClusterInitLocker;
import jet.server.db.event.NodeEventListener;
import jet.server.db.event.RecordEventListenerManager;
import jet.server.db.event.VersionEventListener;
import jet.server.db.event.VersionNodeEventListener;
import jet.server.intf.resource.CatalogInfo;
import jet.server.intf.resource.ReportInfo;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import jet.ReportEnv;
import jet.server.api.exception.NoLiveLicenseException;
import jet.server.db.resource.DynamicNodeRecord;
import jet.server.jrc.security.Sorter;
import jet.server.util.ui.AliasTree;
import jet.server.util.ui.UINode;
import jet.server.util.ui.UITree;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import jet.server.api.exception.NoSuchAclException;
import jet.server.jrc.security.AclExistException;
import jet.server.util.RefResource;
import jet.server.db.resource.ResourceMapRecord;
import jet.server.intf.jrs.SchedulingService;
import jet.server.jrc.security.PermissionSet;
import com.mirevo.report.convert.Converter;
import com.mirevo.report.convert.ConverterFactory;
import java.util.Iterator;
import jet.jetc.JetRptReportIOException;
import jet.jetc.WriteFailureException;
import jet.server.util.ServerUtil;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeNotSupportedException;
import java.sql.Connection;
import java.util.List;
import jet.server.db.dao.CustomFieldDAO;
import jet.server.db.dao.CustomFieldValueDAO;
import jet.server.db.model.CustomFieldModel;
import jet.server.db.model.CustomFieldValueModel;
import jet.server.schedule.JRResultFiles;
import jet.server.log.ServiceLogger;

/**
 * Keeps the folder tree in memory, indexed both by node ID and by upper-cased absolute path. Every
 * path-keyed lookup therefore ignores letter case. The instance registers itself with the security
 * service as a user-folder listener.
 *
 * Manages the resource tree over the node, dynamic, resource and version tables. It keeps an
 * upper-cased path map of cached nodes.
 *
 * Keeps the resource tree. It adds and replaces versions, and lists children, sub-folders,
 * resources and versions filtered by the user's permissions, including alias views. Version
 * changes are synchronized on this instance.
 *
 * Keeps the resource tree of folders, resources and versions, caches nodes by ID and by
 * upper-cased absolute path, and attaches those caches to realm-wide cluster maps so events from
 * other servers update them.
 *
 * Manages the resource tree, its permissions and its dynamic node records. Cached nodes are keyed
 * by the path that toUpperCasePath returns.
 *
 * Holds the node tree in memory: nodes by ID and by absolute path, plus the cluster-shared map of
 * raw node records they are built from.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager, UserFolderListener, Runnable {

    private static final String ROOT_PATH = "";
    private static final String PUBLIC_REPORTS_ROOT = "Public Reports";
    private static final String MY_REPORTS_ROOT = "My Reports";
    private static final String LC_ROOT = "Public Components";
    private static final String MY_LC_ROOT = "My Components";

    /**
     * Serializes the final existence check and the row insert in doAddSubFolder. When two callers
     * in this process add the same folder, the second finds the first one's child and reuses it
     * instead of inserting a second row.
     */
    private Object folderMonitor = new Object();

    // common services
	// services and protector
    private VersionService versionService;
    private SecurityService securityService;
    /**
     * Created per realm in the constructor; this class only hands it out through getProtector.
     */
    private ResourceProtector protector = null;
	/**
	 * Resource alias manager
	 */
    private ResourceAliasManagerImpl resAliasManager = null;

    // tables
	// database table for nodes 
    public NodeTable nodeTable = null;
    private DynamicNodeTable dynamicNodeTable = null;
    private ResourceMapTable resMapTable = null;
    private FolderTable folderTable = null;
    private UpdateDetailsTable updateTable = null;
    private ResourceNodeTable resourceNodeTable = null;
    public VersionNodeTable versionNodeTable = null;
    /**
     * Taken from the database in the constructor. addSubFolder, addResource and both addResult
     * methods run their do* work through executeInLockEx, using a path string as the lock name.
     */
    private TransExecutor resourceTransExecutor;

    // data cache
    private Map<Integer, Node> nodeIdMap;//key: node ID -- value: node
    /**
     * Keys are toUpperCasePath results, not raw paths. "/Reports/q1" is stored under
     * "/REPORTS/Q1", while "/USERFOLDERPATH/Bob/q1" is stored as "/USERFOLDERPATH/Bob/Q1", with
     * only the part after the user name upper-cased. Every lookup must build its key the same way.
     */
    private Hashtable<String, Node> nodeAbsPathMap;//key: absolute path -- value: node

    /**
     * Realm-wide map of raw folder and resource rows. initNodeRecordMap fills it from the tables
     * and initNodeMap reads it; prepareMaps attaches a listener that is handed both local caches.
     */
    private ClusterMap<Integer, NodeRecord> nodeRecordMap;
    /**
     * Realm-wide map of version-node rows; prepareMaps fetches it and registers a listener that
     * holds nodeIdMap and this map.
     */
    private ClusterMap<Integer, VersionNodeRecord> versionNodeRecordMap;
    /**
     * Realm-wide map of version records, wired in prepareMaps in the same way as the other two
     * maps.
     */
    private ClusterMap<Integer, AbstractVersionRecord> versionRecordMap;

    private Folder root;//this is the root of all the repository,including user folder

    /**
     * Holds the expiry worker that setSchedulingService starts when the server is not being
     * promoted; quit interrupts it.
     */
    private Thread thread = null;
    /**
     * run reads this flag before and after each pass. quit sets it, so the loop ends once its
     * current sleep finishes or is interrupted.
     */
    private boolean stopThread = false;

    // the realm name
    private String realmName;

    /**
     * Only wires services and tables and registers as a user-folder listener. Both caches stay
     * empty and root stays null until initTree or loadDefaultTree runs.
     */
    public ResourceTreeManagerImpl(JRDataService dataService,
            VersionService versionService,
            SecurityService securityService,
            String realmName) {
        this.realmName = realmName;
        this.versionService = versionService;

        // Both caches start with room for 400 entries. initNodeMap fills them, and every add
        // method adds to them through cache.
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

        // The data service's database is cast to DatabaseImpl to reach its resource transaction
        // executor, so this class depends on that implementation.
        resourceTransExecutor = ((DatabaseImpl) dataService.getDatabase()).getResourceTransExecutor();

        protector = new ResourceProtector(realmName);

        // From here on the security service can call back into this instance with user-folder
        // events, even though the tree is not loaded yet.
        securityService.addUserFolderListener(this);
    }
    
    @Override
    public SecurityService getSecurityService(){
    	return securityService;
    }    

    /**
     * Returns the new or already existing folder, or null when the name is invalid or an
     * unexpected error occurs. Only privilege and duplicate-name errors reach the caller as
     * exceptions.
     */
    @Override
    public Folder addSubFolder(final Folder parent, final Hashtable htFolder, final String userName)
            throws NoPrivilegeException, NodeExistsException {

        String name = (String) htFolder.get("jrs.node_name");
        if (name != null)
            name = name.trim();

        // a null parent means the root folder is being created
        if (parent != null && (name == null || name.trim().length() == 0 || !CSUtil.isValidNodeName(name))) {
            // An invalid name is only logged; the caller receives null, not an exception.
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", name), 3);
            return null;
        }
        try {
        	// The lock name is the would-be path. Parent "/Reports" with name "Q1" gives
        	// "/Reports/Q1", so concurrent adds of the same folder wait for each other while other
        	// folders proceed. Creating the root (null parent, name "") gives "//".
        	String lock = parent == null ? "/" : parent.getAbsolutePath();
        	if(name != null) lock = lock + "/" + name;
            // The callback's return value becomes this method's result: the folder from
            // doAddSubFolder, or null.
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

    /**
     * Runs inside the path lock. It refuses dynamic parents, reuses an existing child folder
     * (updating its properties), checks WRITE on the parent and upgrades a fake parent. It then
     * sets the ACL, inserts the row under folderMonitor, links and caches the folder, and saves
     * custom field values.
     */
    private Folder doAddSubFolder(Folder parent, Hashtable htFolder, String userName)
            throws NoPrivilegeException, NodeExistsException {

        ServiceLogger.logDebug(6620004, 6);
        ServiceLogger.logDebug(6620011, new Object[]{parent == null ? "" : parent.getAbsolutePath(), htFolder, userName}, 6);

        // Folders built from a real directory have no table row, so nothing can be stored under
        // them.
        if (parent != null && parent.isDynamic()) {
            throw new NoPrivilegeException(620010,
                    new Object[]{parent.getAbsolutePath()}, null);
        }

        // When "jrs.node_no_real_path" is true, any real path sent with the request is dropped;
        // this changes the caller's table.
        if (CSUtil.getBoolean((String) htFolder.get("jrs.node_no_real_path"), false))
            htFolder.remove("jrs.node_real_path");

        // With security off, an unknown user leaves user null. checkPermission returns true in
        // that mode before it reads the user, so the null is not dereferenced there.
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

        if (parent != null && (name == null || name.trim().length() == 0 || !CSUtil.isValidNodeName(name))) {
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", name), 3);
            return null;
        }

        if (parent != null) {
            // 检查目录是否已经存在
            if (parent.hasChild(name)) {
                if (parent.getChild(name).getNodeType() != 1) {
                    throw new NodeExistsException(620001, new Object[]{name, parent.getAbsolutePath()}, null);
                } else {
                    // The permission tables are taken out of htFolder and passed as the separate
                    // permissions argument.
                    setNodeProperties(parent.getChild(name), htFolder, (Hashtable[]) htFolder.remove("jrs.permission_values"), userName);
                    return (Folder) parent.getChild(name);
                }
            } else if (!checkPermission(parent, user, JPermissionImpl.WRITE)) {
                throw new NoPrivilegeException(620008,
                        new Object[]{userName, JPermissionImpl.WRITE,
                    parent.getAbsolutePath()}, null);
            }

            // A fake parent gets a real table row first, so the new folder's parent ID refers to a
            // stored folder.
            if (parent.isFakeFolder())
                parent = upgradeFakeFolder(parent);
        }

        String description = (String) htFolder.get("jrs.node_desc");
        boolean isEnableDefaultLinkedCatalog = CSUtil.getBoolean((String)htFolder.get("jrs.enable.linked.catalog"), false);
        String defaultLinkedCatalog = (String)htFolder.get("jrs.linked.catalog");
        boolean isUsingInherited = CSUtil.getBoolean((String)htFolder.get("jrs.is.use.inherited"), false);
        
        
        // An empty owner is taken from the parent. The root (null parent) keeps whatever was
        // passed, possibly null.
        String owner = (String) htFolder.get("jrs.owner_name");
        if (parent != null && (owner == null || owner.length() == 0))
            owner = parent.getOwnerName();

        String realPath = (String)htFolder.get("jrs.node_real_path");
        // "createOnly" defaults to true. Only an explicit false makes a real path that is missing,
        // or is not a directory, abort the add with null.
        boolean createOnly = CSUtil.getBoolean((String) htFolder.get("createOnly"),true);
        if (!createOnly && realPath != null && realPath.length() != 0) {
            File file = new File(realPath);
            if (!file.exists() || !file.isDirectory()) {
                return null;
            }
        }
        boolean enableArchivePolicy = CSUtil.getBoolean(
                (String) htFolder.get("jrs.enable_archive_policy"),false);

        // Archive settings default to no limit (0) with archiving of new versions on. For example,
        // policy on with "jrs.maxversion" = "5" stores 5, while policy on with
        // "jrs.archive_new_version" false stores limit 0 and false.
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

        // With a null parent the path is "/" + name, so the root (name "") becomes "/". Directly
        // under the root the root path is used as the prefix; under "/Reports" the name "Q1" gives
        // "/Reports/Q1".
        String newPath = (parent == null? "/" : (parent.isRoot()? parent.getAbsolutePath() : (parent.getAbsolutePath() + "/")) + name);
        
        // The ACL is created before the row exists, against a FolderImpl that carries only the new
        // path. It stays -1 (no ACL) when "jrs.ignore_permissions" is true or when setting
        // permissions fails.
        int aclID = -1;
        boolean ignorePers = CSUtil.getBoolean((String)htFolder.get("jrs.ignore_permissions"),false);
        if (!ignorePers) aclID = setPermissions(new FolderImpl(newPath),userName, permissions);
        

        Folder folder;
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
                // The row gets parent ID -1 for the root. The linked catalog ID is looked up from
                // the catalog path here and is -1 when the path is null or unknown.
                FolderRecord record = folderTable.addRecord(name, userName, new Date(),
                        parent == null ? -1 : parent.getID(), aclID, description, realPath, owner, maxVersion, archiveNewVersion, enableArchivePolicy, shared,
                        enableDynamicResource, isEnableDefaultLinkedCatalog, defaultLinkedCatalog, isUsingInherited, getIDByPath(defaultLinkedCatalog));
                folder = new FolderImpl(record);
                // A new child is wired both ways, parent pointer and child list. The root instead
                // becomes its own parent, which getMaxVersionAmount and setParent test to stop
                // climbing.
                if (parent != null) {
                    FolderImpl parentFolder = (FolderImpl) parent;
                    ((FolderImpl) folder).setParent(parentFolder);
                    parentFolder.addChild(folder);
                } else {//for root.
                    ((FolderImpl) folder).setParent(folder);
                }

                // Cached by ID and by toUpperCasePath key, the same two keys that removeChild
                // later removes.
                cache(record.getID(), folder);
                cache(toUpperCasePath(folder.getAbsolutePath()), folder);
            }

        }
        if (parent == null) {// for root
            ServiceLogger.logEvent(6620012, userName, 5);
        } else {
            ServiceLogger.logEvent(6620013, new Object[]{userName, folder.getName(), parent.getAbsolutePath()}, 5);
        }

        // Custom field values use their own connection and transaction, separate from the folder
        // row insert; a failure there is only logged and the folder stays.
        saveCustomFieldValues(htFolder, folder);

        return folder;

    }

    /**
     * Turns a fake folder into a stored one. It inserts a row created by the system user, with no
     * ACL and default archive settings and the owner copied over, links the new folder under the
     * fake folder's parent, caches it, then removes the fake object. A folder that is not fake is
     * returned unchanged.
     */
    public Folder upgradeFakeFolder(Folder fakeFolder) {
        if (!fakeFolder.isFakeFolder()) {
            return fakeFolder;
        }
        
        // Arguments: no ACL, no description or real path, limit 0, archive-new true, policy,
        // shared, dynamic and linked-catalog flags false, no catalog path and catalog ID -1.
        FolderRecord record = folderTable.addRecord(fakeFolder.getName(), "JReport_System_User", new Date(),
                fakeFolder.getParent().getID(), -1, null, null, fakeFolder.getOwnerName(), 0, true, false,
                false, false, false, null,false, -1);

        FolderImpl folder = new FolderImpl(record);
        FolderImpl parentFolder = (FolderImpl) fakeFolder.getParent();

        folder.setOwnerName(fakeFolder.getOwnerName());

        folder.setParent(parentFolder);
        parentFolder.addChild(folder);

        // The path key matches the fake folder's key, so this put replaces any fake entry cached
        // under that path.
        cache(record.getID(), folder);
        cache(toUpperCasePath(folder.getAbsolutePath()), folder);

        fakeFolder.remove();

        return folder;
    }

    /**
     * parent must not be null because its path builds the lock name. Returns the created version,
     * or null on an unexpected failure; privilege and duplicate errors propagate.
     */
    @Override
    public Version addResource(final Folder parent,
            final Hashtable htResource, final ResourceInfo resourceInfo, final String userName)
            throws NoPrivilegeException, NodeExistsException {
        try {
        	// Lock name as in addSubFolder: "/Reports" with name " sales.rpt " gives
        	// "/Reports/sales.rpt" after trimming. A missing name locks on the parent path alone.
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

	/**
	 * Maps the request's node type to a resource type and enforces the component-library placement
	 * rules. It then creates or reuses the resource row and adds or replaces a version according
	 * to the archive policy. A new resource whose version cannot be made is deleted again, and
	 * re-uploading a catalog triggers a CRD upgrade.
	 */
	private Version doAddResource(Folder parent, Hashtable htResource, ResourceInfo resourceInfo, String userName) throws NoPrivilegeException, NodeExistsException {
		ServiceLogger.logDebug(6620005, 6);

		ServiceLogger.logDebug(6620011,
					new Object[] { parent.getAbsolutePath(), htResource, userName }, 6);
		User user = null;
		// If it is the dynamic folder, no privilege to add the resource.
		if (parent.isDynamic())
			throw new NoPrivilegeException(620010,
					new Object[] { parent.getAbsolutePath() }, null);

		// Users are resolved as in doAddSubFolder: with security off, an unknown user becomes null
		// and the permission checks pass.
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}
		
		String name = (String) htResource.get("jrs.node_name");

		if (name != null) {
			name = name.trim();
		}

		String description = (String) htResource.get("jrs.node_desc");
		String author = "";
		String authorEmail = "";
		String buildinDescription = "";

		boolean isEnableDefaultLinkedCatalog = CSUtil.getBoolean((String) htResource.get("jrs.enable.linked.catalog"), false);
		String defaultLinkedCatalog = (String) htResource.get("jrs.linked.catalog");
		boolean isUsingInherited = CSUtil.getBoolean((String) htResource.get("jrs.is.use.inherited"), false);

		// Request node type to resource type: 0 gives 2 (report), 1 gives 3 (result), 2 gives 1
		// (catalog), 4 gives 4 (component). A missing or unparsable value gives -1, and the
		// default branch logs and returns null.
		byte nodeType = (byte) CSUtil.parseInt((String) htResource.get("jrs.node_type"), -1);
		byte rscType;
		byte rscSubType = resourceInfo.getResourceSubType();

		boolean enabledCustomField = true;

		String parentFolderPath = parent.getAbsolutePath();

		switch (nodeType) {
		case 0:
			rscType = 2;
			break;
		case 1:
			rscType = 3;

			ResultInfo rstInfo = (ResultInfo) resourceInfo;

			// A result may name its catalog and report by path instead of by ID. Each path is
			// turned into a resource-map number, and a map row is added when the path has none.
			if (rstInfo.getCatalogResourceId() == -1) {
				String catalog = (String) htResource.get("jrs.catalog");

				if (catalog != null && !(catalog.length() == 0)) {
					rstInfo.setCatalogReourceId(this.getDynamicResourceID(catalog, (byte) 2));
				}
			}

			// Same resolution for the report path, with map type 1 instead of 2.
			if (rstInfo.getReportResourceId() == -1) {
				String report = (String) htResource.get("jrs.report");

				if (report != null && !(report.length() == 0)) {
					rstInfo.setReportResourceId(this.getDynamicResourceID(report, (byte) 1));
				}
			}

			break;
		case 2:
			// Under /COMPONENT_LIB a folder may hold only one report.
			rscType = 1;

			// The check applies only under "/COMPONENT_LIB". At the root, only the public children
			// are scanned instead of all children.
			if (parentFolderPath.startsWith("/COMPONENT_LIB")) {
				Vector<Node> children;

				if (!parent.isRoot()) {
					children = parent.getChildren();
				} else {
					children = ((FolderImpl) parent).getPublicChildren();
				}

				if (children != null) {
					for (Node node : children) {
						if (node instanceof Resource) {
							Resource res = (Resource) node;

							// A catalog with another name already in the folder blocks the upload.
							// One with the same name falls through and is updated further down.
							if (res.getResourceType() == 1 && !res.getName().equals(resourceInfo.getName()))
								throw new NodeExistsException(620012);
						}
					}
				}
			}

			break;
		case 4:
			rscType = 4;

			// Component types are accepted only below "/COMPONENT_LIB".
			if (!(parentFolderPath.startsWith("/COMPONENT_LIB"))) {
				throw new NoPrivilegeException(620011, null);
			}

			// Removed from the request so that a status sent with a component is not applied to
			// it.
			htResource.remove("jrs.node_status");

			LCInfo lcInfo = (LCInfo) resourceInfo;

			author = lcInfo.getAuthor();
			authorEmail = lcInfo.getAuthorEmail();
			buildinDescription = lcInfo.getBuildinDescription();

			break;
		default:
			ServiceLogger.logError(204806, name, 6);
			return null;
		}

		// Together with the cases above, only catalogs and components may be placed under
		// "/COMPONENT_LIB"; reports and results there are refused.
		if (4 != rscType && 1 != rscType) {
			if (parentFolderPath.startsWith("/COMPONENT_LIB"))
				throw new NoPrivilegeException(620011, null);
		}

		// The archive fields are parsed as in doAddSubFolder: limit 0 and archive-new true unless
		// the policy flag is on.
		String realPath = (String) htResource.get("jrs.node_real_path");
		boolean enableArchivePolicy = CSUtil.getBoolean((String) htResource.get("jrs.enable_archive_policy"), false);

		int maxVersion = 0;
		boolean archiveNewVersion = true;

		if (enableArchivePolicy) {
			archiveNewVersion = CSUtil.getBoolean((String) htResource.get("jrs.archive_new_version"), true);

			if (archiveNewVersion) {
				maxVersion = CSUtil.parseInt((String) htResource.get("jrs.maxversion"), 0);
			}
		}

		// The same permission tables serve the new resource's ACL and the new version's ACL below.
		Hashtable[] permissions = (Hashtable[]) htResource.get("jrs.permission_values");

		ResourceImpl resource = null;
		boolean isNew = false;

		// Uploading to an existing name is allowed only when that child is a resource of the same
		// resource type. A folder, or a resource of another type, under that name is a conflict.
		if (parent.hasChild(name)) {
			Node childNode = parent.getChild(name);

			if (childNode.getNodeType() != 2 || ((Resource) childNode).getResourceType() != rscType)
				throw new NodeExistsException(620001, new Object[] { name, parent.getAbsolutePath() }, null);

			// Re-uploading needs WRITE on the existing resource itself, not on the folder.
			if (!checkPermission(childNode, user, JPermissionImpl.WRITE)) {
				throw new NoPrivilegeException(630014, new String[] { userName, childNode.getAbsolutePath() }, null);
			}

			resource = (ResourceImpl) childNode;
		} else {
			// A new resource needs WRITE on the folder.
			if (!checkPermission(parent, user, JPermissionImpl.WRITE))
				throw new NoPrivilegeException(630015, new String[] { userName, parent.getAbsolutePath() }, null);

			// Fake folder upgrade to real DB folder.
			if (parent.isFakeFolder()) {
				// Upgrading here makes parent.getID() below refer to a stored folder row.
				parent = upgradeFakeFolder(parent);
			}

			// Same path rule as for folders: "a.rpt" directly under the root becomes "/a.rpt", and
			// under "/Reports" it becomes "/Reports/a.rpt".
			String newPath = (parent.isRoot() ? parent.getAbsolutePath() : (parent.getAbsolutePath() + "/")) + name;
			int aclID = -1;
			// The ACL is built against a ResourceImpl that carries only the path. It stays -1 when
			// permissions are ignored or setting them fails.
			boolean ignorePers = CSUtil.getBoolean((String) htResource.get("jrs.ignore_permissions"), false);

			if (!ignorePers) {
				aclID = setPermissions(new ResourceImpl(newPath), userName, permissions);
			}

			String profileName = (String) htResource.get("jrs.profile");

			// NLS support is detected from the uploaded file only for reports; every other type
			// stores false.
			boolean isEnableNLS = false;
			if (rscType == 2) {
				isEnableNLS = NLSUtil.isReportNationalLanguageSupport(resourceInfo.getRealPath());
			}

			// Status defaults to 0 when absent or unparsable.
			byte status = (byte) CSUtil.parseInt((String) htResource.get("jrs.node_status"), 0);

			// The linked catalog ID is resolved from the path now, so later renames of the catalog
			// can be followed by ID.
			ResourceNodeRecord resourceRecord = resourceNodeTable.addRecord(name, userName, new Date(), parent.getID(), aclID, description, rscType, rscSubType, realPath, maxVersion, archiveNewVersion, enableArchivePolicy, isEnableDefaultLinkedCatalog, defaultLinkedCatalog, isUsingInherited, profileName, isEnableNLS, status, getIDByPath(defaultLinkedCatalog));

			resource = new ResourceImpl(resourceRecord);
			resource.setAbsolutePath(newPath);

			isNew = true;
		}

		Version version = null;

		// For an existing resource, the resource's own policy decides between adding a new version
		// and overwriting the latest one. Without its own policy, the nearest ancestor with a
		// policy (or the root) decides through isArchiveNewVersion.
		if (!isNew) {
			// Add version controlled.
			if (enableArchivePolicy) {
				if (archiveNewVersion) {
					// Add a new version.
					version = addVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				} else {
					// Replace the current version.
					version = replaceVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				}
			} else {
				if (isArchiveNewVersion(resource)) {
					// Add a new version.
					version = addVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				} else {
					// Replace the current version.
					version = replaceVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				}
			}

			// A non-blank description on the new version becomes the resource description when the
			// resource has none or a different one. Both the table row and the stored record are
			// updated.
			String verDesc = version.getDescription();
			String rscDesc = resource.getDescription();

			if (verDesc != null && verDesc.trim().length() != 0) {
				if (rscDesc == null || rscDesc.trim().length() == 0 || (!verDesc.equals(rscDesc))) {
					resource.setDescription(verDesc);

					nodeTable.updateDescription(resource.getID(), verDesc);
					updateNodeRecord(resource);
				}
			}

			// Linked catalog and status changes in the request are written only when they differ
			// from the resource's current values.
			if (setDefaultLinkedCatalogProps(resource, htResource)) {
				nodeTable.updateLinkedCatalogProps(resource.getID(), resource.isEnableLinkedCatalog(), resource.getLinkedCatalog(), resource.isUseInherited(), resource.getLinkedCatalogID());
				updateNodeRecord(resource);
			}

			if (resource.setStatusProps(htResource)) {
				resourceNodeTable.updateStatus(resource.getID(), resource.getStatus());
				updateNodeRecord(resource);
			}
		} else {
			// Insert a new version directly.
			version = addVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
		}

		// Read here because the rollback below needs the ID after resource may have been set to
		// null.
		int resourceID = resource.getID();

		saveCustomFieldValues(htResource, resource);

		// Only a successful version sets the entity, caches the resource and adds it to the
		// folder. An existing resource is re-cached and re-added under the same keys.
		if (version != null) {
			resource.setEntity(resourceInfo);

			cache(Integer.valueOf(resourceID), resource);

			FolderImpl parentFolder = (FolderImpl) parent;
			resource.setParent(parentFolder);

			cache(toUpperCasePath(resource.getAbsolutePath()), resource);
			parentFolder.addChild(resource);

			// Without an own archive policy the max version amount is inherited.
			if (!enableArchivePolicy) {
				// Without its own policy the resource adopts the inherited limit. For example, an
				// enclosing folder with a policy and limit 3 gives 3.
				maxVersion = getMaxVersionAmount(resource);
			} else {
				// Update resource table to store real path.
				if (resource.setProperties(htResource)) {
					if (!isNew)
						realPath = resource.getRealDir();

					String profileName = (String) htResource.get("jrs.profile");

					resourceNodeTable.updateAll(resource.getID(), realPath, maxVersion, archiveNewVersion, enableArchivePolicy, profileName, resource.isEnableNLS(), resource.getStatus());
				}
			}

			// Then set max versions count
			setMaxVersionAmount(resource, maxVersion);

			// Custom fields were already saved on the resource above and are saved on the new
			// version here; this flag is always true in this method.
			if (enabledCustomField) {
				saveCustomFieldValues(htResource, version);
			}

			ServiceLogger.logEvent(6620014,
					new Object[] { userName, resource.getName(), parent.getAbsolutePath(), String.valueOf(version.getVersionNumber()) }, 5);
		} else {
			// A resource row inserted by this call is deleted again when no version could be made.
			// An existing resource is left as it was.
			if (isNew) {
				resource = null;
				resourceNodeTable.deleteRecord(resourceID);
				nodeTable.deleteRecord(resourceID);
			}
		}

		// update CRD here
		if (!isNew && nodeType == 2) {
			// Applies only to re-uploads of node type 2, which are catalogs (resource type 1). The
			// server's CRD manager is asked to upgrade the catalog path, and failures are only
			// logged.
			HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();

			if (httpRptServer != null) {
				String catalogPath = resource.getAbsolutePath();
				ExtCRDManager crdManager = (ExtCRDManager) httpRptServer.getCRDManager();

				try {
					if (crdManager != null)
						crdManager.upgradeCRD(catalogPath);
				} catch (CRDManageException e) {
					ServiceLogger.logError(e, 3);
					ServiceLogger.logError("upgrade CRD error! catalogPath=" + catalogPath + ", error: " + e);
				}
			}

		}

		return version;
	}

	/**
	 * Ensures a report resource has its stored "result" child and sets that child's version limit.
	 * The lock name is the report path plus "/result", the same as in the other addResult, so both
	 * serialize per report.
	 */
	public Resource addResult(final Resource reportResource, final int maxVersionAmount, final String userName) throws NoPrivilegeException {
		try {
			String lock = reportResource.getAbsolutePath() + "/result";
			Object ret = resourceTransExecutor.executeInLockEx(lock, new ExecuteCallbackEx() {
				public Object execute() throws Exception {
					return doAddResult(reportResource, maxVersionAmount, userName);
				}
			});
			return (Resource) ret;
		} catch (NoPrivilegeException e) {
			throw e;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Also synchronized on this instance, so it cannot interleave with addVersion, replaceVersion
	 * or the other doAddResult. A missing result child is inserted with the limit stored in its
	 * row. An existing one goes through setMaxVersionAmount, which may delete old versions.
	 */
	private synchronized Resource doAddResult(Resource reportResource, int maxVersionAmount, String userName) throws NoPrivilegeException {
		ServiceLogger.logDebug(6620015,
					new Object[] { reportResource.getAbsolutePath(), String.valueOf(maxVersionAmount), userName },
					6);

		User user = null;

		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}

		// WRITE is required on the report, not on the result.
		if (!checkPermission(reportResource, user, JPermissionImpl.WRITE)) {
			throw new NoPrivilegeException(630017,
					new String[] { userName, reportResource.getAbsolutePath() }, null);
		}
		// Result rows are always created here with sub-type 0.
		byte rscSubType = 0;
		ResourceImpl result = (ResourceImpl) reportResource.getResult();

		// The result row's parent ID is the report's ID, so the result hangs below a resource
		// rather than a folder.
		if (result == null) {
			// Arguments: no ACL, no description, type 3, no real path, the given limit, archiving
			// and policy off, no linked catalog (ID -1), no profile, NLS off, status 0.
			ResourceNodeRecord resourceRecord =
					this.resourceNodeTable.addRecord("result", userName, new Date(), reportResource.getID(), -1, null, (byte) 3, rscSubType, null, maxVersionAmount, false, false, false, null, false, null, false, (byte) 0, -1);

			result = new ResourceImpl(resourceRecord);

			((ResourceImpl) reportResource).setResult(result);

			result.setParent(reportResource);

			cache(Integer.valueOf(result.getID()), result);
			cache(toUpperCasePath(result.getAbsolutePath()), result);
		} else setMaxVersionAmount(result, maxVersionAmount);

		ServiceLogger.logEvent(6620016,
				new Object[] { userName, reportResource.getAbsolutePath() }, 5);
		return result;
	}

	/**
	 * Adds one result version under a report, creating the result node on first use. It uses the
	 * same lock name as the other addResult.
	 */
	@Override
	public Version addResult(final Resource reportResource, final Hashtable htResult, final ResourceInfo resultInfo, final String userName) throws NoPrivilegeException {
		try {
			String lock = reportResource.getAbsolutePath() + "/result";
			Object ret = resourceTransExecutor.executeInLockEx(lock, new ExecuteCallbackEx() {
				public Object execute() throws Exception {
					return doAddResult(reportResource, htResult, resultInfo, userName);
				}
			});
			return (Version) ret;
		} catch (NoPrivilegeException e) {
			throw e;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * For a stored report, a missing result row is inserted before the version is added; for a
	 * dynamic report, a transient result node is built on each call. Afterwards the version limit
	 * is applied: through the dynamic node table for dynamic reports, and through
	 * setMaxVersionAmount for stored ones.
	 */
	private synchronized Version doAddResult(Resource reportResource, Hashtable htResult, ResourceInfo resultInfo, String userName) throws NoPrivilegeException {
		ServiceLogger.logDebug(6620017,
					new Object[] { reportResource.getAbsolutePath(), htResult, userName }, 6);

		User user = null;

		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}

		if (!checkPermission(reportResource, user, JPermissionImpl.WRITE)) {
			throw new NoPrivilegeException(630016,
					new String[] { userName, reportResource.getAbsolutePath() }, null);
		}

		String description = (String) htResult.get("jrs.node_desc");
		String author = "";
		String authorEmail = "";
		String buildinDescription = "";
		byte rscSubType = 0;
		// Null when the stored report has no result yet; for dynamic reports it is replaced below.
		ResourceImpl result = (ResourceImpl) reportResource.getResult();

		// A dynamic report gets a transient result node that is not stored in the tables.
		if (reportResource.isDynamic()) {
			// A report path with no cached node gets a resource-map number, and the result records
			// it as report version 1.
			String resPath = (String) htResult.get("jrs.report");

			if (!nodeAbsPathMap.containsKey(toUpperCasePath(resPath))) {
				int resNum = getDynamicResourceID(resPath, (byte) 1);
				((ResultInfo) resultInfo).setReportResourceId(resNum);
				((ResultInfo) resultInfo).setReportVerNum(1);
			}

			// The catalog is handled the same way: a catalog path not found in the cache is mapped
			// to a number and recorded as version 1.
			resPath = (String) htResult.get("jrs.catalog");

			if (resPath != null && nodeAbsPathMap.containsKey(toUpperCasePath(resPath))) {
				nodeAbsPathMap.get(toUpperCasePath(resPath)).getID();
			} else {
				int resNum = getDynamicResourceID(resPath, (byte) 2);
				((ResultInfo) resultInfo).setCatalogReourceId(resNum);
				((ResultInfo) resultInfo).setCatalogVerNum(1);
			}

			((ResultInfo) resultInfo).setName(reportResource.getAbsolutePath());

			// The dynamic result's limit comes from the dynamic node table, looked up by report
			// path. The transient record has ID -1 and takes the report's name.
			int rstMaxVerAmt = dynamicNodeTable.getMaxVersionAmount(reportResource.getAbsolutePath());
			ResourceNodeRecord rstRecord = new ResourceNodeRecord(-1, reportResource.getName(), userName, new Date(System.currentTimeMillis()), -1, -1, "result of report from real path", (byte) 3, rscSubType, "", rstMaxVerAmt, true, true, false, null, false, -1);
			rstRecord.setIsDynamic(true);

			result = new ResourceImpl(rstRecord);
			result.setAbsolutePath(reportResource.getAbsolutePath());
		}

		int maxVersion;

		// A missing key makes parseInt(null) throw as well. Absent and non-numeric values both
		// fall back to the result's current limit, or to 0 when there is no result yet.
		try {
			maxVersion = Integer.parseInt((String) htResult.get("jrs.maxversion"));
		} catch (NumberFormatException nue) {
			if (result != null) {
				maxVersion = result.getMaxVersionAmount();
			} else {
				maxVersion = 0;
			}
		}

		// A stored report without a result gets its "result" row here, carrying the request's
		// description.
		if (result == null && !reportResource.isDynamic()) {
			ResourceNodeRecord resourceRecord =
					this.resourceNodeTable.addRecord("result", userName, new Date(), reportResource.getID(), -1, description, (byte) 3, rscSubType, null, maxVersion, false, false, false, null, false, null, false, (byte) 0, -1);

			result = new ResourceImpl(resourceRecord);
		}

		Version version = null;
		// Result versions get no explicit permission tables; adjustPermissions receives null, and
		// the security service decides the ACL.
		version = addVersion(result, resultInfo, userName, null, description, author, authorEmail, buildinDescription);

		int resultID = result.getID();

		if (version != null) {
			result.setEntity(resultInfo);

			// The report is linked to the result only when it had none. Results of dynamic reports
			// are never put into the caches.
			if (reportResource.getResult() == null) {
				reportResource.setResult(result);
				result.setParent(reportResource);

				if (!reportResource.isDynamic()) {
					cache(Integer.valueOf(resultID), result);
					cache(toUpperCasePath(result.getAbsolutePath()), result);
				}
			}

			// Dynamic reports keep their result limit in the dynamic node table; stored results
			// keep it in their own row.
			if (reportResource.isDynamic()) {
				setDynamicResultMaxVersionAmount(reportResource, maxVersion);
			} else {
				setMaxVersionAmount(result, maxVersion);
			}

			ServiceLogger.logEvent(6620018,
					new Object[] { userName, reportResource.getAbsolutePath(), String.valueOf(version.getVersionNumber()) }, 5);
			return version;
		}

		// Reached only when addVersion returned null. The rows under this result ID are deleted
		// only when this call created them.
		if (reportResource.getResult() == null && !reportResource.isDynamic()) {
			resourceNodeTable.deleteRecord(resultID);
			nodeTable.deleteRecord(resultID);
		}
		return null;
	}

	/**
	 * Returns -1 when the resource has no version rows, which replaceVersion treats as "add
	 * instead".
	 */
	private int getLatestVersionID(Resource resource) {
		return versionNodeTable.getLatestVersionID(resource.getID());
	}

	/**
	 * Climbs from the node to the first folder or resource that has its own archive policy, or to
	 * the root, and returns that node's archive-new-version flag. Example: a report without a
	 * policy in "/A" (no policy), under a root whose flag is false, yields false. Other node types
	 * yield true.
	 */
	private boolean isArchiveNewVersion(Node node) {
		if (node.getNodeType() == 1) {
			Folder folder = (Folder) node;

			if (!folder.isEnableArchivePolicy() && !folder.isRoot())
				return isArchiveNewVersion(folder.getParent());
			return folder.isArchiveNewVersion();
		} else if (node.getNodeType() == 2) {
			Resource resource = (Resource) node;

			if (resource.isEnableArchivePolicy()) {
				return resource.isArchiveNewVersion();
			}
			return isArchiveNewVersion(resource.getParent());
		}

		return true;
	}

	/**
	 * Same climb as isArchiveNewVersion, returning the limit instead. A folder whose parent is
	 * itself returns 0, which ends the climb; other node types return 0. Example: a resource
	 * without a policy, in a folder with a policy and limit 4, returns 4.
	 */
	private int getMaxVersionAmount(Node node) {
		if (node.getNodeType() == 1) {
			Folder folder = (Folder) node;

			if (!folder.isEnableArchivePolicy() && !folder.isRoot()) {
				if (!node.equals(folder.getParent()))
					return getMaxVersionAmount(folder.getParent());
				return 0;
			}
			return folder.getMaxVersionAmount();
		} else if (node.getNodeType() == 2) {
			Resource resource = (Resource) node;

			if (resource.isEnableArchivePolicy()) {
				return resource.getMaxVersionAmount();
			}

			return getMaxVersionAmount(resource.getParent());
		}

		return 0;
	}

	/**
	 * Overwrites the latest version in place. The version service stores the new entity under the
	 * existing number, and the version row is renamed "replaced" with a new modifier, date, ACL
	 * and expiry. A fresh VersionImpl is returned. When there is no version yet, it falls back to
	 * addVersion.
	 */
	public synchronized Version replaceVersion(Resource resource, ResourceInfo resourceInfo,
		 String userName,Hashtable[] permissions,String description,String author,String authorEmail,String buildinDescription)
    {
        String versionName;

        int latestVerID = getLatestVersionID(resource);
        versionName = "replaced";

        // -1 means the resource has no versions, so there is nothing to replace.
        if (latestVerID == -1)
        {
			return addVersion(resource,resourceInfo,userName,permissions,description,author,authorEmail,buildinDescription);
        }
        versionService.updateVersion(resourceInfo, resource.getID(),resource.getLatestVersionNumber(), userName);
        // Long.MAX_VALUE means "never expires"; only a result info with expiry turned on supplies
        // a real time.
        long expirationTime = Long.MAX_VALUE;
        if(resourceInfo.getResourceType()== 3)
        	if(((ResultInfo)resourceInfo).getExpire())
        		expirationTime = ((ResultInfo)resourceInfo).getExpireationTime().getTime();
        // The info is stamped with the number it now occupies, which is the latest one.
        resourceInfo.setVersionNumber(resource.getLatestVersionNumber());
        Version ver;
        try
        {
        	// Fetched without its entity, only to give setPermissions a node. If it cannot be
        	// found, ver stays null and is still passed on to setPermissions.
        	ver = getVersion(resource.getAbsolutePath(), resource.getLatestVersionNumber(), false, userName);
        }
        catch(UnknownResource e)
        {
        	ServiceLogger.logError(e, 6);
        	ver = null;
        }
        int aclID = setPermissions(ver, userName, permissions);
        // The expiry is written only when the node row update succeeded.
        if(nodeTable.updateForReplace(latestVerID, versionName, userName, new Date(), aclID))
        	versionNodeTable.updateExpirationTime(latestVerID, expirationTime);

        VersionNodeRecord record;
        try
        {
            // The row is re-read so the returned version shows the values just written. A read
            // failure or a missing row returns null even though the replacement is already stored.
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
        // The returned version carries the caller's description, which is not written to any row
        // here.
        VersionImpl version = new VersionImpl(record);
		version.setDescription(description);
        version.setEntity(resourceInfo);
        version.setParent(resource);
        return version;
    }

	/**
	 * Asks the version service to store the entity and assign the next number; -1 means failure
	 * and leads to a null return. The version's node name is the number as text. Stored resources
	 * get a version row. Dynamic ones get an unsaved record whose ID comes from the version
	 * service, and that branch expects a ResultInfo.
	 */
	@Override
	public synchronized Version addVersion(Resource resource, ResourceInfo resourceInfo,
				 String userName,Hashtable[] permissions,String description,String author,String authorEmail,String buildinDescription)
    {
        int versionNumber;
        String versionName;
        Date createDate = null;
        versionNumber = versionService.addVersion(resourceInfo, resource.getID(),userName);
        versionName = String.valueOf(versionNumber);
        int parentID = resource.getID();
        if (versionNumber != -1)
        {
            // The ACL is set against a VersionImpl made from path and number before any row
            // exists.
            int aclID = setPermissions(new VersionImpl(resource.getAbsolutePath(),versionNumber), userName, permissions);
            long expirationTime = Long.MAX_VALUE;
            if(resourceInfo.getResourceType()== 3)
            	if(((ResultInfo)resourceInfo).getExpire())
            		expirationTime = ((ResultInfo)resourceInfo).getExpireationTime().getTime();
            resourceInfo.setVersionNumber(versionNumber);

            // A created time of 0 means "now".
            long time = resourceInfo.getCreatedTime();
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
                // In this branch a negative created time means "now", and 0 is kept as is.
                long createTime = resourceInfo.getCreatedTime();
                if(createTime<0)
                    createTime = System.currentTimeMillis();
                int verId = ((JRVersionService)versionService).getDynamicResultVersionId(resourceInfo.getName(),versionNumber);
                // The record has parent ID -1, takes its ACL and description from the resource
                // itself, and takes its expiry from the result info.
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
    	// Unknown users are handled as elsewhere: an exception only when security is on.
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
    	// A non-admin user whose root view has alias children gets an empty list here.
    	if(parent.isRoot() && !securityService.isAdminUser(userName))
    	{
    		Vector aliasChildren = getAliasChildrenByPath(parent.getAbsolutePath(), userName);
    		if(aliasChildren!=null && aliasChildren.size()>0) return new Vector();
    	}
		Vector children;
	    // The root and the component library root list only their public children.
	    if(parent.isRoot() ||parent == getLCRoot())
	    {//if we get children of root or "component lib", we should get only public resources and folders
			children = ((FolderImpl)parent).getPublicChildren();
	    }
	    else
	    {
			children = parent.getChildren();
	    }
	    Vector vt = new Vector();
	    // In component library folders at most one catalog is listed: the first one met, with
	    // stored children before transient ones. Later catalogs are skipped.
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
	    // Transient children built from the folder's directory are appended after the stored ones
	    // and go through the same catalog and VISIBLE filters. getChildrenFromRealpath already
	    // drops files whose paths are cached.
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
    	// Builds the listing for a path inside an aliased folder. Returns null when the alias is
    	// hidden, when the target is not a folder the user may read, or when the target has no
    	// child list.
    	Vector children = null;
    	String userName = user.getName();
    	ResourceAlias parentAlias = resAliasManager.getParentAlias(parentPath, user.getName());
    	String realResPath = parentAlias.resourcePath();
    	// A hidden parent alias shows nothing below it.
    	if(!parentAlias.hidden())
    	{
    		// The part after the alias path is appended to the alias target. Alias
    		// "/USERFOLDERPATH/bob/Sales" for "/Reports" and parentPath
    		// "/USERFOLDERPATH/bob/Sales/2020" give "/2020" and then "/Reports/2020". The three
    		// branches avoid a doubled or missing slash.
    		String realResName = parentPath.substring(parentAlias.aliasPath().length());
    		String pResPath = parentAlias.resourcePath();
    		if(pResPath.endsWith("/") && realResName.startsWith("/"))
    			realResName = pResPath + realResName.substring(1);
    		else if(!pResPath.endsWith("/") && !realResName.startsWith("/"))
    			realResName = pResPath + "/" + realResName;
    		else
    			realResName = pResPath + realResName;
    		// Plain toUpperCase gives the same key as toUpperCasePath for any path outside the two
    		// user-folder roots.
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
    				// Children are cloned so their paths can be rewritten into the alias without
    				// changing the cached nodes.
    				NodeImpl toAddNode = (NodeImpl)((NodeImpl)realResChildren.elementAt(i)).clone();
    				String toAddNodePath = toAddNode.getAbsolutePath();
    				// Child "/Reports/2020/Jan" with target "/Reports" keeps "2020/Jan", which
    				// then becomes "/USERFOLDERPATH/bob/Sales/2020/Jan".
    				toAddNodePath = toAddNodePath.substring(realResPath.length() + 1);
    				if(parentAlias.aliasPath().endsWith("/"))
    					toAddNodePath = parentAlias.aliasPath() + toAddNodePath;
    				else
    					toAddNodePath = parentAlias.aliasPath() + "/" + toAddNodePath;
    				// A child whose mapped path is itself an alias node of the user is left out
    				// here.
    				if(checkPermission(toAddNode, user, JPermissionImpl.VISIBLE)
    				   && !resAliasManager.isAliasNode(toAddNodePath, userName))
    				{
    					toAddNode.setAbsolutePath(toAddNodePath);
    					children.addElement(toAddNode);
    				}
    			}
    		}
    	}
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
    	// Combines two sources for a path. First come the user's non-hidden sub-aliases, cloned
    	// and given the alias path and name. Second, when the path is an alias of a folder the
    	// user may see, that folder's children are mapped into the path. Returns null for a hidden
    	// alias, and null when neither source applies.
    	Vector children = null;
    	String userName = user.getName();
    	ResourceAlias alias = resAliasManager.getAlias(parentPath, userName);
    	NodeImpl realRes = null;
    	String realResPath = "";
    	if(alias != null)
    	{
    		if(alias.hidden())
    			return null;
    		// The alias target must be in the cache. Its absolute path is kept so it can be
    		// stripped from child paths below.
    		realRes = (NodeImpl)nodeAbsPathMap.get(alias.resourcePath().toUpperCase());
    		realResPath = realRes.getAbsolutePath();
    	}
    	// Sub-aliases are listed under the root "/" when it is not itself an alias, or under an
    	// alias whose target is a folder the user may see.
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
    						child = (NodeImpl)child.clone();
    						if(checkPermission(child, user, JPermissionImpl.VISIBLE))
    						{
    							// Sub-alias "/Team/Q1" for "/Reports/2021" appears with path
    							// "/Team/Q1" and name "Q1".
    							child.setAbsolutePath(subAlias.aliasPath());
    							child.rename(subAlias.aliasPath().substring(subAlias.aliasPath().lastIndexOf("/") + 1));
    							children.addElement(child);
    						}
    					}
    				}
    			}
    		}
    	}
    	// Sub-aliases and the mapped children of the target can end up in the same list.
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
    				// Target "/" with child "/A" gives "A", and target "/Reports" with child
    				// "/Reports/A" also gives "A". Under parentPath "/" this becomes "/A"; under
    				// "/Team" it becomes "/Team/A".
    				if(realResPath.equalsIgnoreCase("/"))
    					toAddNodePath = toAddNodePath.substring(realResPath.length());
    				else
    					toAddNodePath = toAddNodePath.substring(realResPath.length() + 1);
    				if(parentPath.equalsIgnoreCase("/"))
    					toAddNodePath = parentPath + toAddNodePath;
    				else
    					toAddNodePath = parentPath + "/" + toAddNodePath;
    				toAddNode.setAbsolutePath(toAddNodePath);
    				// A mapped path that is itself an alias node of the user is skipped.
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
    	// Lists transient nodes for the folder's real directory. Entries that do not form a valid
    	// node, and entries whose path already has a cached node, are left out. Returns null when
    	// the folder has no real path and an empty list when the directory is missing.
    	String realpath=parent.getRealPath();
    	if(realpath==null) return null;
		Vector ret=new Vector();
		File dir = new File(parent.getRealPath());
		if (dir.exists() && dir.isDirectory())
		{
			File[] fList = dir.listFiles();
			Node subNode = null;

			String nodePath =parent.getAbsolutePath();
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
					// A file that already has a stored node under the same path is not listed a
					// second time.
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
    	// Works like getChildren but keeps only node type 1, without the alias shortcut or the
    	// component-library catalog rule.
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
	    // Transient sub-folders from the real directory are added only when dynamic resources are
	    // enabled globally and on this folder, and the folder has a real path.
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
    	// Works like getChildren but keeps only node type 2 resources, with the same catalog rule
    	// for the component library.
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
	    // Here the root's full child list is used, not only its public children.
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
	        // Transient resources whose path is one of the user's alias nodes are left out as
	        // well.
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
    	// Before listing, versions beyond the limit are trimmed through adjustVersion, so this
    	// read can delete versions.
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
    	// Dynamic resources have no version rows; their versions are built on the fly.
    	if(resource.isDynamic()) return getDynamicVersions(resource);
    	int maxAmount;
    	// A result whose parent is not a folder (a report's result child), or a resource archiving
    	// under its own policy, uses its own limit. Everything else takes the inherited limit from
    	// getMaxVersionAmount.
    	if( resource.getResourceType() == 3
			&& resource.getParent().getNodeType() != 1
			|| (resource.isEnableArchivePolicy() && resource.isArchiveNewVersion()))
    	{
    		maxAmount = resource.getMaxVersionAmount();//get max version amount from resource
    	}
    	else
    	{
    		maxAmount = getMaxVersionAmount(resource);
    	}
		// Trimming happens before the rows are read, so the list reflects the limit.
		adjustVersion(resource, maxAmount);
	    Vector verNodes;
		try
		{
			verNodes = versionNodeTable.getRecordsByResource(resource.getID());
		    // The entities of all versions come in one call, as a table keyed by version number.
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
				// A row is listed only when the version service still has its entity and the user
				// may see the version; rows without an entity are skipped silently.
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
			ServiceLogger.logError(se, 5);
		}
		return null;
    }


	/**
	 * Catalogs, reports and components on disk have exactly one transient version, number 1, built
	 * from the resource; component metadata is read from the file. Dynamic results list the
	 * versions the version service holds under the report path's map number. Other types give an
	 * empty list.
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
            // Component author, e-mail and description come from loading the file. A read failure
            // is logged and the fields stay empty.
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
    		// Transient record: ID -1, parent ID -1, version number 1, expiry 0, with ACL and
    		// description copied from the resource.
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
    		// Dynamic result versions are filed under the resource-map number of the report path,
    		// not under a node ID.
    		int resNumber = resMapTable.getResNumber(resPath);
    		IntKeyHashtable records = versionService.getVersions(resNumber, 3);
    		if(records!=null){
    			java.util.Vector infoVets = records.elements();
    			if(infoVets != null && infoVets.size()>0){
    				for(int i=0;i<records.size();i++){
    					ResultInfo rstInfo = (ResultInfo)(infoVets.elementAt(i));
        				// Each record takes the result's own ID, creator, created time, version
        				// number and expiry time from its ResultInfo.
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
            if(ServerEnv.needSecurity()){
                throw new NoPrivilegeException(e);
            }
        }

        // The node lookup inside this call also checks READ on the resource; a READ failure there
        // surfaces as a null result and so as UnknownResource.
        Version ret = getVersion(path, versionNumber, needEntity, userName);
        if (ret == null)
        {
            throw new UnknownResource(620009, new Object[] { path, String.valueOf(versionNumber) }, null);
        }

        // READ is checked again on the version, which can carry its own ACL.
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
        // Only resources (node type 2) have versions; anything else gives null.
        if (node == null || node.getNodeType() != 2) {
            return null;
        }
        
        // Dynamic resources get a version built in memory instead of a row lookup.
        if(node.isDynamic()){
        	return getDynamicVersion(node, versionNumber, needEntity);
        }else{
            try {
                // A number below 1 selects the resource's latest version.
                if (versionNumber < 1)
                {
                    versionNumber = ((Resource) node).getLatestVersionNumber();
                }
    
                VersionNodeRecord nodeRecord = versionNodeTable.getRecord(node.getID(), versionNumber);
                if (nodeRecord == null) {
                    return null;
                }
    
                VersionImpl version = new VersionImpl(nodeRecord);
                // The entity is fetched from the version service only when the caller asks for it.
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

	/**
	 * Builds a transient version for a dynamic resource: number 1 for catalogs, reports and
	 * components. For a result, the version service is asked by the report path's map number.
	 * Other types return null.
	 */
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
			// The requested number is used as given; no mapping to the latest version happens on
			// this path.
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
        // A READ failure on the resource is logged and reported as null, while UnknownResource
        // from the lookup still propagates.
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
        // Validates the user only; no permission check is made on the version here.
        try
        {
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
        // Builds a result version record from a record ID string. IDs below -1 are dynamic result
        // versions held by the version service; zero and positive IDs are version-node rows. "-1",
        // or text that is not a number, gives null.
        ResultVersionRecord rstVerRec = null;
        ResultInfo resultInfo = null;
        try
        {
            int rstRecId = CSUtil.parseInt(recordID, -1);

            String resourcePath = null;
			 if (rstRecId != -1) {
				if (rstRecId < -1) {
					resultInfo = (ResultInfo) versionService.getVersionByID(rstRecId, 3);
				} else {
                    // The owning resource's path is filled in only for stored versions; for
                    // dynamic ones it stays null.
                    VersionNodeRecord verNodRec =
                        versionNodeTable.getRecord(rstRecId);
                    if (verNodRec != null)
                    {
                        Node node = getNodeByID(verNodRec.getResourceID());
                        if (node != null)
                        {
                            resourcePath = node.getAbsolutePath();
                        }

                        resultInfo = (ResultInfo) versionService.getVersion(
                            verNodRec.getResourceID(), verNodRec.getVersionNumber(),
                            3);
                    }
                }
            }

            // Catalog and report file names come from the exact catalog and report versions the
            // result was produced with.
            if (resultInfo != null)
            {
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
    	// The root, the user folder root, the component library and its user folder root are
    	// refused here; the request is logged and ignored.
    	String path = child.getAbsolutePath();
        if ((child == root) || path.equals("/USERFOLDERPATH")
            || path.equals("/COMPONENT_LIB")
            || path.equals("/COMPONENT_LIB/USERFOLDERPATH"))
        {
            ServiceLogger.logError(204807, child, 5);
            return;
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

        // The DELETE check covers the node named in the call. removeChild(Folder, Node, User)
        // below makes no permission checks of its own.
        if (!checkPermission(child, user, JPermissionImpl.DELETE))
        {
            throw new NoPrivilegeException(630026, new String[] {
                				userName, child.getAbsolutePath() }, null);
        }
        removeChild(parent, child, user);
    }

    public void removeChild(Folder parent, Node child, User user) throws NoPrivilegeException
    {
        // Detaches the node from its parent first, then deletes rows, versions, permissions, cache
        // entries and custom field values. Folders recurse into their children before deleting
        // their own rows; for a resource, the stored result child goes first. An unknown node type
        // is logged and its rows and cache entries are left alone.
        parent.removeChild(child);

        switch (((NodeImpl) child).getNodeType()) {
            case 1:
                // Children are handled before the folder rows are deleted, so the folder's own
                // rows go last.
                Vector children = ((Folder) child).getChildren();

                for (int i = 0; i < children.size(); i++) {
                    removeChild((Folder) child, (Node) children.elementAt(i), user);
                }
                // The folder's row goes before the generic node row.
                folderTable.deleteRecord(child.getID());
                nodeTable.deleteRecord(child.getID());
                break;

            case 2:
                // The result child is removed explicitly with its versions, its ACL when it has
                // one, and both of its cache entries.
                Resource result = ((Resource) child).getResult();
                if (result != null)
                {
                    result.removeVersions();
                    versionNodeTable.deleteRecordsByResource(result.getID());
                    versionService.removeVersions(result.getID(), result.getResourceType());
                    resourceNodeTable.deleteRecord(result.getID());
                    nodeTable.deleteRecordAndChildren(result.getID());

                	// -1 means the result has no ACL of its own, so there is nothing to clear.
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

            default:
                ServiceLogger.logError(204807, child, 6);
                return;
        }

        // Cache entries are removed by the same keys cache() used: the toUpperCasePath key and the
        // boxed ID.
        securityService.clearPermissions(child);
        removeCache(toUpperCasePath(child.getAbsolutePath()));
        removeCache(Integer.valueOf(child.getID()));
        deleteCustomFieldValues(child);

        // With security off, an unknown user is logged as "".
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
        // Users are resolved as elsewhere.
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
			// IDs below -1 belong to dynamic result versions, which only the version service
			// holds.
			removeDynamicResultVersion(versionID, user);

			return;
		}

        try {
            // An unknown version ID returns silently.
            VersionNodeRecord versionRecord = versionNodeTable.getVersionByID(versionID);
            if (versionRecord == null) {
                return;
            }

            // The version's resource is resolved through the cache or the resource map, so the
            // permission check, entity refresh and log can use its path.
            Resource resource = (Resource) getNodeByID(versionRecord.getResourceID());
            VersionImpl version = new VersionImpl(versionRecord);

            version.setParent(resource);
            if (!checkPermission(version, user, JPermissionImpl.DELETE)) {
                throw new NoPrivilegeException(630027, new String[] {
                		userName, String.valueOf(versionRecord.getVersionNumber()),
                		resource.getAbsolutePath() }, null);
            }

            // -1 means the version has no ACL of its own, so nothing is cleared.
            if(version.getAclID() != -1){
            	securityService.clearPermissions(version);
            }
            // Removed in this order: the version service entity, the version row, the node row.
            versionService.removeVersion(resource.getID(), versionRecord.getVersionNumber(), resource.getResourceType());
            versionNodeTable.deleteRecord(versionRecord.getID());
            nodeTable.deleteRecord(versionRecord.getID());

            // The resource's cached entity is reset to the newest remaining version.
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

	/**
	 * Dynamic result versions are checked for DELETE against the report they came from; an unknown
	 * ID does nothing.
	 */
	private void removeDynamicResultVersion(int versionID, User user) throws NoPrivilegeException {
		ResultInfo rstInfo = (ResultInfo) versionService.getVersionByID(versionID, 3);
		if (rstInfo != null) {
			int nodeID = rstInfo.getReportResourceId();
			Node node = getNodeByID(nodeID);
			if (!checkPermission(node, user, JPermissionImpl.DELETE)) {
				throw new NoPrivilegeException(630027, new String[] {
								user.getName(), String.valueOf(rstInfo.getVersionNumber()), node.getAbsolutePath() }, null);
			}

			// The version service removes the version by its ID, with resource type 3.
			versionService.removeVersionByID(versionID, 3);
		}
	}

    /**
     * Applies the install property "server.publicReportsRealPath" to the root. If the property is
     * absent, nothing changes. A blank value, or a path that is not an existing directory, keeps
     * the stored real path. Past that point the root row is rewritten with the current global
     * dynamic-resource flag.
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
        // "/data/reports", existing as a directory, replaces the stored path; "  " or "/missing"
        // keeps the stored one.
        if (realPath.trim().length() == 0) {
            realPath = fr.getRealPath();
        } else {
            java.io.File f = new java.io.File(realPath);
            if (!f.exists() || !f.isDirectory()) {
                realPath = fr.getRealPath();
            }
        }

        // The other folder settings are written back exactly as read from the row.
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
        // Creates the fixed top of a new tree, all as the system user with permissions ignored:
        // the root, "/USERFOLDERPATH" under it, "/COMPONENT_LIB", and
        // "/COMPONENT_LIB/USERFOLDERPATH". Any failure becomes a RuntimeException.
        ServiceLogger.logDebug("loadDefaultTree ......");

        try {
            Hashtable folderProps = new Hashtable();
            folderProps.put("jrs.node_name", "");
            folderProps.put("jrs.ignore_permissions", "true");
            // A null parent with an empty name creates the root row with parent ID -1.
            root = addSubFolder(null, folderProps, "JReport_System_User");
            // The root then takes the security service's default ACL instead of having none.
            root.setAclID(securityService.getDefaultAclID());
            // Runs right after the root exists so the install real path applies to it.
            setInstallRootRealPath();

            folderProps = new Hashtable();
            // substring(1) strips the leading slash, giving the child name "USERFOLDERPATH".
            folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
            folderProps.put("jrs.ignore_permissions", "true");

            addSubFolder(root, folderProps, "JReport_System_User");

            folderProps = new Hashtable();
            folderProps.put("jrs.node_name", "/COMPONENT_LIB".substring(1));
            folderProps.put("jrs.ignore_permissions", "true");

            // lcRoot is kept so the component library's user folder root can be created under it.
            Folder lcRoot = addSubFolder(root, folderProps, "JReport_System_User");

            folderProps = new Hashtable();
            folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
            folderProps.put("jrs.ignore_permissions", "true");

            addSubFolder(lcRoot, folderProps, "JReport_System_User");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops root and both caches before rebuilding, so nodes of the old tree are no longer
     * reachable through this manager.
     */
    public void reloadTree() throws SQLException {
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
            // Only when this server is the single share-memory node are the local caches cleared
            // and the shared record map reloaded from the tables. Otherwise the nodes are rebuilt
            // from the record map already shared.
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
            // The first server to initialize this realm's map loads all records into it and marks
            // it done; later servers only attach to it. prepareMaps runs on both paths because the
            // listeners hold this server's caches.
            if(!ClusterInitLocker.hasInited(MapFactory.makeRealmMapName(this.getClass().getName(), realmName))){
				prepareMaps();
            	initNodeRecordMap();

            	ClusterInitLocker.setInited(MapFactory.makeRealmMapName(this.getClass().getName(), realmName));
            } else {
				prepareMaps();
            }

        	// Either way, the node objects are then built from the shared records.
        	initNodeMap();
        } catch (Exception e) {
            // Failures here are logged and not passed to the caller; the completion event below is
            // logged even so.
            ServiceLogger.logError(e, 1);
        }
        ServiceLogger.logEvent(6620021, 5);
    }

    /**
     * Fetches the three realm maps and registers the realm's listeners on them. Each listener is
     * handed this server's caches, so changes arriving through the maps update them.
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

	/**
	 * Links a node to its parent, resolving the parent by parentID when null. Ancestors are linked
	 * first, so the node's absolute path is complete before it is cached by path. A node whose
	 * parent is missing stays unlinked and is not cached by path. A resource parent takes the
	 * child as its result, a folder adds it as a child, and the root (its own parent) is only
	 * cached.
	 */
	private void setParent(NodeImpl childNode, NodeImpl parentNode) {
		if (parentNode == null)
			parentNode = (NodeImpl) nodeIdMap.get(childNode.getParentID());
		if (parentNode == null)
			return;
		// The childNode != parentNode guard stops the recursion at the root.
		if (parentNode.getParent() == null && childNode != parentNode)
			setParent(parentNode, (FolderImpl) nodeIdMap.get(parentNode
					.getParentID()));
		childNode.setParent(parentNode);
		this.cache(this.toUpperCasePath(childNode.getAbsolutePath()), childNode);
		// Path caching happens only after the parent is set, because the absolute path is derived
		// from it.
		if (parentNode != childNode)
			if (parentNode.getNodeType() == 2)
				((ResourceImpl) parentNode).setResult((ResourceImpl) childNode);
			else
				((FolderImpl) parentNode).addChild(childNode);
	}

	/**
	 * Adds folder nodes the user may read under rootUINode, recursing into each one. Non-alias
	 * paths list stored and transient child folders, skipping "/COMPONENT_LIB" and
	 * "/USERFOLDERPATH", which getUITree adds itself. Alias paths, and the root "/" for a known
	 * user, also add alias folders; paths inside an alias list the mapped children of the alias
	 * target.
	 */
	private void buildUITree(Node rootNode, UINode rootUINode, User user) {
		String rootNodePath = rootNode.getAbsolutePath();
		String userName = null;
		if (user != null)
			userName = user.getName();
		// part one build /Public Reports and /Public Components
		if (!resAliasManager.isAliasNode(rootNodePath, userName)
				&& !resAliasManager.isAliasSubNode(rootNodePath, userName)) {
			if (rootNode.getNodeType() == 1) {
				if (checkPermission(rootNode, user, JPermissionImpl.READ)) {
					Vector children = null;
					int size = 0;
					try {
						children = getChildren((FolderImpl) rootNode, userName);
						size = children.size();
					} catch (NoPrivilegeException e) {
					}
					// A NoPrivilegeException from getChildren leaves children null, and nothing is
					// added.
					if (children != null) {
						NodeComparator userComparator = new NodeComparator();
						Sorter.sort(children, userComparator);
						for (int i = 0; i < size; i++) {
							NodeImpl toAddNode = (NodeImpl) children
									.elementAt(i);
							// The two special roots are skipped here; getUITree gives them their
							// own top-level nodes.
							if (toAddNode.getNodeType() == 1
									&& !toAddNode.getAbsolutePath().equals(
											"/COMPONENT_LIB")
									&& !toAddNode
											.getAbsolutePath()
											.equals(
													"/USERFOLDERPATH")) {
								if (checkPermission(toAddNode, user,
										JPermissionImpl.VISIBLE)) {
									UINode addedNode = rootUINode.addChild(
											toAddNode.getAbsolutePath(),
											toAddNode.getName(), String
													.valueOf(toAddNode
															.getNodeType()),
											null);
									buildUITree(toAddNode, addedNode, user);
								}
							}
						}
					}
				}
			}
		}
		if (resAliasManager.isAliasNode(rootNodePath, userName)
				|| (userName != null && rootNodePath.equalsIgnoreCase("/"))) {// build
																				// /USERFOLDERPATH/userName
																				// or
																				// /COMPONENT_LIB/USERFOLDERPATH/
																				// userName
			Vector children = null;
			try {
				children = getAliasChildrenByPath(rootNodePath, user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int size = 0;
			if (children != null) {
				NodeComparator userComparator = new NodeComparator();
				Sorter.sort(children, userComparator);
				size = children.size();
			}

			for (int i = 0; i < size; i++) {
				NodeImpl toAddNode = (NodeImpl) children.elementAt(i);
				// The alias of the current path is looked up for each child; a hidden alias adds
				// no children.
				ResourceAlias pAlias = resAliasManager.getAlias(rootNodePath,
						userName);
				if (pAlias == null || !pAlias.hidden()) {
					if (toAddNode.getNodeType() == 1) {
						UINode addedNode = rootUINode.addChild(
								toAddNode.getAbsolutePath(),
								toAddNode.getName(), String.valueOf(toAddNode
										.getNodeType()), null);
						buildUITree(toAddNode, addedNode, user);
					}
				}
			}

		} else {
			if (resAliasManager.isAliasSubNode(rootNodePath, userName)) {// build
																			// aliaspath
																			// in
																			// /USERFOLDERPATH
																			// or
																			// /COMPONENT_LIB/USERFOLDERPATH
				Vector children = getAliasSubNodeChildrenByPath(rootNodePath,
						user);
				int size = 0;
				if (children != null) {

					NodeComparator userComparator = new NodeComparator();
					Sorter.sort(children, userComparator);
					size = children.size();
				}
				for (int i = 0; i < size; i++) {
					NodeImpl toAddNode = (NodeImpl) children.elementAt(i);
					// The parent alias is checked for each child; when it is hidden, nothing is
					// added.
					if (!resAliasManager
							.getParentAlias(rootNodePath, userName).hidden()) {
						if (toAddNode.getNodeType() == 1) {
							UINode addedNode = rootUINode.addChild(toAddNode
									.getAbsolutePath(), toAddNode.getName(),
									String.valueOf(toAddNode.getNodeType()),
									null);
							buildUITree(toAddNode, addedNode, user);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds every child folder without permission checks. It is used for the user's own folders,
	 * where checkPermission's path rules grant access in any case.
	 */
	private void buildUITree(Node rootNode, UINode rootUINode) {
		if (rootNode.getNodeType() == 1) {
			Vector children = ((FolderImpl) rootNode).getChildren();
			int size = children.size();
			NodeComparator userComparator = new NodeComparator();
			// Children are sorted by NodeComparator before being added.
			Sorter.sort(children, userComparator);

			for (int i = 0; i < size; i++) {
				NodeImpl toAddNode = (NodeImpl) children.elementAt(i);
				if (toAddNode.getNodeType() == 1
						&& !toAddNode.getAbsolutePath().equals(
								"/COMPONENT_LIB")
						&& !toAddNode.getAbsolutePath().equals(
								"/USERFOLDERPATH")) {
					UINode addedNode = rootUINode.addChild(toAddNode
							.getAbsolutePath(), toAddNode.getName(), String
							.valueOf(toAddNode.getNodeType()), null);
					buildUITree(toAddNode, addedNode);
				}

			}
		}
	}

	/**
	 * Builds the navigation tree for the requested sections. The root's path selects "Public
	 * Reports", "/COMPONENT_LIB" selects the public components, and the two user-folder roots
	 * select the user's own folders. The user sections are skipped for a blank user name. Unknown
	 * prefixes add nothing.
	 */
	@Override
	public UITree getUITree(String userName, String... pathPrefix) {
		UITree ret = new UITree(userName, userName, root.getName(), root
				.getAbsolutePath(), String.valueOf(root.getNodeType()), null);
		UINode rootUINode = ret.getRoot();
		User user = null;
		try {
			user = securityService.getUser(userName);

		} catch (NoSuchUserException e) {
			// Under security, an unknown user gets a tree holding only the root node.
			if (ServerEnv.needSecurity()) {
				ServiceLogger.logError(e, 6);
				return ret;
			}
		}
		for (String path : pathPrefix) {
			if (path.equals(root.getAbsolutePath())) {
				UINode publicRoot = rootUINode.addChild(root.getAbsolutePath(),
						"Public Reports", String.valueOf(1), null);
				buildUITree(root, publicRoot, user);

			} else if (path.equals("/USERFOLDERPATH")) {
				if (userName == null || userName.trim().length() == 0) {
					continue;
				}
				String userPath = "/USERFOLDERPATH" + "/"
						+ userName;

				UINode myRoot = rootUINode.addChild(userPath, "My Reports",
						String.valueOf(1), null);
				// The user's folder may not exist yet; the "My Reports" node then stays empty.
				Folder userRoot = (Folder) nodeAbsPathMap
						.get(toUpperCasePath(userPath));
				if (userRoot != null)
					buildUITree(userRoot, myRoot);

			} else if (path.equals("/COMPONENT_LIB")) {
				UINode lcUIRoot = rootUINode.addChild(
						"/COMPONENT_LIB", "Public Components",
						String.valueOf(1), null);
				// Uses the user-aware builder on getLCRoot, which creates the component library
				// root when it is not cached.
				buildUITree(getLCRoot(), lcUIRoot, user);
			} else if (path.equals("/COMPONENT_LIB/USERFOLDERPATH")) {
				if (userName == null || userName.trim().length() == 0) {
					continue;
				}
				String userPath = "/COMPONENT_LIB/USERFOLDERPATH" + "/"
						+ userName;
				UINode myRoot = rootUINode.addChild(userPath, "My Components",
						String.valueOf(1), null);
				Folder userRoot = (Folder) nodeAbsPathMap
						.get(toUpperCasePath(userPath));
				if (userRoot != null)
					buildUITree(userRoot, myRoot);
			}
		}

		return ret;
	}

	/**
	 * Passes the path cache to the alias manager, which builds the alias tree from it.
	 */
	public AliasTree getAliasTreeByPrincipal(String principalName,
			byte principalType, String p_submitter) {
		return resAliasManager.getAliasTreeByPrincipal(principalName,
				principalType, nodeAbsPathMap, p_submitter);
	}

	public Folder getRoot() {
		return this.root;
	}

	public VersionService getVersionService() {
		return versionService;
	}

	/**
	 * Any exception, privilege errors included, counts as "does not exist".
	 */
	public boolean isNodeExist(String path, String userName) {
		boolean ret = true;
		try {
			Node node = getNodeByPath(path, userName);
			if (node == null) {
				ret = false;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Resolves a path for a user. Alias paths map to their target, and paths inside an alias map
	 * into the target. Other paths go through the cache, then placeholder user folders, the ".cls"
	 * rule or dynamic lookup. The result must be readable, and live reports require a live
	 * license.
	 */
	@Override
	public Node getNodeByPath(String path, String userName)
			throws NoPrivilegeException, UnknownResource {
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity()) {
				throw new NoPrivilegeException(ue);
			}
		}
		// A null path returns null without an exception, but only after the user check.
		if (path == null) {
			return null;
		}
		// "/Reports/" becomes "/Reports"; "/" is left alone.
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		Node ret = null;
		if (this.resAliasManager.isAliasNode(path, userName)) {
			String resPath = this.resAliasManager.getAlias(path, userName)
					.resourcePath();
			ret = this.nodeAbsPathMap.get(this.toUpperCasePath(resPath));
		} else if (this.resAliasManager.isAliasSubNode(path, userName)) {
			ResourceAlias parentAlias = this.resAliasManager.getParentAlias(
					path, userName);
			String resPath = parentAlias.resourcePath();
			// Alias "/Team" for "/Reports" and path "/Team/2020" give the target "/Reports" joined
			// by contentPath with "/2020".
			resPath = ResourceAliasManagerImpl.contentPath(resPath, path
					.substring(parentAlias.aliasPath().length()));
			ret = this.nodeAbsPathMap.get(this.toUpperCasePath(resPath));
		} else {

			// For paths under the two user-folder roots, the one-argument overload returns null
			// instead of throwing, and the branches below handle them.
			ret = this.getNodeByPath(path);
			if (ret == null && path != null) {
				String newNodePath = null;
				String rightStr = "";
				// The user's own top folder is created on first access as an unsaved FolderImpl
				// with no row, cached only by path. getUserFolderRoot creates the user folder root
				// first when needed.
				if (path.equals("/USERFOLDERPATH" + "/" + userName)) {
					FolderImpl fakeFolder = new FolderImpl();
					fakeFolder.rename(userName);
					fakeFolder.setOwnerName(userName);
					fakeFolder.setParent(this.getUserFolderRoot());
					this.cache(this.toUpperCasePath(path), fakeFolder);
					ret = fakeFolder;
				} else if (path.equals("/COMPONENT_LIB/USERFOLDERPATH" + "/"
						+ userName)) {
					FolderImpl fakeFolder = new FolderImpl();
					fakeFolder.rename(userName);
					fakeFolder.setOwnerName(userName);
					fakeFolder.setParent(this.getLCUserFolderRoot());
					this.cache(this.toUpperCasePath(path), fakeFolder);
					ret = fakeFolder;
				} else if (path.lastIndexOf(".cls") != -1) {
					// a .cls below a catalog resource is looked up beside the catalog
					int p = path.lastIndexOf("/");
					// "/Reports/sales.cat/x.cls" splits into "/Reports/sales.cat" and "/x.cls".
					// When the first part is a catalog, "/Reports/x.cls" is looked up instead; an
					// uncached first part is tried through dynamic lookup.
					String catPath = path.substring(0, p);
					rightStr = path.substring(p);
					Node n = this.getNodeByPath(catPath);
					if (n != null) {
						if (n.getNodeType() == 2
								&& ((Resource) n).getResourceType() == 1) {
							path = catPath.substring(0, catPath.lastIndexOf("/"))
									+ path.substring(p);
							ret = this.getNodeByPath(path);
						}
					} else {
						ret = this.getDynamicNodeByPath(catPath, rightStr);
					}
				} else if (path.lastIndexOf("/") != -1) {
					// "/Reports/disk/a.rpt" is tried as "/Reports/disk" plus "/a.rpt".
					int idx = path.lastIndexOf("/");
					newNodePath = path.substring(0, idx);
					rightStr = path.substring(idx);
					ret = this.getDynamicNodeByPath(newNodePath, rightStr);
				}
			}
		}
		// Every branch that found nothing ends here as UnknownResource.
		if (ret == null)
			throw new UnknownResource(620002,
					new Object[] { path }, null);
		if (!this.checkPermission(ret, user, JPermissionImpl.READ))
			throw new NoPrivilegeException(
					630020, new String[] {
							userName, ret.getAbsolutePath() }, null);
		// Without a live license, live reports are reported as unknown, with the license error
		// attached as cause.
		if (!ReportEnv.isLive() && ret.toPathInfo(userName).isLiveReport())
			throw new UnknownResource(
					620002,
					new Object[] { path },
					new NoLiveLicenseException(
							670022));
		return ret;
	}

	/**
	 * Resolves a path to its node ID without user checks. A null path gives -1; an unknown path
	 * also gives -1 and is logged.
	 */
	private int getIDByPath(String path) {
		int ret = -1;
		if (path != null)
			try {
				Node node = this.getNodeByPath(path);
				if (node != null)
					ret = node.getID();
			} catch (UnknownResource e) {
				ServiceLogger.logError(e, 3);
			}
		return ret;
	}

	/**
	 * Inverse of getIDByPath: null when the ID is neither cached nor mapped.
	 */
	private String getPathByID(int id) {
		String ret = null;
		Node node = this.getNodeByID(id);
		if (node != null)
			ret = node.getAbsolutePath();
		return ret;
	}

	/**
	 * Looks up the path cache without user checks, then tries dynamic lookup and then the
	 * component library root. Unknown paths throw, except paths under the two user-folder roots,
	 * which return null.
	 */
	@Override
	public Node getNodeByPath(String path) throws UnknownResource {
		if (path == null) {
			throw new UnknownResource(620002,
					new Object[] { path }, null);
		}
		Node ret = this.nodeAbsPathMap.get(this.toUpperCasePath(path));
		if (ret == null) {
			String newNodePath = null;
			String rightStr = "";
			if (path.lastIndexOf("/") != -1) {
				int idx = path.lastIndexOf("/");
				// Unlike the user variant, this split keeps the trailing slash: "/Reports/a.rpt"
				// gives "/Reports/" and "a.rpt".
				newNodePath = path.substring(0, idx + 1);
				rightStr = path.substring(idx + 1);
				ret = this.getDynamicNodeByPath(newNodePath, rightStr);
			}
			// The component library root is created on demand when it is not cached.
			if (ret == null && path.equals("/COMPONENT_LIB")) {
				ret = this.getLCRoot();
			}

			if (ret == null
					&& (!path.startsWith("/USERFOLDERPATH") && !path
							.startsWith("/COMPONENT_LIB/USERFOLDERPATH")))
				throw new UnknownResource(
						620002,
						new Object[] { path }, null);
		}
		return ret;
	}

	/**
	 * Finds or builds the transient node for path plus rightStr by walking up path until a cached
	 * node is found. A cached folder with dynamic resources and a real path builds the node from
	 * the file under its directory. A cached non-folder is returned only when nothing remains on
	 * the right. Returns null when dynamic resources are off, path is empty, or nothing matches.
	 */
	public Node getDynamicNodeByPath(String path, String rightStr) {
		if (!ServerEnv.isEnableDynamicResource())
			return null;
		if (path == null || path.length() == 0)
			return null;
		String path0 = path;

		// nodePath is the full repository path of the wanted node, joined without a doubled slash:
		// "/Reports" with "a.rpt" and "/Reports/" with "/a.rpt" both give "/Reports/a.rpt".
		String nodePath = path;
		if (!nodePath.endsWith("/"))
			nodePath += "/";
		if (rightStr.startsWith("/"))
			nodePath += rightStr.substring(1);
		else
			nodePath += rightStr;
		// The trailing slash is dropped for the cache lookup, except for "/".
		if (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);

		Node ret = null;
		Node node = nodeAbsPathMap.get(this.toUpperCasePath(path));
		if (node != null) {
			if (node.getNodeType() == 1) {
				// A cached folder without dynamic resources enabled, or without a real path,
				// yields null.
				if (((Folder) node).isEnableDynamicResource()) {
					String realPath = ((Folder) node).getRealPath();
					if (realPath == null || realPath.length() == 0) {
						ret = null;
					} else {
						String basePath = realPath;
						// Folder "/Reports" with real path "/data/rpt" and rightStr "sub/a.rpt"
						// gives "/data/rpt/sub/a.rpt" on a system whose separator is '/'.
						realPath = concatPath(realPath, rightStr);
						// A rightStr such as "../x.rpt" normalizes to a file outside the folder's
						// directory and yields null.
						if (isWithinFolder(basePath, realPath))
							ret = this.getNodeFromRealPath((Folder) node,
									nodePath, realPath);
						else
							ret = null;
					}
				}
			} else {
				// A cached resource is returned only when the request names nothing below it.
				if (rightStr == null || rightStr.length() == 0)
					ret = node;
			}
		} else {
			// When path is not cached, its last segment moves to the right side and the search
			// repeats one level up. "/Reports/sub" with "a.rpt" becomes "/Reports/" with
			// "sub/a.rpt".
			if (path.lastIndexOf("/") != -1) {
				int idx = path.lastIndexOf("/");
				String newNodePath = path.substring(0, idx + 1);
				String rright = path.substring(idx + 1);
				if (rright.endsWith("/"))
					rright = rright.substring(0, rright.length() - 1);
				if (rightStr.startsWith("/"))
					rright += rightStr;
				else
					rright += ("/" + rightStr);
				// stop when splitting off the last segment makes no progress
				if (newNodePath.equals(path0) && rright.equals(rightStr)) {
					ret = null;
					ServiceLogger.logDebug(String.format(
							"getDynamicNodeByPath failed: path='%s', rightStr='%s', ",
							path0, rightStr));
				} else
					ret = getDynamicNodeByPath(newNodePath, rright);

			}
		}

		return ret;
	}

	/**
	 * Both paths are made absolute and normalized before comparing, so ".." segments are resolved
	 * first. A string that is not a valid path yields false.
	 */
	private static boolean isWithinFolder(String basePath, String filePath) {
		try {
			Path base = Paths.get(basePath).toAbsolutePath().normalize();
			Path target = Paths.get(filePath).toAbsolutePath().normalize();
			return target.startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Builds an unsaved node (ID -1, marked dynamic) for a file or directory on disk. Directories
	 * become folders; catalog, report and component files become resources of types 1, 2 and 4;
	 * anything else gives null. Saved settings from the dynamic node table are applied when
	 * present, and the parent is looked up by path.
	 */
	private Node getNodeFromRealPath(Folder parent, String nodePath,
			String realPath) {
		if (!ServerEnv.isEnableDynamicResource())
			return null;
		Node ret = null;
		String name = "";
		String parentPath = "";
		// "/Reports/a.rpt" gives name "a.rpt" and parent "/Reports"; "/a.rpt" gives parent "/".
		int idx = nodePath.lastIndexOf("/");
		if (idx >= 0) {
			name = nodePath.substring(idx + 1);
			if (idx == 0) {
				parentPath = "/";
			} else {
				parentPath = nodePath.substring(0, idx);
			}
		} else {
			name = nodePath;
		}
		if (parent != null
				&& (name == null || name.trim().length() == 0 || !CSUtil
						.isValidNodeName(name))) {
			ServiceLogger
					.logError(JSvrResource.getMessage("RSC_ERROR4", name), 3);
			return null;
		}

		// A path that does not exist on disk builds nothing.
		File file = new File(realPath);
		if (file.exists()) {
			// A directory takes creator, owner and shared flag from the parent folder and has
			// dynamic resources enabled.
			if (file.isDirectory()) {
				FolderRecord fldRecord = new FolderRecord(-1, name, parent
						.getCreatorName(), null, -1, -1, "folder from real path",
						realPath, parent.getOwnerName(), 0, true, true,
						((FolderImpl) parent).isShared(), true, false, null,
						false, -1);
				fldRecord.setIsDynamic(true);
				Folder folder = new FolderImpl(fldRecord);
				ret = folder;
			} else {
				boolean isCat = false;
				boolean isRpt = false;
				boolean isLC = false;
				boolean isLCFolder = nodePath
						.startsWith("/COMPONENT_LIB");
				// Plain reports are refused inside the component library and components outside
				// it; catalogs are accepted in both places.
				if (CSUtil.isCatalogFile(realPath)) {
					isCat = true;
				} else if (CSUtil.isOrdinaryReportFile(realPath)) {
					if (isLCFolder)
						return null;
					isRpt = true;
				} else if (CSUtil.isLCFile(realPath)) {
					if (!isLCFolder)
						return null;
					isLC = true;
				}
				byte rscSubType = 0;
				// Files of any other kind leave ret null.
				if (isCat || isRpt || isLC) {
					ResourceNodeRecord resRecord = null;
					ResourceInfo resInfo = null;
					Resource result = null;
					if (isCat) {
						resRecord = new ResourceNodeRecord(-1, name, parent
								.getCreatorName(), null, -1, -1,
								"catalog from real path", (byte) 1,
								rscSubType, realPath, 0, false, true, false,
								null, false, -1);
						resInfo = new CatalogInfoImpl();
						((CatalogInfo) resInfo).setCatalog(realPath);
					} else if (isLC) {
						resRecord = new ResourceNodeRecord(-1, name, parent
								.getCreatorName(), null, -1, -1,
								"LC from real path", (byte) 4,
								rscSubType, realPath, 0, false, true, false,
								null, false, -1);
						resInfo = new LCInfoImpl();
						((LCInfo) resInfo).setLc(realPath);

					} else {// isRpt
						resInfo = new ReportInfoImpl();
						((ReportInfo) resInfo).setReportFile(realPath);
						rscSubType = resInfo.getResourceSubType();
						// Reports take their linked catalog settings from the parent folder and
						// start with NLS on and status 1, until the saved record or the file check
						// below overrides them.
						resRecord = new ResourceNodeRecord(-1, name, parent
								.getCreatorName(), null, -1, -1,
								"report from real path", (byte) 2,
								rscSubType, realPath, 0, false, true, parent
										.isEnableLinkedCatalog(), parent
										.getLinkedCatalog(), parent
										.isUseInherited(), null, true,
								(byte) 1, -1);
						// Each disk report gets a transient result child that shares its path.
						ResourceNodeRecord rstRecord = new ResourceNodeRecord(
								-1, name, null, null, -1, -1,
								"result of report from realpath", (byte) 3,
								rscSubType, "", 0, false, true, false, null,
								false, -1);
						rstRecord.setIsDynamic(true);
						result = new ResourceImpl(rstRecord);
					}
					resRecord.setIsDynamic(true);
					Resource res = new ResourceImpl(resRecord);

					// The entity is stamped with the current time, the node name and version 1,
					// matching the single transient version.
					resInfo.setCreatedTime(System.currentTimeMillis());
					resInfo.setName(name);
					resInfo.setVersionNumber(1);
					((ResourceImpl) res).setEntity(resInfo);

					if (isRpt) {
						((ResourceImpl) result).setParent(res);
						res.setResult(result);
						((NodeImpl) result).setAbsolutePath(nodePath);
					}

					ret = res;
				}
			}
		}
		if (ret != null) {

			((NodeImpl) ret).setAbsolutePath(nodePath);
			// A saved dynamic node record for this path overrides ACL, description and linked
			// catalog settings, and for reports and components also NLS and status.
			DynamicNodeRecord dRecord = (DynamicNodeRecord) dynamicNodeTable
					.getRecord(nodePath);
			if (dRecord != null) {
				ret.setAclID(dRecord.getAclID());
				((NodeImpl) ret).setDescription(dRecord.getDescription());
				ret.setLinkedCatalog(dRecord.getDefaultLinkedCatalog(), dRecord
						.getDefaultLinkedCatalogID());
				ret.setEnableLinkedCatalog(dRecord
						.getEnableDefaultLinkedCatalog());
				ret.setUseInherited(dRecord.getUsingInherited());

				if (ret.getNodeType() == 2
						&& (((Resource) ret).getResourceType() == 2 || ((Resource) ret)
								.getResourceType() == 4)) {
					((Resource) ret).setIsEnableNLS(dRecord.isEnableNLS());
					((Resource) ret).setStatus(dRecord.getStatus());
				}

			} else {
				// Without a saved record, NLS is detected from the file and reports get status 1.
				if (ret.getNodeType() == 2
						&& (((Resource) ret).getResourceType() == 2 || ((Resource) ret)
								.getResourceType() == 4)) {
					boolean isEnableNLS = NLSUtil
							.isReportNationalLanguageSupport(realPath);
					((Resource) ret).setIsEnableNLS(isEnableNLS);

					if (((Resource) ret).getResourceType() == 2) {
						((Resource) ret).setStatus((byte) 1);
					}
				}
			}

			// The parent is resolved through the path cache or dynamic lookup, so a transient
			// parent is built again here.
			if (parentPath.length() > 0)
				try {
					((NodeImpl) ret).setParent(getNodeByPath(parentPath));
				} catch (UnknownResource e) {
					ServiceLogger.logError(e);
				}
		}
		return ret;
	}

	/**
	 * Joins a directory and a slash-separated relative path with the platform separator. With '/'
	 * as separator, "/data/rpt/" and "/sub/a.rpt" give "/data/rpt/sub/a.rpt".
	 */
	private String concatPath(String realPath, String rightStr) {
		String ret = "";
		String rStr = rightStr.replace('/', File.separatorChar);
		if (realPath.endsWith(File.separator))
			ret = realPath.substring(0, realPath.length() - 1);
		else
			ret = realPath;
		if (rStr.startsWith(File.separator))
			ret += rStr;
		else
			ret += File.separator + rStr;
		return ret;
	}

	/**
	 * Looks only in the ID cache, with no resource-map fallback, and checks READ.
	 */
	@Override
	public Node getNodeByID(int nodeID, String userName)
			throws NoPrivilegeException {
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity()) {
				throw new NoPrivilegeException(ue);
			}
		}

		Node ret = nodeIdMap.get(nodeID);
		if (!checkPermission(ret, user, JPermissionImpl.READ)) {
			throw new NoPrivilegeException(630019, new String[] { userName,
					ret.getAbsolutePath(), String.valueOf(nodeID) }, null);
		}

		return ret;
	}

	/**
	 * Falls back to the resource-map table, so the map number of a dynamic resource resolves to
	 * its transient node by path.
	 */
	@Override
	public Node getNodeByID(int nodeID) {
		Node ret = nodeIdMap.get(nodeID);
		if (ret == null) {
			// assume that nodeID is a repository node ID
			String resPath = resMapTable.getResource(nodeID);
			if (resPath != null && resPath.length() > 0) {
				try {
					ret = getNodeByPath(resPath);
				} catch (UnknownResource e) {
				}
			}
		}
		return ret;
	}

	/**
	 * set the amount of max archive versions, version manager may delete some
	 * versions to reach the amount. The earliest version will be
	 * deleted first.
	 * 
	 * @param resource
	 *            the resource
	 * @param maxVersionAmount
	 *            amount of max versions, a value of 0 or less is stored as 0
	 *            and removes no versions
	 */
	@Override
	public void setMaxVersionAmount(Resource resource, int maxVersionAmount) {
		if (maxVersionAmount <= 0) {
			maxVersionAmount = 0;
		}

		int storedVersionAmount = resource.getMaxVersionAmount();
		// The row is written only when the limit changes, while trimming runs every time.
		if (storedVersionAmount != maxVersionAmount) {
			resourceNodeTable.updateMaxVersionAmount(resource.getID(),
					maxVersionAmount);
			resource.setMaxVersionAmount(maxVersionAmount);
		}

		// Limit 3 with 5 stored versions deletes the two earliest; limit 0 deletes none.
		adjustVersion(resource, maxVersionAmount);
	}
	
	/**
	 * The key needs no case change, because toUpperCasePath("/USERFOLDERPATH") returns it
	 * unchanged. A missing folder is created under the root as the system user.
	 */
	private Folder getUserFolderRoot() {
		Folder userFolderRoot = (Folder) nodeAbsPathMap
				.get("/USERFOLDERPATH");
		if (userFolderRoot == null) {
			Hashtable folderProps = new Hashtable();
			folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
			folderProps.put("jrs.ignore_permissions", "true");
			try {
				userFolderRoot = addSubFolder(root, folderProps,
						"JReport_System_User");
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e);
			} catch (NodeExistsException e) {
				ServiceLogger.logError(e);
			}
		}

		return userFolderRoot;
	}

	/**
	 * Same pattern for the component library's user folder root, which is created below getLCRoot
	 * when missing.
	 */
	private Folder getLCUserFolderRoot() {
		Folder userFolderRoot = (Folder) nodeAbsPathMap
				.get("/COMPONENT_LIB/USERFOLDERPATH");
		if (userFolderRoot == null) {
			Hashtable folderProps = new Hashtable();
			folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
			folderProps.put("jrs.ignore_permissions", "true");
			try {
				userFolderRoot = addSubFolder(getLCRoot(),
						folderProps, "JReport_System_User");
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e);
			} catch (NodeExistsException e) {
				ServiceLogger.logError(e);
			}
		}

		return userFolderRoot;
	}

	/**
	 * This method is used for getting the root of the Component library
	 * 
	 * @return Folder the root of the Component Lib
	 */
	public Folder getLCRoot() {
		// Created under the root as the system user when not cached. Both creation errors are only
		// logged, so null can be returned.
		Folder lcRoot = (Folder) nodeAbsPathMap
				.get("/COMPONENT_LIB");
		if (lcRoot == null) {
			Hashtable folderProps = new Hashtable();
			folderProps.put("jrs.node_name", "/COMPONENT_LIB".substring(1));
			folderProps.put("jrs.ignore_permissions", "true");
			try {
				lcRoot = addSubFolder(root,
						folderProps, "JReport_System_User");
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e);
			} catch (NodeExistsException e) {
				ServiceLogger.logError(e);
			}
		}

		return lcRoot;
	}

	@Override
	public void quit() {
		RefResource.clear();
		stopThread = true;
		if (thread != null) {
			try {
				thread.interrupt();
			} catch (SecurityException e) {
				ServiceLogger.logError(e, 3);
			}
		}
		// clearMem afterwards releases the version service's memory and drops the security service
		// reference.
		nodeIdMap.clear();
		nodeAbsPathMap.clear();
		clearMem();
	}

	/**
	 * Re-keys a renamed subtree in the path cache. Every key equal to the old path, or starting
	 * with it plus "/", is removed and stored again under the new prefix, and the node's own path
	 * is rewritten. Keys are collected first so the Hashtable is not changed while it is being
	 * enumerated.
	 */
	private synchronized void upgradeAbsolutePath(String orgPath, String path) {
		String upOrg = toUpperCasePath(orgPath);
		String upPath = toUpperCasePath(path);

		Vector oldPaths = new Vector(nodeAbsPathMap.size() / 10);
		int len = upOrg.length();
		Enumeration e = nodeAbsPathMap.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// The "/" suffix keeps "/Reports/Old" from also matching "/Reports/Older".
			if (key.equals(upOrg) || key.startsWith(upOrg + "/")) {
				oldPaths.addElement(key);
			}
		}

		int sz = oldPaths.size();
		for (int i = 0; i < sz; i++) {
			String key = (String) oldPaths.elementAt(i);
			NodeImpl node = (NodeImpl) removeCache(key);
			// Renaming "/Reports/Old" to "/Reports/New" turns key "/REPORTS/OLD/A" into
			// "/REPORTS/NEW/A" and path "/Reports/Old/A" into "/Reports/New/A".
			key = upPath + key.substring(len);
			node.setAbsolutePath(path
					+ node.getAbsolutePath().substring(len));
			cache(key, node);
		}
	}

	/**
	 * Applies a property update. WRITE is required; result versions get a new expiry; a rename is
	 * checked and carried into the cache and the aliases. Properties go to the node, folder,
	 * resource or dynamic node tables, custom fields are saved, and permissions change only for
	 * users holding GRANT. Fake folders are upgraded to stored ones first.
	 */
	@Override
	public void setNodeProperties(Node node, Hashtable htProps,
			Hashtable[] permissions, String userName)
			throws NoPrivilegeException, NodeExistsException {

		ServiceLogger.logDebug(6620006, new Object[] {node.getAbsolutePath(), htProps, permissions, userName}, 6);
		// Logging only; the permission tables are not changed here.
		if (permissions != null)
    		for (int i=0;i<permissions.length;i++){
    			ServiceLogger.logDebug(6620010, new Object[] {new Integer(i), permissions[i]}, 6);
    		}
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity()) {
				throw new NoPrivilegeException(ue);
			}
		}
		if (!checkPermission(node, user, JPermissionImpl.WRITE)) {
			throw new NoPrivilegeException(630028, new String[] { userName,
					node.getAbsolutePath() }, null);
		}
		boolean enabledCustomField = true ;
		
		byte nodeType = (byte) CSUtil.parseInt((String) htProps
				.get("jrs.node_type"), -1);
		// A component update is allowed only under "/COMPONENT_LIB", and any status in the request
		// is dropped.
		if (nodeType == 4) {
			String nodePath = node.getAbsolutePath();
			if (!nodePath.startsWith("/COMPONENT_LIB"))
				throw new NoPrivilegeException(620011, null);
			htProps.remove("jrs.node_status");
		}

		// Only result versions take an expiry. A given date turns expiry on with the requested
		// auto-delete method; no date sets the expiry 100 years ahead without changing the expire
		// flag.
		if (node.getNodeType() == 3) {
			Version version = (Version) node;
			Resource parentResource = (Resource) version.getParent();
			if (parentResource.getResourceType() == 3) {
				ResultInfoImpl rstInfo = (ResultInfoImpl) version.getEntity();
				Date expirationTime = (Date) htProps.get("jrs.expired_time");
				if (expirationTime != null) {
					rstInfo.setExpire(true);
					rstInfo.setExpireationTime(expirationTime);
					rstInfo.setExpireationMethod(CSUtil.parseInt(
							(String) htProps.get("jrs.auto_delete_method"), 0));
				} else {
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.add(GregorianCalendar.YEAR, 100);
					rstInfo.setExpireationTime(calendar.getTime());
				}
				versionService.updateVersion(rstInfo, version.getResourceID(),
						version.getVersionNumber(), userName);

				// Transient result versions have no row, so only the version service is updated
				// for them.
				if (!version.isDynamic()) {
					versionNodeTable.updateExpirationTime(node.getID(), rstInfo
						.getExpireationTime().getTime());
				}
			}
		}

		String nodePath = node.getAbsolutePath();
		String orgName = node.getName();
		String orgPath = node.getAbsolutePath();

		// A blank or missing name keeps the current name.
		String name = (String) htProps.get("jrs.node_name");
		if ((name == null) || (name.trim().length() == 0)) {
			name = orgName;
		} else {
			name = name.trim();
		}
		// Renames are detected case-insensitively: changing "Sales" to "SALES" does not count as a
		// rename.
		boolean haveRenamed = !name.equalsIgnoreCase(orgName);
		boolean ignorePers = CSUtil.getBoolean((String) htProps
				.get("jrs.ignore_permissions"), false);
		Hashtable[] orgPers = null;
		// The root, the component library root and the user's own folders keep their names.
		if (((nodePath.equals("/"))
				|| (nodePath.equals("/USERFOLDERPATH/" + userName)) || (nodePath
				.equals("/COMPONENT_LIB"))
				|| (nodePath.equals("/COMPONENT_LIB/USERFOLDERPATH/" + userName)))
				&& haveRenamed) {
			throw new NoPrivilegeException(630029, new String[] { userName,
					nodePath }, null);
		}

		Node parent = node.getParent();
		// A new name already used by a sibling in the same folder is a conflict.
		if (name.length() > 0 && haveRenamed
				&& parent.getNodeType() == 1
				&& ((Folder) parent).hasChild(name)) {
			throw new NodeExistsException(620001, new Object[] { name,
					parent.getAbsolutePath() }, null);
		}

		if (node.getNodeType() == 1
				&& ((Folder) node).isFakeFolder()) { // fake folder
			node = upgradeFakeFolder((Folder) node);
		}

		// With "jrs.ignore_permissions" set, a renamed node keeps its permissions: they are saved
		// and cleared here and re-applied after the rename.
		if (ignorePers && haveRenamed) {
			try {
				orgPers = securityService.getPermissions(node);
				securityService.setPermissions(node, userName, null);
			} catch (NoSuchAclException e) {
				ServiceLogger.logError(e, 6);
			} catch (NotOwnerException e) {
				ServiceLogger.logError(e, 6);
			} catch (AclExistException e) {
				ServiceLogger.logError(e, 6);
			}
		}

		// The caller's original path, which may be an alias path, decides whether this is an alias
		// rename. The flag is passed on to the node through htProps.
		String orgNodePath = (String) htProps.get("jrs.node_path");
		boolean isAlias = orgNodePath == null ? false : resAliasManager
				.isAliasNode(orgNodePath, userName);
		htProps.put("jrs.is_alias", new Boolean(isAlias).toString());

		// A changed name or description is stored for stored nodes, while an alias only has its
		// alias path updated. Dynamic nodes write the dynamic node table and insert a record when
		// none exists.
		if (node.setNodeProperties(htProps)
				|| isAlias
				|| (node.isDynamic() && setDefaultLinkedCatalogProps(node,
						htProps))) {
			String desc = node.getDescription();
			if (!node.isDynamic()) {
				if (name.length() > 0) {
					// Only the last segment of the alias path changes: "/Team/Old" with name "New"
					// becomes "/Team/New".
					if (isAlias) {
						resAliasManager
								.upgradeAliasPath(
										orgNodePath,
										orgNodePath.substring(0, orgNodePath
												.lastIndexOf("/") + 1)
												+ name, userName);
					} else {
						nodeTable.updateNameAndDesc(node.getID(), name, desc);
						updateNodeRecord(node);

						// A real rename re-keys the cached subtree and moves aliases that pointed
						// into the old path.
						if (!name.equalsIgnoreCase(orgName)) {
							upgradeAbsolutePath(orgPath, orgPath.substring(0,
									orgPath.lastIndexOf("/") + 1)
									+ name);
							resAliasManager.upgradeAbsolutePathForAlias(
									orgPath, orgPath.substring(0, orgPath
											.lastIndexOf("/") + 1)
											+ name);
						}
					}
				} else {
					nodeTable.updateDescription(node.getID(), desc);
					updateNodeRecord(node);
				}
			} else {
				// For dynamic nodes, description and linked catalog settings live only in the
				// dynamic node table.
				setDefaultLinkedCatalogProps(node, htProps);
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable
							.updateDescriptionAndLinkedCatProp(node
									.getAbsolutePath(), desc,
									node.isEnableLinkedCatalog(), node
											.getLinkedCatalog(), node
											.isUseInherited(), node
											.getLinkedCatalogID());
				else
					addDynamicNode(node);
			}

		}

		// Linked catalog changes are written to the real node behind an alias, or otherwise to
		// this node's row.
		if (setDefaultLinkedCatalogProps(node, htProps)) {
			if (isAlias) {
				try {
					Node realNode = getNodeByPath(resAliasManager.getAlias(
							node.getAbsolutePath(), user.getName())
							.resourcePath());
					if (realNode != null) {
						nodeTable.updateLinkedCatalogProps(realNode.getID(),
								realNode.isEnableLinkedCatalog(), realNode
										.getLinkedCatalog(), realNode
										.isUseInherited(), realNode
										.getLinkedCatalogID());
						updateNodeRecord(realNode);
					}
				} catch (UnknownResource e) {
					ServiceLogger.logError(e, 6);
				}
			} else {
				nodeTable.updateLinkedCatalogProps(node.getID(), node
						.isEnableLinkedCatalog(), node.getLinkedCatalog(), node
						.isUseInherited(), node.getLinkedCatalogID());
				updateNodeRecord(node);
			}
		}

		// Dynamic reports keep NLS and status in the dynamic node table, and a record is added on
		// the first change.
		if (node.isDynamic() && node instanceof Resource) {
			Resource res = (Resource) node;
			boolean isEnableNLS = CSUtil.getBoolean((String) htProps
					.get("jrs.enable_nls"), false);
			if ((res.getResourceType() == 2)
					&& res.isEnableNLS() != isEnableNLS) {
				res.setIsEnableNLS(isEnableNLS);
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable.updateEnableNLS(node.getAbsolutePath(),
							isEnableNLS);
				else
					addDynamicNode(node);
			}

			// A missing status counts as 0, so a request without it can reset a dynamic report's
			// status.
			byte status = (byte) CSUtil.parseInt((String) htProps
					.get("jrs.node_status"),
					0);
			if ((res.getResourceType() == 2)
					&& res.getStatus() != status) {
				res.setStatus(status);
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable.updateStatus(node.getAbsolutePath(),
							status);
				else
					addDynamicNode(node);
			}
		}

		// For stored nodes, a changed property set rewrites the whole folder or resource row.
		// Archive fields follow the same defaults as on creation: limit 0 and archive-new true
		// unless the policy flag is on.
		if (!node.isDynamic() && node.setProperties(htProps)) {
			boolean isEnableNLS = CSUtil.getBoolean((String) htProps
					.get("jrs.enable_nls"), false);
			int maxVersion = 0;
			boolean archiveNewVersion = true;
			String realPath = (String) htProps.get("jrs.node_real_path");
			boolean enableArchivePolicy = CSUtil.getBoolean((String) htProps
					.get("jrs.enable_archive_policy"),
					false);
			// archiver policy
			if (enableArchivePolicy) {
				archiveNewVersion = CSUtil.getBoolean((String) htProps
						.get("jrs.archive_new_version"),
						true);
				if (archiveNewVersion) {
					maxVersion = CSUtil.parseInt((String) htProps
							.get("jrs.maxversion"), 0);
				}
			}
			String profileName = (String) htProps
					.get("jrs.profile");
			if (node.getNodeType() == 1) {
				boolean shared = CSUtil.getBoolean((String) htProps
						.get("jrs.node_share"),
						false);
				boolean enableDynamicResource = CSUtil.getBoolean((String) htProps
						.get("jrs.enable_dynamic_resource"),
						false);
				folderTable.updateAll(node.getID(), realPath, maxVersion,
						archiveNewVersion, enableArchivePolicy, shared, enableDynamicResource);
			} else {
				byte status = (byte) CSUtil.parseInt((String) htProps
						.get("jrs.node_status"),
						0);
				resourceNodeTable.updateAll(node.getID(), realPath, maxVersion,
						archiveNewVersion, enableArchivePolicy, profileName,
						isEnableNLS, status);
			}
		}

		// Restores the permissions saved before the rename.
		if (ignorePers && haveRenamed) {
			setPermissions(node, userName, orgPers);
		}
		// Custom fields are saved before the GRANT check, so they change even for users without
		// GRANT.
		saveCustomFieldValues(htProps,node);		
		// Without GRANT the call ends here quietly, and every earlier change stays in effect.
		if (!checkPermission(node, user, JPermissionImpl.GRANT)) {
			return;
		}

		if (!ignorePers) { // set permissions
			int orgAclID = node.getAclID();
			int aclID = setPermissions(node, userName, permissions);
			// A different ACL ID is stored on the node and in its row, or for transient nodes in
			// the dynamic node table.
			if (orgAclID != aclID) {
				node.setAclID(aclID);
				if (!node.isDynamic()) {
					nodeTable.updateAcl(node.getID(), aclID);
					updateNodeRecord(node);
				} else {
					if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
						dynamicNodeTable.updateAcl(node.getAbsolutePath(),
								aclID);
					else
						addDynamicNode(node);
				}
			}
		}

		
	}
	
	/**
	 * Asks the matching table to refresh the stored record of a folder or resource. Other node
	 * types change nothing, and SQL failures are only logged.
	 */
	private void updateNodeRecord(Node node) {
		byte type = node.getNodeType();
		try {
			if (type == 1)
				folderTable.updateNodeRecord(node.getID(), null);
			else if (type == 2)
				resourceNodeTable.updateNodeRecord(node.getID(), null);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Worker loop started by setSchedulingService: it deletes expired versions, then sleeps for an
	 * hour. An interrupt from quit ends the sleep, and the loop exits once stopThread is set.
	 */
	@Override
	public void run() {
		// One hour: 1000 ms × 60 × 60 = 3,600,000 ms.
		long timeout = 1000 * 60 * 60;
		while (!stopThread) {
			try {
				expireDelete();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}

			Thread.yield();
			try {
				if (!stopThread) {
					Thread.sleep(timeout);
				}
			} catch (Exception e) {
				ServiceLogger.logError(e, 3);
			}
		}
	}

	/**
	 * Deletes each stored version row the table reports as expired, together with its node row and
	 * its version service entity as a result (type 3). The version service then removes expired
	 * dynamic results. An SQL error stops the pass and is logged.
	 */
	public void expireDelete() {
		try {
			Vector vt = versionNodeTable.getExpiredVersions();
			VersionNodeRecord verNodRec = null;
			for (int i = 0; i < vt.size(); i++) {
				verNodRec = (VersionNodeRecord) vt.elementAt(i);
				versionNodeTable.deleteRecord(verNodRec.getID());
				nodeTable.deleteRecord(verNodRec.getID());
				versionService.removeVersion(verNodRec.getResourceID(),
						verNodRec.getVersionNumber(),
						3);
			}
			versionService.expireDynamicResultDelete();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Deletes the earliest versions until at most maxVersionAmount remain; a limit of 0 or less
	 * keeps all of them. With 7 versions and limit 5, two are removed. The loop also stops when no
	 * earliest version is found.
	 */
	public void adjustVersion(Resource resource, int maxVersionAmount) {
		if (maxVersionAmount > 0) {
			int verNodAmt = versionNodeTable.getVersionNodeAmount(resource.getID());
			while (verNodAmt > maxVersionAmount) {
				VersionNodeRecord verNodRec = versionNodeTable
						.getEarliestVersion(resource.getID());
				if (verNodRec != null) {
					versionNodeTable.deleteRecord(verNodRec.getID());
					nodeTable.deleteRecord(verNodRec.getID());
					versionService.removeVersion(verNodRec.getResourceID(),
							verNodRec.getVersionNumber(),
							resource.getResourceType());
					--verNodAmt;
				} else {
					break;
				}
			}
		}
	}

	@Override
	public boolean checkPermission(String path, String userName,
			Permission permission) throws NoSuchUserException, UnknownResource {
		Node node = null;
		boolean ret = false;
		if (!ServerEnv.needSecurity()) {
			String lcUserFolderPath = "/COMPONENT_LIB/USERFOLDERPATH";
			// With security off only the user-folder rule applies: a path inside another user's
			// folder is denied and everything else is allowed. The added "/" keeps user "bob" from
			// matching "/USERFOLDERPATH/bobby/x", since "/USERFOLDERPATH/bobby/x/" does not start
			// with "/USERFOLDERPATH/bob/".
			if ((path.startsWith("/USERFOLDERPATH/")
                    && !(path + "/").startsWith("/USERFOLDERPATH/" + userName + "/"))
                    || (path.startsWith(lcUserFolderPath) && !(path + "/")
					.startsWith(lcUserFolderPath + "/" + userName + "/"))) {
				return false;
			} else {
				return true;
			}
		} 
		// With security on, the node is resolved (aliases included) and checked. A READ failure
		// during the lookup counts as not permitted, while an unknown path still throws.
		try {
			  node = getNodeByPath(path,  userName);
		      ret = checkPermission(node, securityService.getUser(userName), permission);
        } catch (NoPrivilegeException ne) {
        	ServiceLogger.logError(ne.getMessage(), 6);
          	ret = false;
        }
        return ret;
	}

	@Override
	public boolean checkPermission(String path, int versionNumber,
			String userName, Permission permission) throws NoSuchUserException,
			UnknownResource {
		Version version = null;
		if (!ServerEnv.needSecurity()) {
			String lcUserFolderPath = "/COMPONENT_LIB/USERFOLDERPATH";
			if ((path.startsWith("/USERFOLDERPATH/")
                    && !(path + "/").startsWith("/USERFOLDERPATH/" + userName + "/"))
                    || (path.startsWith(lcUserFolderPath) && !(path + "/")
					.startsWith(lcUserFolderPath + "/" + userName + "/"))) {
				return false;
			} else {
				return true;
			}
		} 
		// Same rule, but the version is resolved and checked; a missing version throws
		// UnknownResource.
		version = getVersion(path, versionNumber, false, userName);
		if (version == null) {
			throw new UnknownResource(620009, new Object[] { path,
					String.valueOf(versionNumber) }, null);
		}

		return checkPermission(version, securityService.getUser(userName),
				permission);
	}
	/**
	 * check if the user has the certain permission to the node
	 * @param node target node.
	 * @param user target user.
	 * @param permission the certain permission.
	 * @return if the user has the certain permission to the node.
	 */
	@Override
	public boolean checkPermission(Node node,User user,Permission permission){
		Object[] objs = new Object[3];
		objs[0]=node.getAbsolutePath();
		objs[1]=(user==null?null:user.getName());
		objs[2]=permission;
		ServiceLogger.logDebug(6620008,objs,6);
		// Order of decision: paths in other users' folders are denied first; system users are
		// exempt for report folders but not for component folders. Then access is granted when
		// security is off, to system and admin users, to the node's owner or creator, and inside
		// the user's own folders. Otherwise the ACL decides.
		String path = node.getAbsolutePath();
		String lcUserFolderPath = "/COMPONENT_LIB/USERFOLDERPATH";
		if ((user!=null && !user.isSystemUser() && path.startsWith("/USERFOLDERPATH/") &&
				!(path + "/").startsWith("/USERFOLDERPATH/" + user.getName() + "/"))			 
			|| (user!=null && path.startsWith(lcUserFolderPath) && !(path + "/").startsWith(lcUserFolderPath + "/" + user.getName() + "/") )){
			ServiceLogger.logDebug(6620009,"false",6);
			return false;
		}
		if (!ServerEnv.needSecurity() || user.isSystemUser() || securityService.isAdminUser(user.getName()) || node.isOwnerOrCreator(user.getName())||
				path.equals("/USERFOLDERPATH/" + user.getName()) || path.startsWith("/USERFOLDERPATH/" + user.getName() + "/") ||
				path.equals(lcUserFolderPath + "/" + user.getName()) || path.startsWith(lcUserFolderPath + "/" + user.getName() + "/")){
			ServiceLogger.logDebug(6620009,"true",6);
			return true;
		}
		else{
			boolean ret = securityService.checkPermission(node, user.getName(), permission);
			// On component library nodes, VISIBLE is enough to grant READ.
			if (!ret && permission.equals(JPermissionImpl.READ) && isLCNode(node)){
				ret = securityService.checkPermission(node, user.getName(), JPermissionImpl.VISIBLE);				
			}
			ServiceLogger.logDebug(6620009,String.valueOf(ret),6);
			return ret;
		}
	}
	
	/**
	 * True for "/COMPONENT_LIB" and anything below it, but not for a sibling such as
	 * "/COMPONENT_LIBX".
	 */
	private boolean isLCNode(Node node){
		String path;
		path = node.getAbsolutePath();
		return (path.equals("/COMPONENT_LIB") ||
				node.getAbsolutePath().startsWith("/COMPONENT_LIB/"));	
	}
	
	/**
	 * get the real path of the node.
	 * @param userName target user.
	 * @param path path of the node
	 * @return real path of the node.
	 */
	public String getRealPath(String userName,String path){	
		// Returns a folder's real path or a resource's real directory; versions, unknown paths and
		// any error give null.
		try{
			Node node = getNodeByPath(path,userName);
			if (node.getNodeType() == 1)	
				return ((Folder)node).getRealPath();
			else if(node.getNodeType()==2)
				return ((Resource)node).getRealDir();
			else return null;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * set permissions of the node
	 * @param path path of the node
	 * @param versionNumber version number
	 * @param permissions permissions of the node.
	 * @param userName target user.
	 * @throws NoPrivilegeException when the user have no the certain permission to the node.
	 * @throws UnknownResource when {@code path} is illegal.
	 */
	public void setPermissions(String path,int versionNumber,Hashtable[] permissions,String userName) throws NoPrivilegeException,UnknownResource{
		// GRANT is checked on the resource. The version is then used instead when a positive
		// number is given for a stored resource, and the new ACL ID is saved only when it differs.
		ServiceLogger.logDebug(6620007,new Object[]{path,new Integer(versionNumber),userName},6);
		if(permissions!=null){
			for(int i=0;i<permissions.length;i++)
				ServiceLogger.logDebug(6620010,new Object[]{new Integer(i),permissions[i]},6);
		}
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if(ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}
		Node node = getNodeByPath(path,userName);
		if (!checkPermission(node,user,JPermissionImpl.GRANT)){
			throw new NoPrivilegeException(630021,new String[]{userName,JPermissionImpl.GRANT.toString(),path,String.valueOf(versionNumber)}, null);
		}
		if(node.getNodeType()==2 && versionNumber>0&&!node.isDynamic())
			node = getVersion(path,versionNumber,userName);
		int orgAclID = node.getAclID();
		int aclID = setPermissions(node, userName, permissions);
		if (orgAclID != aclID){
			node.setAclID(aclID);
			if (!node.isDynamic()){
				nodeTable.updateAcl(node.getID(),aclID);
				updateNodeRecord(node);
			}
			else{
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable.updateAcl(node.getAbsolutePath(), aclID);
				else
					addDynamicNode(node);
			}
		}
	}

	/**
	 * Returns the ACL ID from the security service after adjusting the tables, or -1 when that
	 * fails.
	 */
	private int setPermissions(Node node, String creatorName, Hashtable[] permissions) {
		int aclID = -1;
		Hashtable[] adjustedPers = adjustPermissions(permissions, creatorName);
		try {
			aclID = securityService.setPermissions(node, creatorName, adjustedPers);
		} catch (Exception e) {
			ServiceLogger.logError(e,6);
		}
		return aclID;
	}

	/**
	 * Normalizes requested permissions and pads them to three tables. When any table is present
	 * and the requester is not an admin, permission 6 is removed from every entry and the
	 * requester is given the full set in the first table. Dependent permissions are then added.
	 * Null input stays null.
	 */
	private Hashtable[] adjustPermissions(Hashtable[] pers, String userName) {
		Hashtable[] ret = null;
		// An array holding one table becomes [table, null, null].
		if (pers != null && pers.length < 3) {
			ret = new Hashtable[3];
			System.arraycopy(pers, 0, ret, 0, pers.length);
		} else {
			ret = pers;
		}
		ret = getPermissionSets(ret);
		if (ret != null && (ret[0] != null || ret[1] != null || ret[2] != null)) {
			if (!securityService.isAdminUser(userName)) {
				if (ret[0] == null)
					ret[0] = new Hashtable();
				// The requester's full set is added after the removal, so the requester keeps
				// every permission while the other entries lose 6.
				removeGrantPermission(ret);
				PermissionSet perSet = new PermissionSet();
				perSet.setAllPermissions();
				ret[0].put(userName, perSet);
			}
			// An entry holding 6 is widened to all permissions, and one holding 2, 3 or 4 also
			// gets 1.
			setRelevantPermissions(ret);
		}
		// Converted back to permission strings, the form the security service receives.
		ret = getPermissionStrs(ret);
		return ret;
	}
	
	/**
	 * Converts each table's values into PermissionSet objects, keeping null tables null;
	 * getPermissionStrs does the reverse.
	 */
	private Hashtable[] getPermissionSets(Hashtable[] pers){
		if (pers == null)
			return null;
		Hashtable[] ret = new Hashtable[pers.length];
		for (int i = 0; i < pers.length; i++) {
			if (pers[i] != null) {
				ret[i] = new Hashtable();
				Enumeration e = pers[i].keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					ret[i].put(key, new PermissionSet(pers[i].get(key)));
				}
			}
		}
		return ret;
	}
	
	private Hashtable[] getPermissionStrs(Hashtable[] pers) {
		if (pers == null)
			return null;
		Hashtable[] ret = new Hashtable[pers.length];
		for (int i = 0; i < pers.length; i++) {
			if (pers[i] != null) {
				ret[i] = new Hashtable();
				Enumeration e = pers[i].keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					ret[i].put(key, ((PermissionSet)pers[i].get(key)).getPermissionStr());
				}
			}
		}
		return ret;
	}	
	
	private void removeGrantPermission(Hashtable[] permissions) {
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i] != null) {
				Enumeration e = permissions[i].elements();
				while (e.hasMoreElements()) {
					PermissionSet perSet = (PermissionSet)e.nextElement();
					perSet.removePermission(6);
				}
			}
		}
	}
	
	private void setRelevantPermissions(Hashtable[] permissions) {
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i] != null) {
				Enumeration e = permissions[i].elements();
				while (e.hasMoreElements()) {
					PermissionSet perSet = (PermissionSet)e.nextElement();
					if (perSet.containsPermission(6))
						perSet.setAllPermissions();
					else if (perSet.containsPermission(3) ||
							perSet.containsPermission(4) ||
							perSet.containsPermission(2))
						perSet.addPermission(1);
				}
			}
		}
	}	

	/**
	 * get permissions of the node.
	 * @param path path of the node.
	 * @param versionNumber version number
	 * @param userName target user.
	 * @return permissions of the node.
	 * @throws NoPrivilegeException when the user have no the certain permission to the node.
	 * @throws UnknownResource when {@code path} is illegal.
	 */
	public Hashtable[] getPermissions(String path,int versionNumber,String userName) throws NoPrivilegeException,UnknownResource{		
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if(ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}
		Node node = getNodeByPath(path,userName);
		if (!checkPermission(node,user,JPermissionImpl.READ))
			throw new NoPrivilegeException(630021,new String[]{userName,JPermissionImpl.READ.toString(),path,String.valueOf(versionNumber)}, null);
		// Version permissions are returned for any non-zero number on a stored resource, while
		// setPermissions requires a positive one.
		if(node.getNodeType()==2&&versionNumber!=0&&!node.isDynamic())
			node = getVersion(path,versionNumber,userName);
		// A node without an ACL (-1) gives null.
		if (node.getAclID() == -1)
			return null;
		Hashtable[] ret = securityService.getPermissions(node);
		return ret;
	}	
	
	public ResourceProtector getProtector(){
		return protector;
	}
	
	@Override
	public void setSchedulingService(SchedulingService schdServ, boolean isPromote) {
		versionService.setSchedulingService(schdServ);		
		// The expiry worker starts only when the server is not being promoted.
		if (!isPromote) {
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Called by quit. Afterwards the security service reference is null.
	 */
	public void clearMem() {
		if(versionService!=null&&versionService instanceof JRVersionService){
			JRVersionService verService = (JRVersionService)versionService;
			verService.clearMem();
			verService = null;
		}
		securityService = null;
	}

	/**
	 * remove user's subfolder under the root of userfolderpath.
	 * @param user user's name.
	 */
	@Override
	public void removeUserFolder(String user, String submitter) {
		ServiceLogger.logDebug(6620001,user,6);
		// Looks the user's folder up among the children of the user folder root, which is created
		// if missing.
		Node node =  getUserFolderRoot().getChild(user);
		if(node!=null){
			// Fake folders have no rows, so they are also dropped from the parent and from the
			// path cache before the normal removal.
			if (((Folder)node).isFakeFolder()) {
				getUserFolderRoot().removeChild(node);
				removeCache(node.getAbsolutePath());
			}
			try {
				// The removal runs with the submitter's permissions; a refusal is logged and not
				// thrown.
				removeChild(getUserFolderRoot(), node, submitter);
				ServiceLogger.logDebug(6620002,user,6);
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e,5);
				ServiceLogger.logDebug(6620003,user,6);
			}
		}
	}
	
	/**
	 * Builds the cache key. Outside the user-folder roots the whole path is upper-cased. Inside
	 * "/USERFOLDERPATH" or "/COMPONENT_LIB/USERFOLDERPATH", the prefix and the user name keep
	 * their case and only the rest is upper-cased: "/COMPONENT_LIB/USERFOLDERPATH/Bob/x" becomes
	 * "/COMPONENT_LIB/USERFOLDERPATH/Bob/X", and "/USERFOLDERPATH/Bob" stays unchanged.
	 */
	private String toUpperCasePath(String path){
		String ret = null;		
		if (!path.startsWith("/USERFOLDERPATH") &&
				!path.startsWith("/COMPONENT_LIB/USERFOLDERPATH"))
			ret = path.toUpperCase();
		else{
			int startPos = path.indexOf("/USERFOLDERPATH");
			// The search for the slash after the user name starts one past "/USERFOLDERPATH". For
			// "/USERFOLDERPATH/Bob/q" it starts at index 16 and finds the slash at 19.
			int splitPos = path.indexOf("/", startPos + "/USERFOLDERPATH".length() + 1);
			// No slash after the user name means the path ends at the user's folder, so it is kept
			// as is.
			if (splitPos > -1){
				String tail = path.substring(splitPos);
				ret = path.substring(0, splitPos) + tail.toUpperCase();
			}else ret = path;
		}
		return ret;
	}
	
	/**
	 * get max version amount for a specific dynamic result type node
	 * @return a specific dynamic result's max version amount
	 */
	public int getDynamicResultMaxVersionAmount(String reportPath){
		// -1 means no record and is reported as 0, meaning no limit.
		int ret = dynamicNodeTable.getMaxVersionAmount(reportPath);
		if (ret == -1)
			ret = 0;
		return ret;
	}
	
	/**
	 * set max version amount for a specific dynamic result type node
	 * if the maxVerAmt is invalid (<= 0), it will be set as 0
	 * @param resource The specific resource
	 * @param maxVerAmt The maxVerAmt will be apply
	 */
	public void setDynamicResultMaxVersionAmount(Resource resource, int maxVerAmt){
		// Only reports carry a dynamic result limit. Other types, and reports outside any
		// directory-backed folder, are ignored.
		if (resource.getResourceType() != 2)
			return;
		
		String resPath = resource.getAbsolutePath();
		String root = getDynamicResourceRoot(resPath);
		if (root == null || root.length() == 0)
			return;
		
		if (maxVerAmt <= 0)
			maxVerAmt = 0;
		
		// -1 from the table means there is no dynamic node record yet, so one is inserted with the
		// report's current settings; otherwise only the limit is updated.
		int storedVersionAmount = dynamicNodeTable.getMaxVersionAmount(resource.getAbsolutePath());
		
		if (storedVersionAmount != maxVerAmt){
			if (storedVersionAmount == -1){
				dynamicNodeTable.addRecord(resPath, root, resource.getRealDir(), 
						(byte)1, resource.isEnableArchivePolicy(), false, resource.getAclID(), resource.getDescription(), 
						maxVerAmt, resource.isEnableLinkedCatalog(), resource.getLinkedCatalog(), resource.isUseInherited(), 
						resource.isEnableNLS(), resource.getStatus(), resource.getLinkedCatalogID());
			}else{
				dynamicNodeTable.updateMaxVersionAmount(resPath, maxVerAmt);
			}
			resource.setMaxVersionAmount(maxVerAmt);
		}
		// The version service trims the report's dynamic results, filed under its map number, down
		// to the limit.
		if (maxVerAmt > 0)
			versionService.adjustVersion(getDynamicResourceID(resource.getAbsolutePath(), (byte)1), 
					3, maxVerAmt);
	}
	
	/**
	 * @return resource mapping table id.
	 */
	public int getDynamicResourceID(String resPath, byte resType){
		// Returns the existing map number for the path, or inserts a row and returns the new one.
		int ret = resMapTable.getResNumber(resPath);
		if (ret == -1)
			ret = resMapTable.addRecord(resPath, resType);
		return ret;
	}
	
	/**
	 * Returns the path of the nearest cached ancestor when it is a folder with a real path, or "/"
	 * once the path is a single segment. A cached ancestor of any other kind ends the search with
	 * null. With "/Reports/sub" uncached and "/Reports" backed by a directory,
	 * "/Reports/sub/a.rpt" gives "/Reports", and "/a.rpt" gives "/".
	 */
	private String getDynamicResourceRoot(String resPath){
		if (resPath == null || resPath.length() == 0)
			return null;
		int idx = resPath.lastIndexOf("/");
		if (idx > 0){
			String newPath = resPath.substring(0, idx);
			Node node = nodeAbsPathMap.get(toUpperCasePath(newPath));
			if (node == null)
				return getDynamicResourceRoot(newPath);
			if (node.getNodeType() == 1){
				String realPath = ((Folder)node).getRealPath();
				if (realPath != null && realPath.length() != 0)
					return newPath;
			}
		}else if (idx == 0)
			return "/";
		return null;
	}
	
	/**
	 * Saves a transient node's settings to the dynamic node table under its path and root; nodes
	 * outside any directory-backed folder are not saved. Node codes are 0 for folders, 2 for
	 * catalogs and 1 for other resources.
	 */
	private void addDynamicNode(Node node){
		String resPath = node.getAbsolutePath();
		String root = getDynamicResourceRoot(resPath);
		if (root == null || root.length() == 0)
			return;		
		byte dynamicNodeType;
		if (node.getNodeType() == 1){
			dynamicNodeType = 0;
			dynamicNodeTable.addRecord(resPath, root, ((Folder)node).getRealPath(), 
					dynamicNodeType, ((Folder)node).isEnableArchivePolicy(), false, node.getAclID(), node.getDescription(), 
					0, node.isEnableLinkedCatalog(), node.getLinkedCatalog(),
					node.isUseInherited(), false, (byte)0, node.getLinkedCatalogID());
		}else{
			if (((Resource)node).getResourceType() == 1)
				dynamicNodeType = 2;
			else dynamicNodeType = 1;
			dynamicNodeTable.addRecord(resPath, root, ((Resource)node).getRealDir(), 
					dynamicNodeType, ((Resource)node).isEnableArchivePolicy(), false, node.getAclID(), node.getDescription(), 
					0, node.isEnableLinkedCatalog(), node.getLinkedCatalog(),
					node.isUseInherited(), ((Resource)node).isEnableNLS(), ((Resource)node).getStatus(), node.getLinkedCatalogID());
		}
	}
	
	/**
	 * get all invalid dynamic nodes' absolute path.
	 * @param userName current login user imposed on these operation.
	 * @return vector containing all invalid dynamic nodes' paths.
	 * @throws NoPrivilegeException
	 */
	public Vector getAllInvalidDynamicNodes(String userName) throws NoPrivilegeException {
		try {
			securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if(ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}		
		// Collects paths from two sources: the resource-map table and the dynamic node table. A
		// dynamic record already collected from the first source is not checked again.
		Vector ret = new Vector();
		// search invalid ones in ResourceMapTable.
		Vector allResInMapTable = resMapTable.getAllResources();
		for (int i = 0; i < allResInMapTable.size(); i++) {
			String resPath = (String)allResInMapTable.elementAt(i);
			
			if (nodeAbsPathMap.get(toUpperCasePath(resPath)) != null)
				ret.addElement(resPath);
			else{
				try{
					Node node = getNodeByPath(resPath, userName);
					if (node == null)
						ret.addElement(resPath);
				}catch(UnknownResource e){
					ret.addElement(resPath);
				}
			}
		}
		// search invalid ones in DynamicNodeTable.
		Vector allDynamicNodeRecords = dynamicNodeTable.getAllRecords();
		for (int i = 0; i < allDynamicNodeRecords.size(); i++) {
			DynamicNodeRecord record = (DynamicNodeRecord)allDynamicNodeRecords.elementAt(i);
			String resPath = record.getName();
			if (ret.contains(resPath))
				continue;
			String root = record.getRoot();
			// A dynamic node record is invalid when its root path is gone or is not a folder, when
			// the root's directory or the node's file is missing, or when the file's path no
			// longer starts with the root's real path.
			if (nodeAbsPathMap.get(toUpperCasePath(root)) == null){
				ret.addElement(resPath);
			}else{
				Node node = nodeAbsPathMap.get(toUpperCasePath(root));
				if (node.getNodeType() != 1){
					ret.addElement(resPath);
				}else{
					String rootDir = ((Folder)node).getRealPath();
					File fd = new File(rootDir);
					String realPath = record.getrealPath();
					File f = new File(realPath);
					if (!fd.exists() || !f.exists() || !realPath.startsWith(rootDir))
						ret.addElement(resPath);					
				}
			}
		}		
		return ret;
	}
	
	/**
	 * delete invalid dynamic nodes.
	 * @param userName current login user imposed on these operation.
	 * @param nodeNames vector containing node names to be deleted.
	 * @throws NoPrivilegeException
	 */
	public void deleteInvalidDynamicNodes(String userName, Vector nodeNames) throws NoPrivilegeException {
		try {
			securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if(ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}	
		// Only names the caller asks for that also appear in the current invalid list are deleted.
		Vector invalidNodes = getAllInvalidDynamicNodes(userName);
		if (invalidNodes == null || invalidNodes.size() == 0 || nodeNames == null || nodeNames.size() == 0)
			return;		
		for (int i = 0; i < nodeNames.size(); i++) {
			String nodePath = (String)nodeNames.elementAt(i);
			if (invalidNodes.contains(nodePath))
				deleteInvalidDynamicNode(nodePath, userName);
		}
	}
	
	/**
	 * For a mapped path, results made from it are removed: by catalog for map type 2, by report
	 * otherwise. Each result's version node then goes through removeVersion with the user's
	 * permissions, followed by the map row. Finally the dynamic node record and its ACL are
	 * removed.
	 */
	private void deleteInvalidDynamicNode(String nodePath, String user) throws NoPrivilegeException{
		ResourceMapRecord mapRec = (ResourceMapRecord)resMapTable.getRecord(nodePath);
		if (mapRec != null){
			// remove from version server
			Vector results = null;
			if (mapRec.getResourceType() == 2){
				results = versionService.getResultByCatalog(mapRec.getResNumber());
				versionService.removeResultsByCatalog(mapRec.getResNumber());
			}else{
				results = versionService.getResultByReport(mapRec.getResNumber());
				versionService.removeVersions(mapRec.getResNumber(), 3);
			}
			// remove the version nodes of the results, then the resource mapping record.
			for (int i = 0; i < results.size(); i++) {
				ResultInfo rstInfo = (ResultInfo)results.elementAt(i);
				int resNum = rstInfo.getResID();
				int verNum = rstInfo.getVersionNumber();
				try {
					int verID = versionNodeTable.getRecord(resNum, verNum).getID();
					removeVersion(verID, user);
				} catch (SQLException e) {	
					ServiceLogger.logError(e.getMessage());					
				} catch (NoPrivilegeException e1) {
					throw new NoPrivilegeException(e1);
				}
			}			
			// The map row goes after its results, whose lookups use its number.
			resMapTable.deleteRecord(mapRec.getResNumber());
		}
		// The node is rebuilt from its saved record only so its ACL can be cleared.
		Node dNode = getDynamicNodeFromDB(nodePath);
		if (dNode != null){
			securityService.clearPermissions(dNode);
			dynamicNodeTable.deleteRecord(nodePath);
		}
	}	
	
	/**
	 * Rebuilds a transient node from its saved dynamic node record. Code 0 gives a folder, 2 a
	 * catalog, and other codes a report with a transient result. Returns null when no record
	 * exists.
	 */
	private Node getDynamicNodeFromDB(String nodePath)
	{
		Node ret=null;
		DynamicNodeRecord dNodeRec=(DynamicNodeRecord)dynamicNodeTable.getRecord(nodePath);
		ResourceNodeRecord resRecord=null;
		ResourceInfo resInfo=null;
		byte rscSubType=(byte)0;
		Resource result=null;
		if(dNodeRec!=null)
		{
			if(dNodeRec.getNodeType()==0)
			{
				FolderRecord fldRecord=new FolderRecord(-1,dNodeRec.getName(),"",null,-1,dNodeRec.getAclID(),
				dNodeRec.getDescription(),dNodeRec.getrealPath(),"",dNodeRec.getMaxVersionAmount(),true,dNodeRec.isEnableArchivePolicy(),false,true,
						dNodeRec.getEnableDefaultLinkedCatalog(),dNodeRec.getDefaultLinkedCatalog(),dNodeRec.getUsingInherited(),dNodeRec.getDefaultLinkedCatalogID());
				fldRecord.setIsDynamic(true);
				Folder folder=new FolderImpl(fldRecord);
				ret=folder;
			}
			else
			{
				if(dNodeRec.getNodeType()==2)
				{
					resRecord=new ResourceNodeRecord(-1,dNodeRec.getName(),"",null,-1,dNodeRec.getAclID(),
					dNodeRec.getDescription(),(byte)1,rscSubType,dNodeRec.getrealPath(),dNodeRec.getMaxVersionAmount(),true,dNodeRec.isEnableArchivePolicy(),false,null,false,-1);
					resInfo=new CatalogInfoImpl();
					((CatalogInfo)resInfo).setCatalog(dNodeRec.getrealPath());
				}
				else //Report
				{
					resInfo=new ReportInfoImpl();
					((ReportInfo)resInfo).setReportFile(dNodeRec.getrealPath());
					rscSubType=resInfo.getResourceSubType();
					resRecord=new ResourceNodeRecord(-1,dNodeRec.getName(),"",null,-1,dNodeRec.getAclID(),
					dNodeRec.getDescription(),(byte)2,rscSubType,dNodeRec.getrealPath(),dNodeRec.getMaxVersionAmount(),true,dNodeRec.isEnableArchivePolicy(),
							dNodeRec.getEnableDefaultLinkedCatalog(),dNodeRec.getDefaultLinkedCatalog(),dNodeRec.getUsingInherited(),null,dNodeRec.isEnableNLS(),dNodeRec.getStatus(),
							dNodeRec.getDefaultLinkedCatalogID());
						
						//level,acl and node_type should be set separately   
						ResourceNodeRecord rstRecord=new ResourceNodeRecord(-1,dNodeRec.getName(),null,null,-1,-1,
						"result of report from real path",(byte)3,rscSubType,"",0,false,true,false,null,false,-1);
						rstRecord.setIsDynamic(true);
						result=new ResourceImpl(rstRecord);
						((NodeImpl)result).setAbsolutePath(nodePath);
						
				}
				resRecord.setIsDynamic(true);
				Resource res=new ResourceImpl(resRecord);
				resInfo.setCreatedTime(System.currentTimeMillis());
				resInfo.setName(dNodeRec.getName());
				resInfo.setVersionNumber(1);
				((NodeImpl)res).setAbsolutePath(nodePath);
				((ResourceImpl)res).setEntity(resInfo);
				// Only report nodes (code 1) get the result child.
				if(dNodeRec.getNodeType()==1)
					res.setResult(result);
				ret=res;
				return ret;
			}
		}
		return ret;
	}
	
	public ResourceAliasManagerImpl getResourceAliasManager()
	{
		return resAliasManager;
	}
	
	/**
	 * Returns a clone, so the cached node stays untouched. For alias paths the clone carries the
	 * alias path and takes its last segment as name: "/Team/" becomes path "/Team" and name
	 * "Team".
	 */
	public Node checkNode(Node node,String nodePath,String userID)
	{
		String path=nodePath;
		if(path.length()>1 && path.endsWith("/"))
			path=path.substring(0,path.length()-1);
		NodeImpl ret=(NodeImpl)((NodeImpl)node).clone();
		if(resAliasManager.isAliasNode(path,userID) || resAliasManager.isAliasSubNode(path,userID))
		{
			ret.setAbsolutePath(path);
			ret.rename(path.substring(path.lastIndexOf("/")+1));
		}
		return ret;
	}
	
	/**
	 * Admin-only full tree of public folders and resources, without permission filtering; other
	 * users get null.
	 */
	public UITree getCompleteTree(String submitter)
	{
		if(!securityService.isAdminUser(submitter))
			return null;
		UITree ret=new UITree(null,null,"/Public Reports","Public Reports",String.valueOf(root.getNodeType()),null);
		UINode rootUINode=ret.getRoot();
		buildPublicResTree(root,rootUINode);
		return ret;
	}
	/**
	 * Includes resources as well as folders, and skips only the user folder root and the component
	 * library.
	 */
	private void buildPublicResTree(Node rootNode,UINode rootUINode)
	{
		if(rootNode.getNodeType()==1)
		{
			Vector children=((FolderImpl)rootNode).getChildren();
			int size=children.size();
			for(int i=0;i<size;i++)
			{
				NodeImpl toAddNode=(NodeImpl)children.elementAt(i);
				if(toAddNode.getAbsolutePath().equals("/USERFOLDERPATH") || 
						toAddNode.getAbsolutePath().equals("/COMPONENT_LIB"))
					continue;
				UINode addedNode=rootUINode.addChild(toAddNode.getAbsolutePath(),toAddNode.getName(),String.valueOf(toAddNode.getNodeType()),null);
				buildPublicResTree(toAddNode,addedNode);
			}
		}
	}
	/**
	 * Removes folders of users the security service no longer knows, acting as the system user. It
	 * does nothing unless automatic cleanup is configured.
	 */
	public void cleanupUserFolder()
	{
		if(ServerEnv.isAutoCleanupUserFolder())
		{
			Vector userFolders=getUserFolderRoot().getChildren();
			Enumeration e=userFolders.elements();
			while(e.hasMoreElements())
			{
				// Folder names under the user folder root are taken as user names.
				String userName=((Node)e.nextElement()).getName();
				try
				{
					securityService.getUser(userName);
				}catch(NoSuchUserException e1)
				{
					removeUserFolder(userName,"JReport_System_User");
				}
			}
		}
	}
	/**
	 * Upgrades report files of an older schema among the nodes in the path cache. In-place mode
	 * overwrites the file; otherwise the converted copy in the temp directory becomes a new
	 * version of the resource. Catalog files have their FML regenerated when needed. The return
	 * value is always null.
	 */
	@Override
	public String convertReports(String userID, boolean isConvertPublicReports,
			boolean isCovertUserReports, boolean isReplaceOldReports) {
		Converter converter=ConverterFactory.getConverter();
		String reportHome=ServerEnv.getReportHome();
		// Converted copies go to "temp/convertFilesInWebUI" under the report home, which is
		// created when missing.
		String convertFileTempDir=null;
		if(!reportHome.endsWith(File.separator))
		{
			convertFileTempDir=reportHome+File.separator+"temp"+File.separator+"convertFilesInWebUI";
		}
		else
		{
			convertFileTempDir=reportHome+"temp"+File.separator+"convertFilesInWebUI";
		}
		File convertFile=new File(convertFileTempDir);
		if(!convertFile.exists())
		{
			convertFile.mkdirs();
		}
		// Walks every node in the path cache; only resources are processed.
		Enumeration enu=nodeAbsPathMap.elements();
		while(enu.hasMoreElements())
		{
			Resource resource=null;
			Node node=(Node)enu.nextElement();
			int type=node.getNodeType();
			if(type==2){
				resource=(Resource)node;
			}else{
				continue;
			}
		    String path=node.getAbsolutePath();
		    ResourceInfo resInfo=resource.getEntity();
		    int resType=resInfo.getResourceType();
		    if(resType==2){
		    	String realPath=resInfo.getRealPath();
		    	// Reports without a catalog among their siblings are skipped.
		    	String catalogPath=getCatalogPath(resource);
		    	if(catalogPath==null)
		    	{
		    		continue;
		    	}
		    	boolean isPreviousReport=false;
		    	try {
		    		// Only files with these endings are tested for the old schema; any other file
		    		// counts as current and is skipped.
		    		if(realPath.endsWith(".cls")||realPath.endsWith(".cls.xml") || 
		    				realPath.endsWith(".rpt")||realPath.endsWith(".clx"))
		    		{
		    			isPreviousReport=converter.isPreviousReportSchema(realPath);
		    		}
				} catch (ReadFailureException e) {
					ServiceLogger.logError(e);
				} catch (JetRptReportIOException e) {
					ServiceLogger.logError(e);
				}
		    	if(!isPreviousReport)
		    	{
		    		continue;
		    	}
		    	// User-folder reports take this branch only when the user flag is set.
		    	if(isCovertUserReports && path.startsWith("/USERFOLDERPATH")){
		    		if(isReplaceOldReports){
		    			try {
							converter.convertRptSchema(catalogPath, realPath, realPath);
						} catch (ReadFailureException e) {
							ServiceLogger.logError(e);
						} catch (UniverseFileException e) {
							ServiceLogger.logError(e);
						} catch (JUpgradeNotSupportedException e) {
							ServiceLogger.logError(e);
						} catch (WriteFailureException e) {
							ServiceLogger.logError(e);
						}
		    		}else{
		    			// The copy is named after the node's last path segment.
		    			String fileName=new File(path).getName();
		    			String convertFileName=convertFileTempDir+File.separator+fileName;
		    			try {
							converter.convertRptSchema(catalogPath, realPath, convertFileName);
						} catch (ReadFailureException e) {
							ServiceLogger.logError(e);
							continue;
						} catch (UniverseFileException e) {
							ServiceLogger.logError(e);
							continue;
						} catch (JUpgradeNotSupportedException e) {
							ServiceLogger.logError(e);
							continue;
						} catch (WriteFailureException e) {
							ServiceLogger.logError(e);
							continue;
						}
			    		// A request table like an upload of node type 0 (report) from the
			    		// converted file builds the new entity.
			    		ResourceInfo newResInfo=null;
			    		Hashtable resHT=new Hashtable();
			    		resHT.put("jrs.node_name",resource.getName());
			    		resHT.put("jrs.deploy_from_file",convertFileName);
			    		resHT.put("jrs.node_type",String.valueOf(0));
						try {
							newResInfo = ResourceToolkit.createResourceInfo(resHT, userID, null,false,this);
						} catch (UnknownResource e) {
							ServiceLogger.logError(e);
							continue;
						}
			    		addVersion(resource,newResInfo,userID,null,"converted report","","","");
		    		}
		    	}else if(isConvertPublicReports){
		    		if(isReplaceOldReports){
		    			try {
							converter.convertRptSchema(catalogPath, realPath, realPath);
						} catch (ReadFailureException e) {
							ServiceLogger.logError(e);
						} catch (UniverseFileException e) {
							ServiceLogger.logError(e);
						} catch (JUpgradeNotSupportedException e) {
							ServiceLogger.logError(e);
						} catch (WriteFailureException e) {
							ServiceLogger.logError(e);
						}	
			    	}else{
			    		String fileName=new File(path).getName();
		    			String convertFileName=convertFileTempDir+File.separator+fileName;
		    			try {
							converter.convertRptSchema(catalogPath, realPath, convertFileName);
						} catch (ReadFailureException e) {
							ServiceLogger.logError(e);
							continue;
						} catch (UniverseFileException e) {
							ServiceLogger.logError(e);
							continue;
						} catch (JUpgradeNotSupportedException e) {
							ServiceLogger.logError(e);
							continue;
						} catch (WriteFailureException e) {
							ServiceLogger.logError(e);
							continue;
						}
			    		ResourceInfo newResInfo=null;
			    		Hashtable resHT=new Hashtable();
			    		resHT.put("jrs.node_name",resource.getName());
			    		resHT.put("jrs.deploy_from_file",convertFileName);
			    		resHT.put("jrs.node_type",String.valueOf(0));
						try {
							newResInfo = ResourceToolkit.createResourceInfo(resHT, userID, null,false,this);
						} catch (UnknownResource e) {
							ServiceLogger.logError(e);
							continue;
						}
			    		addVersion(resource,newResInfo,userID,null,"converted report","","","");
			    	}
		    	}
		    }else if(resType==1){
		    	// The catalog's real path is split at the last separator into its directory, with
		    	// trailing separator, and its file name.
		    	String cat=resInfo.getRealPath();
		    	int index=cat.lastIndexOf(File.separator);
		    	String cataPath=cat.substring(0,index+1);
		    	String cataName=cat.substring(index+1);
		    	try {
					if(ServerUtil.needCompileFml(cataPath,cataName))
					{
						ServerUtil.saveCatFml(cataPath, cataName);
					}
				} catch (ReadFailureException e) {
					ServiceLogger.logError(e);
				} catch (UniverseFileException e) {
					ServiceLogger.logError(e);
				} catch (FMLFileException e) {
					ServiceLogger.logError(e);
				} catch (WriteFailureException e) {
					ServiceLogger.logError(e);
				}
		    }
		}
		return null;
	}
	/**
	 * Real path of the first catalog among the resource's siblings, or null when there is none.
	 */
	private String getCatalogPath(Resource resource) {
		Node folderNode=resource.getParent();
		Folder folder=null;
		int type=folderNode.getNodeType();
		if(type==1)
		{
			folder=(Folder)folderNode;
		}
		Vector vec=folder.getChildren();
		for(int i=0;i<vec.size();i++)
		{
			Node node=(Node)vec.elementAt(i);
			int nodeType=node.getNodeType();
			if(nodeType==2)
			{
				Resource child=(Resource)node;
				ResourceInfo resInfo=child.getEntity();
				int resType=resInfo.getResourceType();
				if(resType==1){
					return resInfo.getRealPath();
				}
			}
		}
		return null;
	}
	/**
	 * Climbs the parents until one defines its own catalog. The root, the user's own folder, or a
	 * node without parent give the server default when linking is enabled. A parent without linked
	 * catalogs gives null, a parent with its own catalog gives that catalog, and an inheriting
	 * parent continues upward.
	 */
	public String getInheritedLinkedCatalog(Node node,String userName) {
		String ret=null;
		// For user folders toUpperCasePath keeps the case, and the comparison below ignores case
		// anyway.
		String userPath=toUpperCasePath("/USERFOLDERPATH/"+userName);
		Node parent=node.getParent();
		if(node.isRoot() || node.getAbsolutePath().equalsIgnoreCase(userPath) || parent==null)
		{
			if(ServerEnv.isEnableLinkedCatalog())
				ret=ServerEnv.getLinkedCatalog();
			return ret;
		}
		if((!parent.isEnableLinkedCatalog()))
		{
			return ret;
		}
		else{
			if(!parent.isUseInherited())
			{
				ret=parent.getLinkedCatalog();
				return ret;
			}else{
				return getInheritedLinkedCatalog(parent,userName);
			}
		}
	}
	
	public boolean isCatalogLinked(String userID,String path)
	{
		// The server-wide default catalog counts as linked when it is enabled.
		if(ServerEnv.isEnableLinkedCatalog() && ServerEnv.getLinkedCatalog().equalsIgnoreCase(path))
		{
			return true;
		}
		Node node=null;
		try {
			node=getNodeByPath(path);
			if(node==null || node.getNodeType()!=2)
			{
				return false;
			}
			Resource resource=(Resource)node;
			if(resource.getResourceType()!=1)
			{
				return false;
			}
		} catch (UnknownResource e1) {
			return false;
		}
			
		try {
			// Otherwise a catalog counts as linked when at least one node refers to its ID.
			Vector nodeIDs=nodeTable.getAllNodeIDsByLinkCatalogID(node.getID());
			if(nodeIDs==null || nodeIDs.size()<=0)
			{
				return false;
			}else{
				return true;
			}
		} catch (SQLException e) {
			ServiceLogger.logError(e.getMessage(),3);
			return false;
		}
	}
	
	/**
	 * Refreshes a node's linked catalog path from its stored catalog ID, for example after the
	 * catalog was renamed. Nodes that inherit or have linking disabled, and IDs that no longer
	 * resolve, are left alone.
	 */
	public void checkLinkedCatalog(NodeImpl node) {
		if(!node.isEnableLinkedCatalog() || node.isUseInherited())
			return;
		int catalogID=node.getLinkedCatalogID();
		if(catalogID!=-1)
		{
			String catalog=getPathByID(catalogID);
			if(catalog!=null && !catalog.equalsIgnoreCase(node.getLinkedCatalog()))
			{
				node.setLinkedCatalog(catalog,catalogID);
				nodeTable.updateLinkedCatalogProps(node.getID(),node.isEnableLinkedCatalog(),catalog,node.isUseInherited(),catalogID);
				updateNodeRecord(node);
			}
		}
	}
	
	/**
	 * Widens each permission string in the three tables to nine flags by copying the old flags and
	 * adding a ninth. The result is stored on the path and version as the system user. "10010000"
	 * becomes "100100001". Null tables become empty tables.
	 */
	private void upgradePermission(String path, int versionNumber,
			Hashtable[] permissions) {
	
		Hashtable newPermissions[] = new Hashtable[3];
		newPermissions[0] = new Hashtable();
		newPermissions[1] = new Hashtable();
		newPermissions[2] = new Hashtable();
		if (null != permissions[0]) {
			Enumeration users = permissions[0].keys();
			while (users.hasMoreElements()) {
				String user = (String) users.nextElement();
				String permissionString = (String) permissions[0].get(user);
				char[] permission = permissionString.toCharArray();
				char[] newPermission = new char[9];
				for (int i = 0; i < permission.length; i++) {
					newPermission[i] = permission[i];
				}
				// the ninth flag follows the fourth one
				newPermission[8] = (permission[3] == '1') ? '1' : '0';
				String newPermissionString = new String(newPermission);
				newPermissions[0].put(user, newPermissionString);
			}
		}
		if (null != permissions[1]) {
			Enumeration users = permissions[1].keys();
			while (users.hasMoreElements()) {
				String user = (String) users.nextElement();
				String permissionString = (String) permissions[1].get(user);
				char[] permission = permissionString.toCharArray();
				char[] newPermission = new char[9];
				for (int i = 0; i < permission.length; i++) {
					newPermission[i] = permission[i];
				}
				// the ninth flag follows the fourth one
				newPermission[8] = (permission[3] == '1') ? '1' : '0';
				String newPermissionString = new String(newPermission);
				newPermissions[1].put(user, newPermissionString);
			}
		}
		if (null != permissions[2]) {
			Enumeration users = permissions[2].keys();
			while (users.hasMoreElements()) {
				String user = (String) users.nextElement();
				String permissionString = (String) permissions[2].get(user);
				char[] permission = permissionString.toCharArray();
				char[] newPermission = new char[9];
				for (int i = 0; i < permission.length; i++) {
					newPermission[i] = permission[i];
				}
				// the ninth flag follows the fourth one
				newPermission[8] = (permission[3] == '1') ? '1' : '0';
				String newPermissionString = new String(newPermission);
				newPermissions[2].put(user, newPermissionString);
			}
		}
		
		try {
			// Any failure, a missing path included, is only logged.
			setPermissions(path, versionNumber, newPermissions, "JReport_System_User");
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		
		
	}
	/**
	 * Same widening as the path variant, applied directly to the node's ACL.
	 */
	private void upgradePermission(Node node, Hashtable[] permissions) {
		
		Hashtable newPermissions[] = new Hashtable[3];
		newPermissions[0] = new Hashtable();
		newPermissions[1] = new Hashtable();
		newPermissions[2] = new Hashtable();
		if (null != permissions[0]) {
			Enumeration users = permissions[0].keys();
			while (users.hasMoreElements()) {
				String user = (String) users.nextElement();
				String permissionString = (String) permissions[0].get(user);
				char[] permission = permissionString.toCharArray();
				char[] newPermission = new char[9];
				for (int i = 0; i < permission.length; i++) {
					newPermission[i] = permission[i];
				}
				// the ninth flag follows the fourth one
				newPermission[8] = (permission[3] == '1') ? '1' : '0';
				String newPermissionString = new String(newPermission);
				newPermissions[0].put(user, newPermissionString);
			}
		}
		if (null != permissions[1]) {
			Enumeration users = permissions[1].keys();
			while (users.hasMoreElements()) {
				String user = (String) users.nextElement();
				String permissionString = (String) permissions[1].get(user);
				char[] permission = permissionString.toCharArray();
				char[] newPermission = new char[9];
				for (int i = 0; i < permission.length; i++) {
					newPermission[i] = permission[i];
				}
				// the ninth flag follows the fourth one
				newPermission[8] = (permission[3] == '1') ? '1' : '0';
				String newPermissionString = new String(newPermission);
				newPermissions[1].put(user, newPermissionString);
			}
		}
		if (null != permissions[2]) {
			Enumeration users = permissions[2].keys();
			while (users.hasMoreElements()) {
				String user = (String) users.nextElement();
				String permissionString = (String) permissions[2].get(user);
				char[] permission = permissionString.toCharArray();
				char[] newPermission = new char[9];
				for (int i = 0; i < permission.length; i++) {
					newPermission[i] = permission[i];
				}
				// the ninth flag follows the fourth one
				newPermission[8] = (permission[3] == '1') ? '1' : '0';
				String newPermissionString = new String(newPermission);
				newPermissions[2].put(user, newPermissionString);
			}
		}
		
		try {
			setPermissions(node, "JReport_System_User", newPermissions);
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		
		
	}
	/**
	 * Walks the subtree and upgrades the permissions of every report of sub-type 3 that has
	 * permission tables.
	 */
	private void upgradeDashboardPermissions(Folder root) {
		Vector<Node> children = root.getChildren();
		Node node = null;
		Iterator<Node> iterator = children.iterator();
		while (iterator.hasNext()) {
			Node child = iterator.next();
			if (child.getNodeType() == 2) {
				if (((Resource)child).getResourceType() == 2) {
					
					if (((Resource)child).getResourceSubType() == 3) {
						try {
							Hashtable[] permissions = securityService.getPermissions(child);
							if(null != permissions)
								upgradePermission(child, permissions);
						} catch (Exception e) {
							ServiceLogger.logError(e);
						}
					} 
				}	
			}
			if (child.getNodeType() == 1) {
				upgradeDashboardPermissions((Folder)child);
			}
		}
		
	}


    public void upgradeDashboardPermission() {
        // Runs once: the update-table flag "dashboard_using_exec&edit" is set after the first
        // pass, and later calls skip it. At the top level only the root's public children are
        // walked.
        if (!updateTable.isUpdating("dashboard_using_exec&edit")) {
            Vector<Node> children = ((FolderImpl)getRoot()).getPublicChildren();
            for (Node child : children) {
                if (child.getNodeType() == 2 && ((Resource) child).getResourceType() == 2) {
                    if (((Resource) child).getResourceSubType() == 3) {
                        try {
                            Hashtable[] permissions = securityService.getPermissions(child);
                            if (null != permissions) upgradePermission(child, permissions);
                        }catch(Exception e) {
                            ServiceLogger.logError(e);
                        }
                    }
                }
                if (child.getNodeType() == 1) {
                    upgradeDashboardPermissions((Folder) child);
                }
            }

            updateTable.setUpdateDetails("dashboard_using_exec&edit", true);
        }
    }


    /**
     * One-time pass over the component library, guarded by the "linkedcatalog_usingid" flag.
     */
    public void upgradeLinkedCatalogIDForLC() {
        if (!updateTable.isUpdating("linkedcatalog_usingid")) {
            upgradeLinkedCatalogID(getLCRoot());
            updateTable.setUpdateDetails("linkedcatalog_usingid", true);
        }   	
    }


    /**
     * Each non-folder child without linking enabled is linked, by path and ID, to the first
     * catalog of its folder; sub-folders recurse with their own first catalog. Only the node table
     * row is written.
     */
    private void upgradeLinkedCatalogID(Folder root)
   	{
        Vector<Node> children = root.getChildren();
        // the first catalog of the folder becomes the linked catalog of its siblings
        Node catalog = null;
        for (Node child : children) {
        	if (child.getNodeType() == 2 && ((Resource)child).getResourceType() == 1) {
        		catalog = child;
        		break;
        	}
        }
        	
        for (Node child : children) {
        	if (child == catalog) {
        		continue;
        	}
        	if (child.getNodeType() == 1) {
        		upgradeLinkedCatalogID((Folder) child);
        	} else {
        		if (!child.isEnableLinkedCatalog()) {
	        		child.setEnableLinkedCatalog(true);
	        		String catName = null;
	        		int catID = -1;
	        		if (catalog != null) {
	        			catName = catalog.getAbsolutePath();
	        			catID = catalog.getID();
	        		} else {
	                    // A folder without a catalog still enables linking on its children, with
	                    // path null and ID -1, and logs an error.
	                    ServiceLogger.logError(3620032, new Object[] {child.getAbsolutePath()}, 3);
	        		}
	
	        		child.setLinkedCatalog(catName, catID);
	        		child.setUseInherited(false);
	        		nodeTable.updateLinkedCatalogProps(child.getID(), true, catName, false, catID);
	        	}
        	}
        }
    }
    
    
    /**
     * Reads the linked-catalog settings from the request and applies all of them when any differs,
     * returning whether it did. A null catalog path is not compared by name, but it resolves to ID
     * -1, so a node linked by ID counts as changed. The same enable flag, path, ID and inherit
     * flag as stored give false.
     */
    private boolean setDefaultLinkedCatalogProps(Node node, Hashtable htProps) {
        boolean changed = false;
        boolean isEnableLinkedCatalog = CSUtil.getBoolean((String)htProps.get("jrs.enable.linked.catalog"), false);
        String linkedCatalog = (String)htProps.get("jrs.linked.catalog");
        boolean isUseInherited = CSUtil.getBoolean((String)htProps.get("jrs.is.use.inherited"), false);
        int linkedCatalogID = getIDByPath(linkedCatalog);
        if (isEnableLinkedCatalog != node.isEnableLinkedCatalog() 
        	|| (linkedCatalogID != node.getLinkedCatalogID()) 
        	|| ((linkedCatalog != null) && (!linkedCatalog.equalsIgnoreCase(node.getLinkedCatalog())))
        	|| (isUseInherited != node.isUseInherited())) {
        	changed = true;
        	node.setEnableLinkedCatalog(isEnableLinkedCatalog);
        	node.setLinkedCatalog(linkedCatalog, linkedCatalogID);
        	node.setUseInherited(isUseInherited);    
        }
        return changed;
    }


    
    /**
     * Marks one result format as viewed, for a report's result version or for a result resource.
     * Report paths reached through an alias are mapped to the alias form of the result path. Other
     * node types, and reports without a result, change nothing.
     */
    public void setResultVersionViewed(String userID, String resourcePath, int versionNumber, String reportSheet, int format)
        throws NoPrivilegeException, UnknownResource {
        Node node = getNodeByPath(resourcePath, userID);
        if (node != null && node.getNodeType() == 2) {
            Resource resource = (Resource)node;
            Version version = null;
            int resourceID = 0;
            if (resource.getResourceType() == 2 && resource.getResult() != null) {
                Resource result = resource.getResult();
                String resultPath = result.getAbsolutePath();
                if (getResourceAliasManager().isAliasNode(resourcePath, userID) || getResourceAliasManager().isAliasSubNode(resourcePath, userID)) {
                    // Alias "/Team/a.rpt" for "/Reports/a.rpt", with result path
                    // "/Reports/a.rpt/result", gives "/Team/a.rpt/result".
                    resultPath = resourcePath + resultPath.substring(resource.getAbsolutePath().length());
                }
                
                if (!resource.isDynamic()) {
                    version = getVersion(resultPath, versionNumber, userID);
                    resourceID = result.getID();
                } else {
                    version = getVersion(resource.getResult(), versionNumber, userID);
                    // Dynamic results are tracked by path, with resource ID -1.
                    resourceID = -1;
                }
            } else if (resource.getResourceType() == 3) {
                version = getVersion(resourcePath, versionNumber, userID);
                resourceID = resource.getID();
            } 
            
            // 0 means neither branch above applied, so nothing is updated.
            if (resourceID != 0) {
            	ResultVersionRecord verRec = (ResultVersionRecord)version.toVersionRecord(this, userID);
            	Hashtable results = verRec.getAllReportResultFiles();
            	JRResultFiles resultFile;
            	// A sheet name selects that sheet's result files; without one, the record's
            	// combined files are used.
            	if (reportSheet != null) {
            		resultFile = (JRResultFiles)results.get(reportSheet);
            	} else {
            		resultFile = (JRResultFiles)verRec.getAllResultFiles();
            	}
            	if (resultFile != null) {
            		resultFile.setFormatViewed(JRResultFiles.getFormat(format));
            		versionService.updateViewedFormats(resourceID, resource.getAbsolutePath(), versionNumber, reportSheet, resultFile.getFormatViewedStatus());
            	}
            }
        }
    }
    
    
    /**
     * For each enabled field present in the request, writes the value found under key
     * "CUSTOM_FIELD_" plus the field name encoded with HttpUtil.encodeEsc. Everything runs in one
     * transaction that is rolled back and logged on any error. Fields absent from the request are
     * left unchanged.
     */
    public void saveCustomFieldValues(Hashtable htProps, Node node) {
        CustomFieldValueDAO dao = CustomFieldValueDAO.getInstance();
        CustomFieldDAO fieldDao = CustomFieldDAO.getInstance();
        Connection conn = null;

        try {
            conn = dao.getConnection();
            conn.setAutoCommit(false);

            List fieldNames = fieldDao.getEnabledFieldNames(conn);
            int size = (fieldNames == null) ? 0 : fieldNames.size();
            // One model object is reused for all fields, and each save sees the field ID and value
            // just set on it.
            CustomFieldValueModel model = new CustomFieldValueModel();
            String fieldName, key, value;
            for (int i = 0; i < size; i ++) {
                fieldName = (String) fieldNames.get(i);
                key = "CUSTOM_FIELD_" + HttpUtil.encodeEsc(fieldName);
                value = (String) htProps.get(key);
                if (value != null) {
                    model.setNodeId(node.getID());
                    model.setNodeRealPath(node.getAbsolutePath());
                    CustomFieldModel fieldModel = fieldDao.getFieldByName(conn, fieldName);
                    if (fieldModel != null) {
                        model.setFieldId(fieldModel.getId());
                    }
                    model.setValue(value);

                    dao.save(conn, model);
                }
            }

            // Committed once, after every field was saved.
            conn.commit();
        } catch(Exception e) {
            ServiceLogger.logError(e, 3);
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException iglore) {
                ServiceLogger.logError(iglore, 3);
            }
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException iglore) {
                    ServiceLogger.logError(iglore, 3);
                }
            }
        }
    }

    /**
     * Deletes all custom values of the node in one transaction. Nodes without an ID (-1,
     * transient) are matched by path. Errors roll the transaction back, and the failure itself is
     * not logged.
     */
    public void deleteCustomFieldValues(Node node) {
        CustomFieldValueDAO dao = CustomFieldValueDAO.getInstance();
        Connection conn = null;

        try {
            conn = dao.getConnection();
            conn.setAutoCommit(false);

            int nodeId = node.getID();
            if (nodeId == -1) {
                dao.deleteByNodeRealPath(conn, node.getAbsolutePath());
            } else {
                dao.deleteByNodeId(conn, nodeId);
            }
            conn.commit();
        } catch(Exception e) {
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException iglore) {
                ServiceLogger.logError(iglore, 3);
            }
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException iglore) {
                    ServiceLogger.logError(iglore, 3);
                }
            }
        }
    }

    /**
     * Returns null when the names cannot be read.
     */
    @Override
    public Vector getEnabledCustomFieldNames() {
        CustomFieldDAO dao = CustomFieldDAO.getInstance();
        Connection conn = null;
        try {
            conn = dao.getConnection();
            return dao.getEnabledFieldNames(conn);
        } catch (Exception e) {
            ServiceLogger.logError(e, 3);
            return null;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException iglore) {
                    ServiceLogger.logError(iglore, 3);
                }
            }
        }        
    }

    /**
     * Returns the live cache, not a copy.
     */
    public Map<Integer, Node> getNodeIdMap() {
        return nodeIdMap;
    }

    /**
     * Returns the node previously cached under the key, or null.
     */
    private Node cache(String absPath, Node node) {
        return nodeAbsPathMap.put(absPath, node);
    }

    private Node cache(Integer id, Node node) {
        return nodeIdMap.put(id, node);
    }

    private Node removeCache(String absPath) {
        return nodeAbsPathMap.remove(absPath);
    }

    private Node removeCache(Integer id) {
        return nodeIdMap.remove(id);
    }

    /**
     * Loads every folder row, then every resource row, into the shared map by ID. Version rows are
     * not loaded here.
     */
    private void initNodeRecordMap() throws SQLException, ClusterException {
        ServiceLogger.logDebug(6690054, 6);
        Vector<NodeRecord> folderRecords = folderTable.getAllFolders();
        for (NodeRecord nodeRecord : folderRecords) {
            ServiceLogger.logDebug(6690055, new Object[] {nodeRecord}, 6);
            nodeRecordMap.put(Integer.valueOf(nodeRecord.getID()), nodeRecord);
        }

        Vector<NodeRecord> resourceRecords = resourceNodeTable.getAllResources();
        for (NodeRecord nodeRecord : resourceRecords) {
            ServiceLogger.logDebug(6690055, new Object[] {nodeRecord}, 6);
            nodeRecordMap.put(Integer.valueOf(nodeRecord.getID()), nodeRecord);
        }
        ServiceLogger.logDebug(6690055, 6);
    }

    /**
     * The first pass turns each shared record into a node and caches it by ID; resources get their
     * latest entity, and the first folder flagged as root becomes root. The second pass links each
     * unlinked node to its parent, which also caches it by path. Then the root's real path and
     * default ACL are applied.
     */
    private void initNodeMap() throws SQLException {
        ServiceLogger.logDebug(6690057, 6);
        Iterator<Integer> recordIds = nodeRecordMap.keySet().iterator();
        while (recordIds.hasNext()) {
            Integer nodeID = recordIds.next();
            NodeRecord record = nodeRecordMap.get(nodeID);
            if (record instanceof ResourceNodeRecord) {
                ResourceNodeRecord resourceRecord = (ResourceNodeRecord) record;
                ResourceImpl resourceNode = new ResourceImpl(resourceRecord);
                ResourceInfo resourceInfo = versionService.getLatestVersion(nodeID, resourceRecord.getResourceType());
                resourceNode.setEntity(resourceInfo);
                cache(nodeID, resourceNode);
            } else if (record instanceof FolderRecord) {
                FolderRecord folderRecord = (FolderRecord) record;
                FolderImpl folderNode = new FolderImpl(folderRecord);
                cache(nodeID, folderNode);
                // Set only when no root exists yet, so a root already held by this manager is
                // kept.
                if (root == null && folderNode.isRoot()) {
                    root = folderNode;
                }
            }
        }

        Iterator<Integer> ids = nodeIdMap.keySet().iterator();
        while (ids.hasNext()) {
            Integer id = ids.next();
            NodeImpl node = (NodeImpl) nodeIdMap.get(id);
            // setParent may already have linked this node while linking one of its descendants, so
            // nodes that are already linked are skipped.
            if (node.getParent() == null) {
                NodeImpl parentNode = (NodeImpl) nodeIdMap.get(node.getParentID());
                setParent(node, parentNode);
            }
        }

        if (root != null) setInstallRootRealPath();
        // -1: the root has no ACL yet
        if (root != null && root.getAclID() == -1) root.setAclID(securityService.getDefaultAclID());

        ServiceLogger.logDebug(6690058, 6);
    }

}
