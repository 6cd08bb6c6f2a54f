package jet.server.jrc.resource;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.cs.CSUtil;
import jet.server.api.ResultVersionRecord;
import jet.server.api.cluster.ClusterException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.dao.CustomFieldDAO;
import jet.server.db.dao.CustomFieldValueDAO;
import jet.server.db.model.CustomFieldModel;
import jet.server.db.model.CustomFieldValueModel;
import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.FolderTable;
import jet.server.db.resource.NodeRecord;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.db.resource.ResourceNodeTable;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.Version;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.UserFolderListener;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRResultFiles;

/**
 * Holds the node tree in memory: nodes by ID and by absolute path, plus the cluster-shared map of
 * raw node records they are built from.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager, UserFolderListener, Runnable {
    private VersionService versionService;
    private SecurityService securityService;
    public NodeTable nodeTable = null;
    private FolderTable folderTable = null;
    private UpdateDetailsTable updateTable = null;
    private ResourceNodeTable resourceNodeTable = null;

    private Map<Integer, Node> nodeIdMap;
    private Hashtable<String, Node> nodeAbsPathMap;
    private ClusterMap<Integer, NodeRecord> nodeRecordMap;

    private Folder root;


    public void upgradeDashboardPermission() {
        // Runs once per installation: the flag is set after the walk even when single permission
        // upgrades fail, since those failures are only logged.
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
                // Checked separately from the resource test, so every public folder is passed on,
                // whatever its type values.
                if (child.getNodeType() == 1) {
                    upgradeDashboardPermissions((Folder) child);
                }
            }

            updateTable.setUpdateDetails("dashboard_using_exec&edit", true);
        }
    }


    public void upgradeLinkedCatalogIDForLC() {
        // Runs once; the flag is set only after the whole catalog tree has been walked.
        if (!updateTable.isUpdating("linkedcatalog_usingid")) {
            upgradeLinkedCatalogID(getLCRoot());
            updateTable.setUpdateDetails("linkedcatalog_usingid", true);
        }   	
    }


    /**
     * Each folder uses its own first catalog; subfolders never inherit the parent folder's
     * catalog.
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
        		// Nodes that already have a linked catalog are left as they are, so a repeated
        		// walk does not overwrite them.
        		if (!child.isEnableLinkedCatalog()) {
	        		child.setEnableLinkedCatalog(true);
	        		String catName = null;
	        		int catID = -1;
	        		// With no catalog in the folder, linking is still enabled, but with a null
	        		// name and ID -1, and an error is logged for the node.
	        		if (catalog != null) {
	        			catName = catalog.getAbsolutePath();
	        			catID = catalog.getID();
	        		} else {
	                    ServiceLogger.logError(3620032, new Object[] {child.getAbsolutePath()}, 3);
	        		}
	
	        		child.setLinkedCatalog(catName, catID);
	        		child.setUseInherited(false);
	        		// Persists the same values just set in memory, with use-inherited off.
	        		nodeTable.updateLinkedCatalogProps(child.getID(), true, catName, false, catID);
	        	}
        	}
        }
    }
    
    
    /**
     * Returns true only when one of the four properties differs; missing boolean properties count
     * as false. A null path skips the name check, but its looked-up ID is still compared. All
     * three setters run together.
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
     * Records the viewed format only for a report with a result or for a type-3 resource; any
     * other node leaves resourceID 0 and nothing is written.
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
                    // Rebuilds the result path under the alias. Example: resource "/r/rep", result
                    // "/r/rep/v", alias "/al" gives "/al/v".
                    resultPath = resourcePath + resultPath.substring(resource.getAbsolutePath().length());
                }
                
                if (!resource.isDynamic()) {
                    version = getVersion(resultPath, versionNumber, userID);
                    resourceID = result.getID();
                } else {
                    version = getVersion(resource.getResult(), versionNumber, userID);
                    // A dynamic result is marked with ID -1 and its version is read from the
                    // result object, not from a path.
                    resourceID = -1;
                }
            } else if (resource.getResourceType() == 3) {
                version = getVersion(resourcePath, versionNumber, userID);
                resourceID = resource.getID();
            } 
            
            if (resourceID != 0) {
            	ResultVersionRecord verRec = (ResultVersionRecord)version.toVersionRecord(this, userID);
            	Hashtable results = verRec.getAllReportResultFiles();
            	JRResultFiles resultFile;
            	// A null sheet selects the combined result files; a sheet name with no entry
            	// leaves resultFile null and nothing is updated.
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
     * All values are saved in one transaction. Fields whose "CUSTOM_FIELD_" key is absent are
     * skipped, not cleared. Any exception rolls back every save and is not rethrown.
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
            // One model object is reused for every field saved in the loop.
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

    public void deleteCustomFieldValues(Node node) {
        CustomFieldValueDAO dao = CustomFieldValueDAO.getInstance();
        Connection conn = null;

        try {
            conn = dao.getConnection();
            conn.setAutoCommit(false);

            int nodeId = node.getID();
            // ID -1 means the node has no stored ID, so its values are matched by absolute path.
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
     * Returns null on any failure; the connection is closed after the names have been read.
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
     * Folders are loaded before resources; a resource record with the same ID as a folder replaces
     * the folder in the map.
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
     * Two passes: every node is built and cached before any parent is linked, so a parent is found
     * whatever order the record map yields IDs in.
     */
    private void initNodeMap() throws SQLException {
        ServiceLogger.logDebug(6690057, 6);
        Iterator<Integer> recordIds = nodeRecordMap.keySet().iterator();
        while (recordIds.hasNext()) {
            Integer nodeID = recordIds.next();
            NodeRecord record = (NodeRecord)nodeRecordMap.get(nodeID);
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
                // Only the first folder flagged as root is kept; later root folders are still
                // cached but never become the root.
                if (root == null && folderNode.isRoot()) {
                    root = folderNode;
                }
            }
        }

        Iterator<Integer> ids = nodeIdMap.keySet().iterator();
        while (ids.hasNext()) {
            Integer id = ids.next();
            NodeImpl node = (NodeImpl) nodeIdMap.get(id);
            // Only unlinked nodes are given a parent; the lookup returns null when the parent ID
            // is not in the map.
            if (node.getParent() == null) {
                NodeImpl parentNode = (NodeImpl) nodeIdMap.get(node.getParentID());
                setParent(node, parentNode);
            }
        }

        // The install root path needs a root, so it is skipped when no root folder was loaded.
        if (root != null) setInstallRootRealPath();
        // -1: the root has no ACL yet
        if (root != null && root.getAclID() == -1) root.setAclID(securityService.getDefaultAclID());

        ServiceLogger.logDebug(6690058, 6);
    }

}
