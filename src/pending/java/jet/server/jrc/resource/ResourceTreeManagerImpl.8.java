package jet.server.jrc.resource;

import com.mirevo.report.convert.Converter;
import com.mirevo.report.convert.ConverterFactory;

import java.io.File;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.jetc.JetRptReportIOException;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.resource.DynamicNodeRecord;
import jet.server.db.resource.DynamicNodeTable;
import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.intf.resource.CatalogInfo;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.ReportInfo;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.UserFolderListener;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;
import jet.server.util.ui.UINode;
import jet.server.util.ui.UITree;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeNotSupportedException;

public class ResourceTreeManagerImpl implements ResourceTreeManager,UserFolderListener,Runnable{
	private SecurityService securityService;
	private ResourceAliasManagerImpl resAliasManager=null;
	public NodeTable nodeTable=null;
	private Hashtable<String,Node> nodeAbsPathMap;
	private Folder root;//this is the root of all the repository,including user folder
	
	private DynamicNodeTable dynamicNodeTable=null;
	
	/**
	 * Builds an in-memory node for a path from the dynamic node table and returns null when no
	 * record exists. Every record made here has ID -1 and is flagged dynamic, so none of it is a
	 * stored node row. Record type 0 becomes a folder, type 2 a catalog resource, and any other
	 * type a report resource.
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
					// The subtype is read only after setReportFile, because the record below is
					// built from it; the catalog branch keeps subtype 0.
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
				// Each call stamps the current time and version 1, so two lookups of the same path
				// give different created times.
				resInfo.setCreatedTime(System.currentTimeMillis());
				resInfo.setName(dNodeRec.getName());
				resInfo.setVersionNumber(1);
				((NodeImpl)res).setAbsolutePath(nodePath);
				((ResourceImpl)res).setEntity(resInfo);
				// The result built in the report branch is attached only for type 1; other
				// report-branch types return without it.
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
	 * Returns a clone, so the node passed in is never changed. One trailing slash is dropped
	 * unless the path is just "/". For alias paths the clone takes the path and its last segment
	 * as name: "/a/b/" becomes path "/a/b", name "b".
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
	 * Non-admin submitters get null rather than an empty tree.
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
	 * Recursion only descends into type 1 nodes, which are cast to FolderImpl.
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
				// Absolute paths are compared, so these subtrees are skipped only where they sit
				// directly under the root.
				if(toAddNode.getAbsolutePath().equals("/USERFOLDERPATH") || 
						toAddNode.getAbsolutePath().equals("/COMPONENT_LIB"))
					continue;
				UINode addedNode=rootUINode.addChild(toAddNode.getAbsolutePath(),toAddNode.getName(),String.valueOf(toAddNode.getNodeType()),null);
				buildPublicResTree(toAddNode,addedNode);
			}
		}
	}
	/**
	 * Does nothing unless auto cleanup is on. A folder is removed only when getUser throws
	 * NoSuchUserException for its name; other exceptions from getUser propagate.
	 */
	public void cleanupUserFolder()
	{
		if(ServerEnv.isAutoCleanupUserFolder())
		{
			Vector userFolders=getUserFolderRoot().getChildren();
			Enumeration e=userFolders.elements();
			while(e.hasMoreElements())
			{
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
	 * Walks every cached node but handles only type 2 resources. A report in the user folder tree
	 * falls into the public branch when isCovertUserReports is false. Replacing converts in place
	 * and logs failures. Otherwise the file is converted into the temp directory and added as a
	 * new version, and any failure skips that report. Always returns null.
	 */
	@Override
	public String convertReports(String userID, boolean isConvertPublicReports,
			boolean isCovertUserReports, boolean isReplaceOldReports) {
		Converter converter=ConverterFactory.getConverter();
		String reportHome=ServerEnv.getReportHome();
		String convertFileTempDir=null;
		// Avoids a doubled separator: home "/r" or "/r/" both give "/r/temp/convertFilesInWebUI".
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
		    	String catalogPath=getCatalogPath(resource);
		    	// Reports with no catalog resource in the same folder are skipped.
		    	if(catalogPath==null)
		    	{
		    		continue;
		    	}
		    	boolean isPreviousReport=false;
		    	try {
		    		// Only these extensions are checked. A read error leaves isPreviousReport
		    		// false, so that report is skipped.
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
		    			// The temp name comes from the node path, so same-named reports in
		    			// different folders reuse one file. Each is converted and deployed before
		    			// the next is read.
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
		    	// Splits at the last separator, keeping it on the directory: "/r/a/b.cat" gives
		    	// "/r/a/" and "b.cat". With no separator the directory is "" and the name is the
		    	// whole path.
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
	 * Returns the real path of the first type 1 resource among the siblings in the parent folder,
	 * or null when there is none.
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
	 * Walks up the parents. At the root, at the user's own folder or with no parent, the
	 * server-wide linked catalog is used if enabled, otherwise null. A parent with linking off
	 * gives null. A parent with its own link gives that catalog, and an inheriting parent is
	 * walked past.
	 */
	public String getInheritedLinkedCatalog(Node node,String userName) {
		String ret=null;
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
	
	/**
	 * True when the path is the server-wide linked catalog (compared ignoring case) or when any
	 * node links to the catalog by ID. Unknown or non-catalog paths give false; SQL errors are
	 * logged and give false.
	 */
	public boolean isCatalogLinked(String userID,String path)
	{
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
	 * Only nodes with their own explicit link are checked. When the path for the stored catalog ID
	 * no longer matches, the node, the table row and the node record are all updated to that path.
	 * An ID of -1 means nothing is checked.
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
			setPermissions(path, versionNumber, newPermissions, "JReport_System_User");
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		
		
	}
	/**
	 * Same conversion as the path overload, applied to the node directly.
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
	 * Recursively visits every folder. Only resources with resource type 2 and subtype 3 are
	 * upgraded. Errors are logged per node so the walk continues, and a null permissions result is
	 * skipped.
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
	
}
