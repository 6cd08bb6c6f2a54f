package jet.server.jrc.resource;

import java.io.File;
import java.security.acl.Permission;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.resource.DynamicNodeRecord;
import jet.server.db.resource.DynamicNodeTable;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceMapRecord;
import jet.server.db.resource.ResourceMapTable;
import jet.server.db.resource.VersionNodeTable;
import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.ResultInfo;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.JRVersionService;
import jet.server.jrc.security.PermissionSet;
import jet.server.jrc.security.ResourceProtector;
import jet.server.log.ServiceLogger;

/**
 * Manages the resource tree, its permissions and its dynamic node records. Cached nodes are keyed
 * by the path that toUpperCasePath returns.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager, UserFolderListener, Runnable{
	// services and protector
	private VersionService versionService;
	private SecurityService securityService;
	private ResourceProtector protector = null;

	// database table for nodes 
	public NodeTable nodeTable = null;
	private DynamicNodeTable dynamicNodeTable = null;
	private ResourceMapTable resMapTable = null;
	public VersionNodeTable versionNodeTable = null;

	// hashtable for caching nodes by absolute path
	private Hashtable<String, Node> nodeAbsPathMap;

	private Folder root;
	
	private Thread thread = null;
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
		String path = node.getAbsolutePath();
		String lcUserFolderPath = "/COMPONENT_LIB/USERFOLDERPATH";
		// Denies access to another user's folder. Under /USERFOLDERPATH/ this applies only to
		// non-system users. Under the component library copy it applies to every user, system
		// users included.
		if ((user!=null && !user.isSystemUser() && path.startsWith("/USERFOLDERPATH/") &&
				!path.startsWith("/USERFOLDERPATH/" + user.getName()))			 
			|| (path.startsWith(lcUserFolderPath) && !path.startsWith(lcUserFolderPath + "/" + user.getName()) )){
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
			// Inside the component library, a READ request is also granted when the user holds
			// VISIBLE.
			if (!ret && permission.equals(JPermissionImpl.READ) && isLCNode(node)){
				ret = securityService.checkPermission(node, user.getName(), JPermissionImpl.VISIBLE);				
			}
			ServiceLogger.logDebug(6620009,String.valueOf(ret),6);
			return ret;
		}
	}
	
	private boolean isLCNode(Node node){
		String path;
		path = node.getAbsolutePath();
		// The exact-match test plus the trailing-slash test keep a sibling such as
		// "/COMPONENT_LIBX" from matching.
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
		try{
			Node node = getNodeByPath(path,userName);
			// Type 1 nodes are folders and type 2 nodes are resources. Other types, and any
			// exception, give null.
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
		ServiceLogger.logDebug(6620007,new Object[]{path,new Integer(versionNumber),userName},6);
		if(permissions!=null){
			for(int i=0;i<permissions.length;i++)
				ServiceLogger.logDebug(6620010,new Object[]{new Integer(i),permissions[i]},6);
		}
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			// When security is off, an unknown user leaves user null and the call continues.
			if(ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}
		Node node = getNodeByPath(path,userName);
		if (!checkPermission(node,user,JPermissionImpl.GRANT)){
			throw new NoPrivilegeException(630021,new String[]{userName,JPermissionImpl.GRANT.toString(),path,String.valueOf(versionNumber)}, null);
		}
		// Permission is checked on the node at the path before it is swapped for the version node.
		// Only a positive version number selects a version, and only for a non-dynamic resource.
		if(node.getNodeType()==2 && versionNumber>0&&!node.isDynamic())
			node = getVersion(path,versionNumber,userName);
		int orgAclID = node.getAclID();
		int aclID = setPermissions(node, userName, permissions);
		// Storage is written only when the ACL ID changed. For a dynamic node, the first change
		// inserts its dynamic record.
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

	private int setPermissions(Node node, String creatorName, Hashtable[] permissions) {
		// Stays -1 if the security service throws. The error is only logged.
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
	 * Pads a short array to three slots so slots 0 to 2 can be read. Null input stays null, and if
	 * every slot is null the entries are only converted, with nothing added or removed.
	 */
	private Hashtable[] adjustPermissions(Hashtable[] pers, String userName) {
		Hashtable[] ret = null;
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
				// Permission 6 is stripped from every entry before the caller's own entry is
				// added, so only the caller keeps it. Reversing these two steps would strip it
				// from the caller too.
				removeGrantPermission(ret);
				PermissionSet perSet = new PermissionSet();
				perSet.setAllPermissions();
				ret[0].put(userName, perSet);
			}
			setRelevantPermissions(ret);
		}
		ret = getPermissionStrs(ret);
		return ret;
	}
	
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
	
	/**
	 * Any entry holding permission 6 is widened to all permissions. Any entry holding 3, 4 or 2
	 * also gets 1.
	 */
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
		// Unlike setPermissions, any nonzero version number selects a version here, negatives
		// included.
		if(node.getNodeType()==2&&versionNumber!=0&&!node.isDynamic())
			node = getVersion(path,versionNumber,userName);
		// -1 means the node has no ACL of its own, so null is returned.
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
		// The background thread starts only when not promoting. Each call without promote starts
		// another thread. Being a daemon, it does not keep the JVM alive.
		if (!isPromote) {
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void clearMem() {
		if(versionService!=null&&versionService instanceof JRVersionService){
			JRVersionService verService = (JRVersionService)versionService;
			verService.clearMem();
			verService = null;
		}
		// After this call, any method that uses securityService cannot run.
		securityService = null;
	}

	/**
	 * remove user's subfolder under the root of userfolderpath.
	 * @param user user's name.
	 */
	@Override
	public void removeUserFolder(String user, String submitter) {
		ServiceLogger.logDebug(6620001,user,6);
		Node node =  getUserFolderRoot().getChild(user);
		if(node!=null){
			// A fake folder is removed from the tree and the cache first. removeChild is still
			// called on it afterwards.
			if (((Folder)node).isFakeFolder()) {
				getUserFolderRoot().removeChild(node);
				removeCache(node.getAbsolutePath());
			}
			try {
				removeChild(getUserFolderRoot(), node, submitter);
				ServiceLogger.logDebug(6620002,user,6);
			} catch (NoPrivilegeException e) {
				// A privilege failure is logged and not passed to the caller.
				ServiceLogger.logError(e,5);
				ServiceLogger.logDebug(6620003,user,6);
			}
		}
	}
	
	/**
	 * Produces the cache key. Path segments are upper-cased, but the user name segment under a
	 * user folder keeps its case. For example, "/a/b" becomes "/A/B", "/USERFOLDERPATH/u1/rep"
	 * becomes "/USERFOLDERPATH/u1/REP", and "/USERFOLDERPATH/u1" is returned unchanged.
	 */
	private String toUpperCasePath(String path){
		String ret = null;		
		if (!path.startsWith("/USERFOLDERPATH") &&
				!path.startsWith("/COMPONENT_LIB/USERFOLDERPATH"))
			ret = path.toUpperCase();
		else{
			int startPos = path.indexOf("/USERFOLDERPATH");
			// The search starts one character past the "/" after USERFOLDERPATH, so the slash it
			// finds is the one ending the user name.
			int splitPos = path.indexOf("/", startPos + "/USERFOLDERPATH".length() + 1);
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
		int ret = dynamicNodeTable.getMaxVersionAmount(reportPath);
		// -1 means no record, which is reported as 0.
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
		if (resource.getResourceType() != 2)
			return;
		
		String resPath = resource.getAbsolutePath();
		String root = getDynamicResourceRoot(resPath);
		if (root == null || root.length() == 0)
			return;
		
		if (maxVerAmt <= 0)
			maxVerAmt = 0;
		
		int storedVersionAmount = dynamicNodeTable.getMaxVersionAmount(resource.getAbsolutePath());
		
		if (storedVersionAmount != maxVerAmt){
			// -1 from the table means no dynamic record exists yet, so a record of type 1 is
			// inserted.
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
		// Trimming runs whenever the amount is positive, even if it was unchanged. An amount of 0
		// never trims.
		if (maxVerAmt > 0)
			versionService.adjustVersion(getDynamicResourceID(resource.getAbsolutePath(), (byte)1), 
					3, maxVerAmt);
	}
	
	/**
	 * @return resource mapping table id.
	 */
	public int getDynamicResourceID(String resPath, byte resType){
		// Has a side effect: a path without a mapping entry gets one on its first lookup.
		int ret = resMapTable.getResNumber(resPath);
		if (ret == -1)
			ret = resMapTable.addRecord(resPath, resType);
		return ret;
	}
	
	/**
	 * Walks up the parents until a cached folder with a non-empty real path is found, and returns
	 * that parent in its original case. For "/a/b/r", "/A/B" is tried first, then "/A". A cached
	 * node that is not a folder, or that has no real path, ends the walk with null. A top-level
	 * path such as "/r" gives "/".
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
	
	private void addDynamicNode(Node node){
		String resPath = node.getAbsolutePath();
		String root = getDynamicResourceRoot(resPath);
		// A node with no dynamic root is not recorded.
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
			// Folders are stored as type 0, resources of type 1 as type 2, and all other resources
			// as type 1.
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
			// A path already reported from the mapping table is not added twice.
			if (ret.contains(resPath))
				continue;
			String root = record.getRoot();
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
					// A record is reported when its root or real directory is missing on disk, or
					// when its real path does not start with the root's directory.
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
		Vector invalidNodes = getAllInvalidDynamicNodes(userName);
		if (invalidNodes == null || invalidNodes.size() == 0 || nodeNames == null || nodeNames.size() == 0)
			return;		
		// Only names that the fresh scan still reports are deleted. Any other name is ignored.
		for (int i = 0; i < nodeNames.size(); i++) {
			String nodePath = (String)nodeNames.elementAt(i);
			if (invalidNodes.contains(nodePath))
				deleteInvalidDynamicNode(nodePath, userName);
		}
	}
	
	private void deleteInvalidDynamicNode(String nodePath, String user) throws NoPrivilegeException{
		ResourceMapRecord mapRec = (ResourceMapRecord)resMapTable.getRecord(nodePath);
		if (mapRec != null){
			// remove from version server
			Vector results = null;
			if (mapRec.getResourceType() == 2){
				results = versionService.getResultByCatalog(mapRec.getResNumber());
				versionService.removeResultsByCatalog(mapRec.getResNumber());
			}else{
				// A resource mapped with type 2 has its results removed by catalog. Any other type
				// has its report versions removed. The results are read before removal so their
				// version nodes can still be found.
				results = versionService.getResultByReport(mapRec.getResNumber());
				versionService.removeVersions(mapRec.getResNumber(), 3);
			}
			// remove the version nodes of the results, then the resource mapping record.
			for (int i = 0; i < results.size(); i++) {
				ResultInfo rstInfo = (ResultInfo)results.elementAt(i);
				int resNum = rstInfo.getResID();
				int verNum = rstInfo.getVersionNumber();
				try {
					// A SQL failure on one version is logged and the loop goes on. A privilege
					// failure aborts, leaving the mapping record in place.
					int verID = versionNodeTable.getRecord(resNum, verNum).getID();
					removeVersion(verID, user);
				} catch (SQLException e) {	
					ServiceLogger.logError(e.getMessage());					
				} catch (NoPrivilegeException e1) {
					throw new NoPrivilegeException(e1);
				}
			}			
			resMapTable.deleteRecord(mapRec.getResNumber());
		}
		Node dNode = getDynamicNodeFromDB(nodePath);
		if (dNode != null){
			// Permissions are cleared while the node still exists, then the dynamic record is
			// deleted.
			securityService.clearPermissions(dNode);
			dynamicNodeTable.deleteRecord(nodePath);
		}
	}	
}
