/*
 * Fronts a remote resource manager for one report server node, forwarding folder, resource,
 * version, user, role and permission requests to rrscMan and adapting the answers for this node.
 * Most methods share one failure pattern: a ConnectException or ConnectIOException is logged and
 * handed to ServerEnv.dealAdminServerCrash, any other RemoteException is only logged, and the
 * method then returns null, -1 or false, or simply returns if it is void. When
 * ServerEnv.isShareMemoryNode() is false, real paths in returned records are passed through
 * getLocalPath, which rewrites the remote history-directory prefix onto this node's histDir.
 * Real-path lookups for non-dynamic resources go through checkRealPath, which asks the active
 * VersionEventListener for the file before translating the path. A few methods, such as
 * getTempDir, getHomePath and getSchedulePath, work only from local ServerEnv settings and make no
 * remote call beyond getRealm.
 */
package jet.server.jrserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.security.acl.Permission;
import java.sql.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.JException;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.VersionRecord;
import jet.server.api.cluster.Member;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.ClusterEnv;
import jet.server.db.event.RecordEventListenerManager;
import jet.server.db.event.VersionEventListener;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.intf.jrs.RemoteResourceManager;
import jet.server.jrc.JRRemoteResourceManager;
import jet.server.jrc.resource.PathInfoImpl;
import jet.server.jrc.resource.VersionRecordImpl;
import jet.server.log.ServiceLogger;
import jet.server.resource.RptResourceManager;
import jet.server.schedule.JRResultFiles;
import jet.server.schedule.JRServerEnv;
import jet.server.storage.Storage;
import jet.server.storage.StorageEnv;
import jet.server.storage.StorageException;
import jet.server.storage.UnavailableStorageException;
import jet.server.util.ui.UITree;

public class JRResourceManager implements ExResourceManager, JRServerEnv
{
	/**
	 * Remote manager that every delegating method calls; its remote failures are turned into log
	 * entries and default return values instead of being thrown to callers.
	 */
	private RemoteResourceManager rrscMan = null;
	/**
	 * This node's own temp directory; getTempDir returns it only when no shared temp directory is
	 * configured.
	 */
	private String tempDir = null;
	/**
	 * Local history root; getLocalPath maps remote history paths onto it, and getHistFile,
	 * getRemoteHistFile and getArchivePath resolve files against it.
	 */
	private String histDir = null;
	private boolean isShareMemory = true;
	
	/**
	 * Stores the two local directories and the remote manager as given; no remote call is made
	 * here, so a manager that cannot be reached only shows up on first use.
	 */
	public JRResourceManager(String tempDir, String histDir, RemoteResourceManager rrscMan)
	{
		this.tempDir = tempDir;
		this.histDir = histDir;
		this.rrscMan = rrscMan;
		isShareMemory = ServerEnv.isShareMemoryNode();
	}
	
	public String getMIMEType(String extName)
	{
		// The same three catch blocks recur through the class: connection-level failures mean the
		// admin server is unreachable and trigger crash handling, while other remote errors are
		// just logged; either way the caller sees null.
		try
		{
			return rrscMan.getMIMEType(extName);
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Plain delegation with the standard failure handling; null means either an unknown MIME type
	 * on the remote side or a failed call, and the caller cannot tell which.
	 */
	public String[] getExtensions(String mimieType)
	{
		try
		{
			return rrscMan.getExtensions(mimieType);
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Returns the realm name reported by the remote manager; getSchedulePath builds its directory
	 * from this value.
	 */
	public String getRealm()
	{
		try
		{
			return rrscMan.getRealm();
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Same remote call as getRealmPath; both return the realm directory as the remote side sees
	 * it, without local translation.
	 */
	public String getRealmDir()
	{
		try
		{
			return rrscMan.getRealmDir();
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Fetches path metadata remotely; on a node that does not share memory the real path is
	 * rewritten to this node's history directory, which needs the PathInfoImpl cast to reach
	 * setRealPath.
	 */
	public PathInfo getPathInfo(String userID, String path) throws RptServerException
	{
		try
		{
			PathInfoImpl pathInfo = (PathInfoImpl)rrscMan.getPathInfo(userID, path);
			// The flag is read from ServerEnv on each call rather than from the isShareMemory
			// field.
			if (!ServerEnv.isShareMemoryNode()){
				pathInfo.setRealPath(getLocalPath(pathInfo.getRealPath()));
			}
			return pathInfo;
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Delegates to getFoldersInPath, so remote failures come back as null rather than an
	 * exception; only the privilege and unknown-resource exceptions reach the catch and are
	 * wrapped in RptServerException.
	 */
	public Vector getSubpaths(String userID, String path) throws RptServerException
	{
		try
		{
			return getFoldersInPath(userID, path);
		}
		catch(Exception e)
		{
			throw new RptServerException(e);
		}
	}
	
	/**
	 * Lists folders and catalogs under a path; only non-directory entries get their real path
	 * translated, so directory entries keep the remote value.
	 */
	public Vector getSubpathsAndCatalogs(String userID, String path) throws RptServerException
	{
		try
		{
			Vector<PathInfoImpl> vec = rrscMan.getSubpathsAndCatalogs(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfoImpl pathInfo : vec){
					if (!pathInfo.isDir()){
						pathInfo.setRealPath(getLocalPath(pathInfo.getRealPath()));
					}
				}
			}
			return vec;
			}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Same rewriting rule as getSubpathsAndCatalogs: directories keep their remote real path and
	 * every other node is mapped to the local history directory.
	 */
	public Vector getSubnodes(String userID, String path) 
		throws RptServerException
	{
		try
		{
			Vector<PathInfoImpl> vec = rrscMan.getSubnodes(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfoImpl pathInfo : vec){
					if (!pathInfo.isDir()){
						pathInfo.setRealPath(getLocalPath(pathInfo.getRealPath()));
					}
				}
			}
			return vec;
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Same folder listing as getSubpaths, with the same wrapping of thrown exceptions.
	 */
	public Vector getFileSysDirsInPath(String userID, String path) 
		throws RptServerException
	{
		try
		{
			return getFoldersInPath(userID, path);
		}
		catch(Exception e)
		{
			throw new RptServerException(e);
		}
	}
	
	/**
	 * Unlike the mixed listings, every entry here is a catalog file, so every real path is
	 * translated without an isDir check.
	 */
	public Vector getCatalogsInPath(String userID, String path) 
		throws RptServerException
	{
		try
		{
			Vector<PathInfoImpl> vec = rrscMan.getCatalogsInPath(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfoImpl pathInfo : vec){
					pathInfo.setRealPath(getLocalPath(pathInfo.getRealPath()));
				}
			}
			return vec;
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Entries are typed as PathInfo, so each is cast to PathInfoImpl to set the translated real
	 * path.
	 */
	public Vector<PathInfo> getLCsInPath(String userID, String path) 
		throws RptServerException
	{
		try
		{
			Vector<PathInfo> vec = rrscMan.getLCsInPath(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfo pathInfo : vec){
					((PathInfoImpl)pathInfo).setRealPath(getLocalPath(pathInfo.getRealPath()));
				}
			}
			return vec;
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Keeps only the non-directory nodes from getSubnodes, preserving their order; the paths in
	 * these entries were already translated by getSubnodes.
	 */
	public Vector getFileSysFilesInPath(String userID, String path) 
		throws RptServerException
	{
		Vector subnodes = getSubnodes(userID, path);
		Vector ret = new Vector();
		
		int sz = subnodes.size();
		for(int i = 0; i < sz; ++i)
		{
			PathInfo pathInfo = (PathInfo)subnodes.elementAt(i);
			if(!pathInfo.isDir())
			{
				ret.addElement(pathInfo);
			}
		}
		
		return ret;
	}
	
	/**
	 * Derives the catalog's parent folder and lists reports there. For "/a/b/x.cat" the parent is
	 * "/a/b"; for "/x.cat" the substring is empty and "/" is used. The catalog path must contain a
	 * "/", since this step runs before the try block.
	 */
	public Vector getReports(String userID, String catalog) throws RptServerException
	{
		String path = catalog.substring(0, catalog.lastIndexOf("/"));
		if (path == null || path.length() == 0)
			path = "/";
		try
		{
			return getReportsInPath(userID, path);
		}
		catch(Exception e)
		{
			throw new RptServerException(e);
		}
	}
	
	/**
	 * Returns the resource root as reported by the remote manager.
	 */
	public String getRoot()
	{
		try
		{
			return rrscMan.getRoot();
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * A configured shared temp directory takes precedence over the node's own tempDir; the result
	 * always ends with CSUtil.fileSep, so "/tmp/jr" becomes "/tmp/jr/" when fileSep is "/".
	 */
	public String getTempDir()
	{
		String ret = tempDir;
		if (ServerEnv.isSharedTempDir()) {
			ret = ServerEnv.getSharedTempDir();
		}
		if (ret != null && !ret.endsWith(CSUtil.fileSep)) {
			ret += CSUtil.fileSep;
		}		
		return ret;
	}
	
	/**
	 * Returns the local history root exactly as given to the constructor, with no separator added.
	 */
	public String getHistDir()
	{
		return histDir;
	}
	
	/**
	 * Inverse of getLocalPath: strips the local histDir prefix if present and prepends the remote
	 * history directory. With histDir "/n/hist/" and a remote directory "/adm/hist/", the path
	 * "/n/hist/a/r.rst" becomes "/adm/hist/a/r.rst"; a path without the local prefix is appended
	 * to the remote directory whole.
	 */
	public String getRemoteHistFile(String file)
	{
		try
		{
			if(file.startsWith(histDir))
			{
				file = file.substring(histDir.length());
			}
			
			String realPath = rrscMan.getHistDir() + file;
	        
			return realPath;
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Resolves a history file through the configured Storage under its HISTORY root and returns
	 * the canonical path; the local histDir prefix is stripped first so the storage sees a
	 * relative name.
	 */
	public String getHistFile(String file)
	{
		try {
			if(file.startsWith(histDir)) {
				file = file.substring(histDir.length());
			}
			
			Storage storage = StorageEnv.getStorage();
			return storage.get(Storage.StorageRoot.HISTORY, file).getCanonicalPath();
		} catch (IOException e) {
			if(file.startsWith(histDir)) {
				return file;
			} else {
				return histDir + file;
			}
		} catch (UnavailableStorageException e) {
			ServiceLogger.logError(e.getMessage(), 3);
		} catch (StorageException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Home path of the remote side, as opposed to getHomePath, which reads this node's
	 * ServerEnv.homePath.
	 */
	public String getAdminHomePath()
	{
		try
		{
			return rrscMan.getHomePath();
		}
		catch(ConnectException ce)
        {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        }
        catch(ConnectIOException cie)
        {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        }
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Same remote call as getRealmDir.
	 */
	public String getRealmPath()
	{
		try
		{
			return rrscMan.getRealmDir();
		}
		catch(ConnectException ce)
        {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        }
        catch(ConnectIOException cie)
        {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        }
		catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Remote history directory without any local translation; checkRealPath uses its length to cut
	 * the relative part off a real path.
	 */
	public String getRemoteHistDir()
	{
		try
		{
			return rrscMan.getHistDir();
		}
		catch(ConnectException ce)
        {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        }
        catch(ConnectIOException cie)
        {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        }
        catch(RemoteException e)
		{
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Maps a path under the remote history directory onto this node's histDir and leaves any other
	 * path unchanged. With remote "/adm/hist/" and local "/n/hist/", "/adm/hist/c/x.cat" becomes
	 * "/n/hist/c/x.cat". Each call makes one remote request, and a failure returns null rather
	 * than the input path.
	 */
	public String getLocalPath(String path)
	{
		if (path == null){
			return null;
		}
		String remoteHistDir;
		try
		{
			remoteHistDir = rrscMan.getHistDir();
		}
		catch(ConnectException ce)
        {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
            return null;
        }
        catch(ConnectIOException cie)
        {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
            return null;
        }
        catch(RemoteException e)
		{
			ServiceLogger.logError(e);
			return null;
		}
		// Plain prefix test; no separator check is made, so the remote directory string must match
		// the start of the path exactly.
		if(path.startsWith(remoteHistDir))
		{
			int len = remoteHistDir.length();
			String src = path.substring(len);
			return getHistDir() + src;
		}
		else
			return path;
	}
	
	/**
	 * Versioned real-path lookup: the remote path comes first, then the node's dynamic flag
	 * decides whether checkRealPath fetches the file; for dynamic nodes the parent folder's shared
	 * flag is read, with the same "/" fallback as getReports.
	 */
	public String getRealPath(String user, String resource, int versionNumber) throws Exception
	{
		String realPath = rrscMan.getRealPath(user, resource, versionNumber);
		boolean isDynamic = getPathInfo(user, resource).isDynamic();
		boolean isShared = false;
		if( isDynamic )
		{
			String parent = resource.substring(0, resource.lastIndexOf("/"));
			if (parent == null || parent.length() == 0)
				parent = "/";
			isShared = getPathInfo(user, parent).isShared();
		}
		
		return checkRealPath(realPath, isDynamic, isShared);
	}
	
	/**
	 * Builds a send-file URL for a file referenced by a catalog: the referenced name is joined to
	 * the catalog's parent directory with File.separator, then passed as jrs.file along with
	 * jrs.uid. With "/r/a.cat" and "img.png" on a "/" platform, jrs.file is "/r/img.png". The
	 * values are appended as they are.
	 */
	public String getURLForCatalogReferedFile(String userID, String catalogFileName, String referFileName, int versionNumber)
	{
		String parent = catalogFileName.substring(0, catalogFileName.lastIndexOf(File.separator));
		String fullReferFileName = "";
		if (!parent.endsWith(File.separator))
			fullReferFileName = parent + File.separator + referFileName;
		else
			fullReferFileName = parent + referFileName;
		
		StringBuffer buf = new StringBuffer();
		buf.append(ServerEnv.getJSPWebAppName("jsp.webapp.sendfile"))
			.append("?")
			.append("jrs.file")
			.append("=")
			.append(fullReferFileName)
			.append("&")
			.append("jrs.uid")
			.append("=")
			.append(userID);
		
		return buf.toString();
	}
	
	/**
	 * Public form that always takes the non-dynamic branch, so the file is requested from the
	 * version listener before the path is translated.
	 */
	public String checkRealPath(String realPath) throws Exception{
		return checkRealPath(realPath,false,false);
	}
	
	/**
	 * For non-dynamic resources, cuts the remote history prefix off by length to get a relative
	 * path, asks the active VersionEventListener for it, and reports IOException or
	 * StorageException as JException. The real path must start with the remote history directory
	 * for this cut to yield the relative name. The final translation runs in every mode, not only
	 * on non-shared-memory nodes.
	 */
	private String checkRealPath(String realPath, boolean isDynamic, boolean isShareRealpath) throws Exception{
		if( !isDynamic ){
			String histPath = getRemoteHistDir();
			String relativePath = realPath.substring(histPath.length());
			VersionEventListener vl = RecordEventListenerManager.getActiveInstance().getVersionEventListener();
			try {
				vl.get(relativePath);
			} catch (IOException e) {
				throw new JException("get file " + relativePath + " failed. " + e);
			} catch (StorageException e) {
				throw new JException("get file " + relativePath + " failed. " + e);
			}
		}
		return getLocalPath(realPath);
	}
	
	/**
	 * Directories return the remote real path untouched, with no listener fetch and no local
	 * translation; files follow the same dynamic and parent-shared steps as the versioned
	 * overload.
	 */
	public String getRealPath(String user, String resource) throws Exception
	{
		String realPath = rrscMan.getRealPath(user, resource);
		PathInfo pInfo = getPathInfo(user, resource);
		boolean isDynamic = pInfo.isDynamic();
		boolean isShared = false;
		if( pInfo.isDir() ){
			return realPath;
		}
		if( isDynamic )
		{
			String parent = resource.substring(0, resource.lastIndexOf("/"));
			if (parent == null || parent.length() == 0)
				parent = "/";
			isShared = getPathInfo(user, parent).isShared();
		}
		
		return checkRealPath(realPath, isDynamic, isShared);
	}
	
	public String getRptRealPath(String user, String rpt) throws Exception
	{
		return getRptRealPath(user, rpt, false);
	}
	
	/**
	 * Resolves a report's real path; the shared flag stays false, and the node's dynamic flag
	 * alone decides whether checkRealPath fetches the file first.
	 */
	public String getRptRealPath(String user, String rptName, boolean isGetAllFiles) throws Exception
	{
		boolean isDynamic = getPathInfo(user, rptName).isDynamic();
		boolean isShared = false;

		String realPath = rrscMan.getRptRealPath(user, rptName);
		return checkRealPath(realPath, isDynamic, isShared);
	}
	
	public String getRptRealPath(String user, String cat, String rptName) throws Exception
	{
		return getRptRealPath(user, cat, rptName, false);
	}
	
	/**
	 * Versioned form of the report lookup, with the same dynamic check on the report path.
	 */
	public String getRptRealPath(String user, String rptName, int versionNumber) throws Exception
	{
		boolean isDynamic = getPathInfo(user, rptName).isDynamic();
		boolean isShared = false;

		String realPath = rrscMan.getRptRealPath(user, rptName, versionNumber);
		return checkRealPath(realPath, isDynamic, isShared);
	}
	
	/**
	 * The dynamic flag comes from the report path alone, while the remote lookup also receives the
	 * catalog.
	 */
	public String getRptRealPath(String user, String cat, String rptName, boolean isGetAllFiles) throws Exception
	{
		boolean isDynamic = getPathInfo(user, rptName).isDynamic();
		boolean isShared = false;

		String realPath = rrscMan.getRptRealPath(user, cat, rptName);
		return checkRealPath(realPath, isDynamic, isShared);
	}
	
	/**
	 * Has no body; result preparation and completion do nothing in this class.
	 */
	public void prepareRslt(String rstName)
	{
	}
	
	public void completeRslt(String rstName, Object rstSer)
	{
	}

	/**
	 * Always returns null, for the single parameter and for the name enumeration alike.
	 */
	public String getInitParameter(String name)
	{
		return null;
	}
	
	public Enumeration getInitParameterNames()
	{
		return null;
	}
	
	String getRunRptErrMsg(String tempResultName)
	{
		return null;
	}
	
	boolean isTempResultReady(String tempResultName)
	{
		return false;
	}
	
	/**
	 * Polls isTempResultReady every 2000 ms and, once it reports true, returns getRunRptErrMsg for
	 * the same name; an interrupt ends the wait with InterruptedException.
	 */
	String waitTempResultReady(String tempResultName) throws InterruptedException
	{
		while(!isTempResultReady(tempResultName)) 
		{
			Thread.sleep(2000);
		}
		return getRunRptErrMsg(tempResultName);
	}
	
    /**
     * Local home path from ServerEnv, with CSUtil.fileSep appended when it is missing; a null
     * homePath is returned as null.
     */
    public String getHomePath()
    {
		String ret = ServerEnv.homePath;
		if (ret != null && !ret.endsWith(CSUtil.fileSep))
			ret += CSUtil.fileSep;
        return ret;
    }
    
    public int getBuildNumber()
    {
    	return 1101;
    }
    
    /**
     * Builds realmsPath/realm/schedule/ with CSUtil.fileSep between the parts and a trailing
     * separator, and creates the last directory level if it does not exist; mkdir does not create
     * missing parents and its result is not checked.
     */
    public String getSchedulePath()
    {
    	String path = ServerEnv.realmsPath;
    	if (!path.endsWith(CSUtil.fileSep))
    		path += CSUtil.fileSep;
    	
    	String fname = path + getRealm() + CSUtil.fileSep + "schedule" + CSUtil.fileSep;
    	File dir = new File(fname);
    	if (! dir.exists()) {
    		dir.mkdir();
    	}
    	return fname;
    }
    
    /**
     * Returns a value only when rrscMan is a JRRemoteResourceManager; any other implementation
     * yields null.
     */
    public RptResourceManager getRptResourceManager()
    {
    	if(rrscMan instanceof JRRemoteResourceManager)
    	{
    		return ((JRRemoteResourceManager)rrscMan).getRptResourceManager();
    	}
    	else
    	{
    		return null;
    	}
    }
	
	/**
	 * Image paths are Strings, so on non-shared-memory nodes a new Vector of translated paths is
	 * built instead of updating entries in place.
	 */
	public Vector getImagesByCatalog(String userID, String catalog) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<String> vec = rrscMan.getImagesByCatalog(userID, catalog);
			if (!ServerEnv.isShareMemoryNode()){
				Vector<String> ret = new Vector<String>();
				for (String file : vec){
					ret.add(getLocalPath(file));
				}
				return ret;
			}
			
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
    /**
     * Also catches RptServerException thrown by the remote listing, logs it, and returns null like
     * the remote failures.
     */
    public Vector getReportsInPath(String userID, String path) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<PathInfoImpl> vec = rrscMan.getReportsInPath(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfoImpl pathInfo : vec){
					pathInfo.setRealPath(getLocalPath(pathInfo.getRealPath()));
				}
			}
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} catch (RptServerException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    /**
     * Same handling as getReportsInPath, with a cast to PathInfoImpl to set each translated path.
     */
    public Vector<PathInfo> getDashboardsInPath(String userID, String path) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<PathInfo> vec = rrscMan.getDashboardsInPath(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfo pathInfo : vec){
					((PathInfoImpl)pathInfo).setRealPath(getLocalPath(pathInfo.getRealPath()));
				}
			}
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} catch (RptServerException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    /**
     * Lists results under a path and translates their real paths on non-shared-memory nodes; an
     * RptServerException is logged and yields null.
     */
    public Vector getResultsInPath(String userID, String path) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<PathInfoImpl> vec = rrscMan.getResultsInPath(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				for (PathInfoImpl pathInfo : vec){
					pathInfo.setRealPath(getLocalPath(pathInfo.getRealPath()));
				}
			}
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} catch (RptServerException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
	
	/**
	 * Returns folders without any path translation; getSubpaths and getFileSysDirsInPath both rely
	 * on this method.
	 */
	public Vector getFoldersInPath(String userID, String path) throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getFoldersInPath(userID, path);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}

	/**
	 * Version records are updated in place: on non-shared-memory nodes each real path is mapped to
	 * the local history directory.
	 */
	public Vector getCatalogVersions(String userID, String catName) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<VersionRecordImpl> vec = rrscMan.getCatalogVersions(userID, catName);
			if (!ServerEnv.isShareMemoryNode()){
				for (VersionRecordImpl rec : vec){
					rec.setRealPath(getLocalPath(rec.getRealPath()));
				}
			}
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Records are typed as LCVersionRecord, so each is cast to VersionRecordImpl to set the
	 * translated path.
	 */
	public Vector<LCVersionRecord> getLCVersions(String userID, String lcName) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<LCVersionRecord> vec = rrscMan.getLCVersions(userID, lcName);
			if (!ServerEnv.isShareMemoryNode()){
				for (LCVersionRecord rec : vec){
					((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
				}
			}
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
    
    public Vector getReportVersions(String userID, String rptName) throws NoPrivilegeException, UnknownResource {
		try {
			Vector<VersionRecordImpl> vec = rrscMan.getReportVersions(userID, rptName);
			if (!ServerEnv.isShareMemoryNode()){
				for (VersionRecordImpl rec : vec){
					rec.setRealPath(getLocalPath(rec.getRealPath()));
				}
			}
			return vec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
	
    /**
     * Result versions come back untranslated, unlike catalog and report versions.
     */
    public Vector getResultVersions(String userID, String rptName) throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getResultVersions(userID, rptName);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    /**
     * Looks a result version up by its record id; there is no user argument and no path
     * translation.
     */
    public ResultVersionRecord getResultVersionByNodeID(String recordID) throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getResultVersionByNodeID(recordID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    public Vector getResultDocVersions(String userID, String resultDocName) throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getResultDocVersions(userID, resultDocName);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    /**
     * Void delegation; a remote failure is logged and the method returns as if it had succeeded.
     */
    public void setResultMaxVersionAmount(String userID, String reportResource, int maxVersionAmount) throws NoPrivilegeException, UnknownResource {
		try {
			rrscMan.setResultMaxVersionAmount(userID, reportResource, maxVersionAmount);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
    }
    
    /**
     * -1 marks a failed remote call, not a value supplied by the remote side.
     */
    public int getResultMaxVersionAmount(String userID, String reportResource) throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getResultMaxVersionAmount(userID, reportResource);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return -1;
    }
    
	public void removeNode(String userID, String path) throws NoPrivilegeException, UnknownResource {
		try {
			rrscMan.removeNode(userID, path);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
	/**
	 * In a clustered, licensed setup, writes this node's host and port into the caller's table
	 * under jrs.remote_host and jrs.remote_port; outside a cluster the table is left unchanged.
	 */
	private void setRemoteHostInfo(Hashtable htResource) {
		if (ServerEnv.isClusterEnabled() && ServerEnv.hasClusterLicense()) {
			Member mem = HttpUtil.getHttpRptServer().getClusterService().getLocalMember();			
			htResource.put("jrs.remote_host", mem.getHost());
			htResource.put("jrs.remote_port", mem.getPort());
		}
	}
	
	/**
	 * Host info is added before the try block, so cluster lookup failures propagate to the caller;
	 * the remote call also receives this node's cluster member id, and the returned record's path
	 * is translated when memory is not shared.
	 */
	public VersionRecord addResource(String userID, String folderPath, Hashtable htResource) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		setRemoteHostInfo(htResource);
		
		try {
			VersionRecord rec = rrscMan.addResource(userID, folderPath, htResource, ClusterEnv.getMemberID());
			if (!ServerEnv.isShareMemoryNode()){
				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
			}
			return rec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Same as the three-argument form, with explicit permissions passed to the remote side.
	 */
	public VersionRecord addResource(String userID, String folderPath, Hashtable htResource, Hashtable[] permissions) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		setRemoteHostInfo(htResource);
		
		try {
			VersionRecord rec = rrscMan.addResource(userID, folderPath, htResource, permissions, ClusterEnv.getMemberID());
			if (!ServerEnv.isShareMemoryNode()){
				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
			}
			return rec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Same steps again, with the auto-convert flag forwarded to the remote side.
	 */
	public VersionRecord addResource(String userID, String folderPath, boolean isAutoConvert, Hashtable htResource, Hashtable[] permissions) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		setRemoteHostInfo(htResource);
		
		try {
			VersionRecord rec = rrscMan.addResource(userID, folderPath, isAutoConvert, htResource, permissions, ClusterEnv.getMemberID());
			if (!ServerEnv.isShareMemoryNode()){
				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
			}
			return rec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Returns the value of the remote addFolder call, or null on failure.
	 */
	public String addFolder(String userID, String parentPath, Hashtable htFolder) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		try {
			return rrscMan.addFolder(userID, parentPath, htFolder);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Unlike addFolder, takes the new folder's name and its permissions as separate arguments.
	 */
	public String createFolder(String userID, String parentPath, String folderName, Hashtable htFolder, Hashtable[] permission) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		try {
			return rrscMan.createFolder(userID, parentPath, folderName, htFolder, permission);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Bulk import from a real directory; it stamps host info into the table and returns nothing,
	 * so remote failures are visible only in the log.
	 */
	public void addResourcesToFolder(String userID, String folderPath, String fromRealDir, 
				boolean includesSubDir, Hashtable htResource, Hashtable[] permissions) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		setRemoteHostInfo(htResource);
		
		try {
			rrscMan.addResourcesToFolder(userID, folderPath, fromRealDir, includesSubDir, htResource, permissions);			
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
	/**
	 * Variant that returns the remote side's message, which stays null when the remote call fails.
	 */
	public String addResourcesToFolder(String userID, String folderPath, String fromRealDir, 
			boolean includesSubDir, boolean isAutoConvert, Hashtable htResource, Hashtable[] permissions) 
			throws NoPrivilegeException, NodeExistsException, UnknownResource {
		String message = null;
		setRemoteHostInfo(htResource);
		
		try {
			message = rrscMan.addResourcesToFolder(userID, folderPath, fromRealDir,
						includesSubDir, isAutoConvert, htResource, permissions);			
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		return message;
	}
    
    /**
     * User and role queries below are plain delegations with the standard failure handling and a
     * null result on failure.
     */
    public Vector getAllUsers(String submitter) {
		try {
			return rrscMan.getAllUsers(submitter);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
	public Vector getUsersByRole(String submitter, String roleID) throws NoSuchRoleException {	
		try {
			return rrscMan.getUsersByRole(submitter, roleID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
    
    public Vector getAllRoles(String submitter) {
		try {
			return rrscMan.getAllRoles(submitter);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
	public Vector getRolesByUser(String submitter, String userID) throws NoSuchUserException {
		try {
			return rrscMan.getRolesByUser(submitter, userID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Looks up the roles, groups and users related to a user; each of these three methods returns
	 * null when the remote call fails.
	 */
	public Vector getReferRoles(String userID) throws NoSuchUserException {
		try {
			return rrscMan.getReferRoles(userID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	public Vector getReferGroups(String userID) throws NoSuchUserException {
		try {
			return rrscMan.getReferGroups(userID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	public Vector getReferUsers(String userID) throws NoSuchUserException {
		try {
			return rrscMan.getReferUsers(userID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Returns the permission tables of one version of a node; getInheritedPermissions below
	 * returns the inherited ones, with the same arguments.
	 */
	public Hashtable[] getPermissions(String userID, String path, int versionNumber) 
		throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getPermissions(userID, path, versionNumber);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	public Hashtable[] getInheritedPermissions(String userID, String path, int versionNumber) 
		throws NoPrivilegeException, UnknownResource {
		try {
			return rrscMan.getInheritedPermissions(userID, path, versionNumber);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Void delegation; a failed remote update is logged and not reported to the caller.
	 */
	public void setPermissions(String userID, String path, int versionNumber, 
			Hashtable[] permissions) throws NoPrivilegeException, UnknownResource {
		try {
			rrscMan.setPermissions(userID, path, versionNumber, permissions);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
	/**
	 * Stores a result under a report, passing this node's cluster member id; the returned record
	 * is not path-translated.
	 */
	public VersionRecord addResultInReport(String userID, String reportPath, Hashtable htResult) 
		throws NoPrivilegeException, UnknownResource
	{
		try {
			return rrscMan.addResultInReport(userID, reportPath, htResult, ClusterEnv.getMemberID());
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}

	/**
	 * The version id arrives as text; a non-numeric value is logged with the id and the method
	 * returns without contacting the remote side.
	 */
	public void removeVersion(String userID, String versionID) throws NoPrivilegeException {
		int id;
		try {
			id = Integer.parseInt(versionID);
		} catch (NumberFormatException ne) {
			ServiceLogger.logError(204805, String.valueOf(versionID), 6);
			return;
		}
		
		try {
			rrscMan.removeVersion(userID, id);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
	/**
	 * Real path of a node, translated to local history paths when memory is not shared.
	 */
	public String getRealPathOfNode(String userID, String path) 
	throws NoPrivilegeException, UnknownResource {
		try {
			String realPath = rrscMan.getRealPathOfNode(userID, path);
			if (!ServerEnv.isShareMemoryNode()){
				realPath = getLocalPath(realPath);
			}
			return realPath;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
    
    /**
     * Rebuilds the folder tree remotely and writes it as XML under realmsPath, named from the
     * escaped user id, or "folders.xml" when the id is null or blank. The file name is assigned
     * only after the remote call succeeds, so a remote failure returns null and writes nothing.
     */
    public String refreshFolders(String userID)
    {
    	String xmlFile = null;
    	
    	try
    	{
    		UITree uiTree = rrscMan.refreshFolders(userID);
    		if(userID != null && userID.trim().length() != 0)
    		{
    			xmlFile = ServerEnv.realmsPath + CSUtil.replWithEsc(userID) + ".xml";
    		}
    		else
    		{
    			xmlFile = ServerEnv.realmsPath + "folders.xml";
    		}
    		uiTree.toXML(xmlFile);
    	}
        catch(ConnectException ce)
        {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        }
        catch(ConnectIOException cie)
        {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        }
    	catch(RemoteException e)
    	{
    		ServiceLogger.logError(e);
    	}
    	
    	return xmlFile;
    }
    
    /**
     * Serialises the remote UI tree into memory and returns it as a stream; null means either that
     * serialisation reported failure or that the remote call failed.
     */
    public InputStream getResourceTreeInputStream(String userID, String... pathPrefix)
    {
    	try
    	{
    		ByteArrayOutputStream os = new ByteArrayOutputStream();
    		UITree uiTree = rrscMan.getUiTree(userID, pathPrefix);
    		if(!uiTree.toXML(os))
    		{
    			return null;
    		}
    		return new ByteArrayInputStream(os.toByteArray());
    	}
    	catch(ConnectException ce)
    	{
    		ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
    	}
    	catch(ConnectIOException cie)
    	{
    		ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
    	}
    	catch(RemoteException e)
    	{
    		ServiceLogger.logError(e);
    	}
    	return null;
    }

	/**
	 * -1 is the failure value; both overloads call the remote method spelled
	 * getLatestVersinNumber.
	 */
	public int getLatestVersionNumber(String resourcePath) throws UnknownResource {
		try {
			return rrscMan.getLatestVersinNumber(resourcePath);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return -1;
	}
    
	public int getLatestVersionNumber(String resourcePath, String userID) throws UnknownResource {
		try {
			return rrscMan.getLatestVersinNumber(resourcePath, userID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return -1;
    }

	/**
	 * Stores node properties and permissions with no preprocessing, unlike the versioned overload
	 * below.
	 */
	public void setNodeProperties(String userID, String path, 
			Hashtable htProps, Hashtable[] permissions) 
		throws NoPrivilegeException, NodeExistsException, UnknownResource {
		try {
			rrscMan.setNodeProperties(userID, path, htProps, permissions);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
    /**
     * When jrs.need_expire is set, computes jrs.expired_time into the caller's table before the
     * remote call. Method 0 adds jrs.expire_days to the current time, so "7" gives a moment seven
     * days from now. Any other method builds a date from year, month and day fields, shifted to
     * the deprecated Date constructor's base: year Y becomes Y-1900 and month M becomes M-1.
     * Missing fields default to 1900, January and day 0.
     */
    public void setNodeProperties(String userID, String path, int versionNumber, 
    		Hashtable htProps, Hashtable[] permissions ) throws NoPrivilegeException, UnknownResource
    {
    	if (CSUtil.getBoolean((String)htProps.get("jrs.need_expire"))) {
			int autoDeleteMethod = CSUtil.parseInt((String)htProps.get("jrs.auto_delete_method"), 0);
			
			if (autoDeleteMethod == 0){
				GregorianCalendar exprGc = new GregorianCalendar();
				exprGc.add(java.util.Calendar.DATE, CSUtil.parseInt((String)htProps.get("jrs.expire_days")));
				Date expiredTime = new Date(exprGc.getTime().getTime());
				htProps.put("jrs.expired_time", expiredTime);
			}else{
				int year 		= (CSUtil.parseInt((String)htProps.get("jrs.auto_delete_year"), 1900) - 1900);
				int month 	= CSUtil.parseInt((String)htProps.get("jrs.auto_delete_month"),1) - 1;
				int day	 	= CSUtil.parseInt((String)htProps.get("jrs.auto_delete_date"),0);
				Date expiredTime = new Date(year,month,day);
				htProps.put("jrs.expired_time", expiredTime);
			}
		}
    	
    	try
    	{
    		rrscMan.setNodeProperties(userID, path, versionNumber, htProps, permissions);
    	}
    	catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} 
		catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} 
    	catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
    }
	
	/**
	 * Same expiry calculation as the versioned setNodeProperties, applied before the result
	 * version's properties are sent.
	 */
	public void setResultVersionProperties(String userID, String report,  int versionNumber, Hashtable htProps) 
		throws NoPrivilegeException, UnknownResource {
		if (CSUtil.getBoolean((String)htProps.get("jrs.need_expire"))) {
			int autoDeleteMethod = CSUtil.parseInt((String)htProps.get("jrs.auto_delete_method"), 0);
			
			if (autoDeleteMethod == 0){
				GregorianCalendar exprGc = new GregorianCalendar();
				exprGc.add(java.util.Calendar.DATE, CSUtil.parseInt((String)htProps.get("jrs.expire_days")));
				Date expiredTime = new Date(exprGc.getTime().getTime());
				htProps.put("jrs.expired_time", expiredTime);
			}else{
				int year 		= (CSUtil.parseInt((String)htProps.get("jrs.auto_delete_year"), 1900) - 1900);
				int month 	= CSUtil.parseInt((String)htProps.get("jrs.auto_delete_month"),1) - 1;
				int day	 	= CSUtil.parseInt((String)htProps.get("jrs.auto_delete_date"),0);
				Date expiredTime = new Date(year,month,day);
				htProps.put("jrs.expired_time", expiredTime);
			}
		}
		
		try {
			rrscMan.setResultVersionProperties(userID, report, versionNumber, htProps);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}		
	}
    
    /**
     * Catalog, report and LC version lookups below translate the returned record's path the same
     * way; a null record from the remote side is not guarded before the cast.
     */
    public CatalogVersionRecord getCatalogVersion(String userID, String  catName, int versionNumber)
		throws NoPrivilegeException, UnknownResource
    {
		try {
			CatalogVersionRecord rec = rrscMan.getCatalogVersion(userID, catName, versionNumber);
			if (!ServerEnv.isShareMemoryNode()){
				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
			}
			return rec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    /**
     * Generic version lookup by resource name and number, with the same translation of the
     * record's real path.
     */
    public VersionRecord getVersion(String userID, String resourceName, int versionNumber) 
    	throws NoPrivilegeException, UnknownResource {
		try {
			VersionRecord rec = rrscMan.getVersion(userID, resourceName, versionNumber);
			if (!ServerEnv.isShareMemoryNode()){
				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
			}
			return rec;
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
    }
    
    public LCVersionRecord getLCVersion(String userID, String lcName, int versionNumber) 
		throws NoPrivilegeException, UnknownResource {
    	try {
    		LCVersionRecord rec = rrscMan.getLCVersion(userID, lcName, versionNumber);
			if (!ServerEnv.isShareMemoryNode()){
				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
			}
			return rec;
    	} catch(ConnectException ce) {
    		ServiceLogger.logError(ce);
    		ServerEnv.dealAdminServerCrash();
    	} catch(ConnectIOException cie) {
    		ServiceLogger.logError(cie);
    		ServerEnv.dealAdminServerCrash();
    	} catch(RemoteException e) {
    		ServiceLogger.logError(e);
    	}
    	
    	return null;
    }
    
    public ReportVersionRecord getReportVersion(String userID, String rptName, int versionNumber) 
    	 throws NoPrivilegeException, UnknownResource {
 		try {
 			ReportVersionRecord rec = rrscMan.getReportVersion(userID, rptName, versionNumber);
 			if (!ServerEnv.isShareMemoryNode()){
 				((VersionRecordImpl)rec).setRealPath(getLocalPath(rec.getRealPath()));
 			}
			return rec;
 		} catch(ConnectException ce) {
 			ServiceLogger.logError(ce);
 			ServerEnv.dealAdminServerCrash();
 		} catch(ConnectIOException cie) {
 			ServiceLogger.logError(cie);
 			ServerEnv.dealAdminServerCrash();
 		} catch(RemoteException e) {
 			ServiceLogger.logError(e);
 		}
 		
 		return null;
     }
    
	/**
	 * Result and result-document versions are returned exactly as received, with no path
	 * translation.
	 */
	public ResultVersionRecord getResultVersion(String userID, String rptName, int versionNumber) 
    	throws NoPrivilegeException, UnknownResource
    {
    	try {
			return rrscMan.getResultVersion(userID, rptName, versionNumber);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
    	
    	return null;
    }
	
	public ResultVersionRecord getResultDocVersion(String userID, String resultDocName, int versionNumber) 
		throws NoPrivilegeException, UnknownResource {
    	try {
			return rrscMan.getResultDocVersion(userID, resultDocName, versionNumber);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
    	
    	return null;
	}
    
	/**
	 * The remote side supplies a path relative to history; it is resolved against the local
	 * histDir, created with all missing parents, and returned canonical, or concatenated to
	 * histDir if canonicalising fails.
	 */
	public String getArchivePath(String userID) {
		try {
			String path = rrscMan.getArchivePath(userID);
			File file = new File(histDir, path);
			file.mkdirs();
			try {
				return file.getCanonicalPath();
			} catch (IOException e) {
				return histDir + path;
			}
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * false covers both a refusal from the remote side and a failed call.
	 */
	public boolean deleteArchivePath(String path) {
		try {
			return rrscMan.deleteArchivePath(path);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		
		return false;
	}
    
    /**
     * Strips the history prefix from a path. Any RemoteException, including a connection failure,
     * silently falls back to the local histDir, with no logging or crash handling. With prefix
     * "/adm/hist/", "/adm/hist/a/r.rst" becomes "a/r.rst".
     */
    public String getFileWithoutHistDir(String paramFile) {
		String retStr = paramFile;
		String remoteHistDir;
    	try {
            remoteHistDir = rrscMan.getHistDir();
        } catch(RemoteException e) {
            remoteHistDir = getHistDir();
        }
        int i = remoteHistDir.length();
        if (retStr.startsWith(remoteHistDir)) {
        	retStr = retStr.substring(i);
        }
        
        return retStr;
    }
    
	/**
	 * Derives an archive result name from a result's real path: strips the history prefix, then a
	 * known result suffix, then the trailing "_..." part of the file name while keeping the
	 * directory.
	 */
	public String getArchiveRstByRealPath(String result, String user) {	
		String retStr = result;
		String remoteHistDir;
    	try {
            remoteHistDir = rrscMan.getHistDir();
        } catch(RemoteException e) {
            remoteHistDir = getHistDir();
        }

        int i = remoteHistDir.length();
        if (retStr.startsWith(remoteHistDir)) {
        	retStr = retStr.substring(i);
        }

		// The last dot is cut only when the lowercased path ends with one of
		// JRResultFiles.suffixs; a dot at index 0 is never treated as an extension.
		int k = retStr.lastIndexOf(".");
		if(k > 0) {
			boolean hasSuffix = false;
			String[] suffixs = JRResultFiles.suffixs;
			String lowerCase = retStr.toLowerCase();
			for(int j = 0; j < suffixs.length; j++) {
				if(lowerCase.endsWith(suffixs[j])) {
					hasSuffix = true;
					break;
				}
			}

			if(hasSuffix) {
				retStr = retStr.substring(0, k);
			}
		}

		// Splits the path at the last File.separator into a directory part and a file-name part; a
		// path without a separator is all file name.
		k = retStr.lastIndexOf(File.separator);
		String rightStr = "";
		if(k < 0) {
			rightStr = retStr;
		} else {
			if(k + 1 <= retStr.length()) {
				rightStr = retStr.substring(k + 1);
			}
			retStr = retStr.substring(0, k);
		}

		// The user prefix is removed before looking for the last "_" and put back afterwards. For
		// user "admin", "admin_sales_7" becomes "_sales_7", then "_sales", then "admin_sales". For
		// "admin_7" the only underscore sits at index 0 after removal, so the name stays "admin_7"
		// instead of shrinking to "admin".
		if(rightStr.length() > 0) {
			int uIdx = rightStr.indexOf(user);
			if(uIdx == 0) {
				rightStr = rightStr.substring(user.length());
			}

			int tempIdx = rightStr.lastIndexOf("_");
			if(tempIdx > 0) {
				rightStr = rightStr.substring(0, tempIdx);
			}

			if(uIdx == 0) {
				rightStr = user + rightStr;
			}
		}

		return k < 0 ? rightStr : retStr + File.separator + rightStr;
	}
	
	/**
	 * false on failure, so an unreachable admin server reads as "not an admin".
	 */
	public boolean isAdminUser(String userID) {
		try {
			return rrscMan.isAdminUser(userID);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} 
		
		return false;
	}
	
	/**
	 * The remote method takes the path before the user id, the reverse of this method's parameter
	 * order; a failed call yields false, which reads as a denied permission.
	 */
	public boolean checkPermission(String userID, String path, Permission permission) 
		throws NoSuchUserException, UnknownResource {
		try {
			return rrscMan.checkPermission(path, userID, permission);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} 
		
		return false;		
	}
	
    /**
     * Versioned permission check, with the same argument reordering and false on failure.
     */
    public boolean checkPermission(String userID, String path, int versionNumber, Permission permission) 
    	throws NoSuchUserException, UnknownResource {
		try {
			return rrscMan.checkPermission(path, versionNumber, userID, permission);
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} 
		
		return false;    	
	}
    
	/**
	 * Publishes a temporary result as a new version, passing this node's cluster member id;
	 * failures are only logged.
	 */
	public void publishResultToVersion(String cat, String rpt, String tempRst,
		String tmpDir, String rstDir, Properties params, Properties sheetProps,
		String userId) throws NoPrivilegeException, UnknownResource {
		try {
			rrscMan.publishResultToVersion(cat, rpt, tempRst, tmpDir, rstDir, 
					params, sheetProps, userId, ClusterEnv.getMemberID());
		} catch(ConnectException ce) {
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		} catch(ConnectIOException cie) {
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		} 			
	}
	
	/**
	 * These alias and link helpers catch only RemoteException as a whole, so connection failures
	 * here are logged without triggering crash handling.
	 */
	public void loadUserResAliasToMem(String userID)
	{
		try {
			rrscMan.loadUserResAliasToMem(userID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
	public void rmUserResAliasFromMem(String userID)
	{
		try {
			rrscMan.rmUserResAliasFromMem(userID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
	
	/**
	 * Returns null when the remote call fails, the same value as when no linked catalog is
	 * inherited.
	 */
	public String getInheritedLinkedCatalog(String userID, String path) throws NoPrivilegeException, UnknownResource
	{
		String ret = null;
		try {
			ret = rrscMan.getInheritedLinkedCatalog(userID, path);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
		return ret;
	}

	/**
	 * Both RptServerException and RemoteException are logged and reported as false, the same
	 * answer as a node that does not exist.
	 */
	public boolean isNodeExist(String path, String userName)
	{
		try {
			return rrscMan.isNodeExist(path, userName);
		} catch (RptServerException e) {
			ServiceLogger.logError(e);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
		return false;
	}

	/**
	 * Returns false on a failed remote call, the same answer as an unlinked catalog.
	 */
	public boolean isCatalogLinked(String userID, String path) throws NoPrivilegeException, UnknownResource
	{
		try {
			return rrscMan.isCatalogLinked(userID, path);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}
	
	/**
	 * Records that a result version was viewed; a remote failure is logged and not reported to the
	 * caller.
	 */
	public void setResultVersionViewed(String userID, String resourcePath, int versionNumber, String reportSheet,int viewType) throws NoPrivilegeException, UnknownResource{
		try{
			rrscMan.setResultVersionViewed(userID, resourcePath, versionNumber, reportSheet, viewType);
		}catch(RemoteException e){
			ServiceLogger.logError(e);
		}
		
	}

	/**
	 * Returns the remote list of enabled custom field names, or null if the remote call fails.
	 */
	@Override
	public Vector getEnabledCustomFieldNames() {
		try {
			return rrscMan.getEnabledCustomFieldNames();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
		return null;
	}

}
