package jet.webreport.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.api.objectmanager.ResourceWrapper;
import com.mirevo.web.modules.resource.service.util.ReportSetProviderImpl;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.ReportRst;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.http.JRHttpRptServer;
import jet.server.service.ManagedService;
import jet.server.service.ServiceSummary;
import jet.universe.JetUUniverse;
import jet.web.dhtml.DHTMLConstant;
import jet.web.dhtml.ParamDescTool;
import jet.webreport.util.FileUtil;
import jet.webreport.util.Tools;

/**
 * Static helpers over the server's resource manager and object manager. All state is static and
 * shared by every caller, so a change here affects every report set at once.
 */
public final class ResourceKit {
    public static final String DHTML_FOLDER = "dhtml";
    public static final String LCLINKRPT = "LCLINKRPT";
    private static ExResourceManager man = null;
    private static ObjectManager objManager = null;
    
    private static Hashtable<String, CatalogKey> cataLogKeyMap = null;
    
    private static String temproot = null;

    private static HttpRptServer bound = null;

    static{
    	// Runs once when the class loads. A failed lookup is only printed, which leaves man null
    	// until setResourceManager is called or follow meets a running server. objManager is set
    	// only when the server is a JRHttpRptServer.
    	HttpRptServer server = HttpUtil.getHttpRptServer();
        try {
            man = (ExResourceManager)server.getResourceManager();
            if(server instanceof JRHttpRptServer){
                objManager = ((JRHttpRptServer)server).getObjectManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created outside the try so the key map exists even when the manager lookup fails.
        cataLogKeyMap = new Hashtable<String, CatalogKey>();
    }
    
    /**
     * Replaces the manager for every static method, but a temp path that is already cached is not
     * recomputed.
     */
    /**
     * Reads the managers of the running server again when it is not the one they were read from:
     * a server started anew in this JVM, after the last one quit, has its own resource tree,
     * object manager and temp folder.
     */
    private static synchronized void follow() {
        HttpRptServer server = HttpUtil.getHttpRptServer();
        if (server == null || server == bound)
            return;
        bound = server;
        man = (ExResourceManager) server.getResourceManager();
        objManager = server instanceof JRHttpRptServer ? ((JRHttpRptServer) server).getObjectManager() : null;
        temproot = null;
    }

    public static void setResourceManager(ExResourceManager man){
        ResourceKit.man = man;
    }
   
    public static String getReportRealPath(String user, String rptset, int version) throws NoPrivilegeException,UnknownResource  {
        follow();
        if (rptset == null)
            return null;
        // A version of 0 becomes -1 before the lookup; every other value, negatives included, is
        // passed through unchanged.
        version = (version == 0) ? -1 : version;
     
        return man.getReportVersion(user, rptset, version).getRealPath();
    }
    
    public static String getCatalogRealPath(String user, String catalog, int version) throws NoPrivilegeException,UnknownResource {
        follow();
        if (catalog == null)
            return null;
        version = (version == 0) ? -1 : version;
        return man.getCatalogVersion(user, catalog, version).getRealPath();
    }
    
    public static String getCatalogPath(String user, String catalog) throws RptServerException  {
        follow();
        if (catalog == null)
            return null;
        return man.getPathInfo(user, catalog).getPath();
    }
    
    /**
     * Built once under the class lock and cached, so later calls return the same string. No
     * separator is added between the temp dir and "dhtml", e.g. "/tmp/" gives "/tmp/dhtml/".
     */
    public static String getTempPath() {
        follow();
	    if (temproot != null)return temproot;
	    synchronized (ResourceKit.class) {
	        if (temproot != null)return temproot;
	        StringBuffer buf = new StringBuffer();	        
	        buf.append(man.getTempDir());
	        buf.append(DHTML_FOLDER);
	        buf.append(File.separator);
	        temproot = buf.toString();
        }
        return temproot;
    }
    
    /**
     * Example on Unix: temp path "/tmp/dhtml/", channel "c1", report set "r1", sheet "s1" give
     * "/tmp/dhtml/c1/r1/s1/".
     */
    public static String getResultTempPath(String user_id, String channel_id, String rptset_id, String sheet_id) {
        StringBuffer buf = new StringBuffer();
        String separator = File.separator;
        buf.append(getTempPath()).append(channel_id).append(separator).append(rptset_id).append(separator).append(sheet_id).append(separator);
        return buf.toString();
    }
    
    /**
     * Returns the linked catalog, either the report's own or the inherited one, when linking is
     * enabled. Otherwise it returns the first catalog in the report's parent folder. Throws
     * UnknownResource if the path is not a report or that folder has no catalog.
     */
    public static String getCatalogByReport(String user, String rptset) throws Exception {
        follow();
        PathInfo pInfo = man.getPathInfo(user, rptset);
        if (!pInfo.isReport()) {
            throw new UnknownResource(rptset);
        }
        if (pInfo.isEnableLinkedCatalog()) {
            String linkedCatalog = null;
            if (!pInfo.isUseInherited()) {
                linkedCatalog = pInfo.getLinkedCatalog();
            } else {
                linkedCatalog = man.getInheritedLinkedCatalog(user, rptset);
            }
            return linkedCatalog;
        } else {
            Vector cats = man.getCatalogsInPath(user, pInfo.getParentPath());
            if (cats == null || cats.size() <= 0) {
                throw new UnknownResource(rptset);
            }
            return ((PathInfo) cats.elementAt(0)).getPath();
        }
    }

    /**
     * Source locations for a save. srcRealPath ends with File.separator because deployReport
     * appends file names to it directly.
     */
    static class SaveInfo {
        boolean isNewReport, overwrite, sameFolder;
        String nodeName;
        String srcPath;
        String srcRealFile;
        String srcRealPath;
    }

    /**
     * A new report that is not overwriting starts from a temporary node in the user's archive. An
     * overwrite takes the existing destination file. An existing report uses its own file. srcPath
     * stays null for a new-report overwrite, and sameFolder stays false for every new report.
     */
    private static SaveInfo getSaveInfo(boolean isNewReport, boolean overwrite, String report, 
            String user, String des, String desPath, String nodeName, int rptVersion) throws NoPrivilegeException, UnknownResource {
        follow();
        SaveInfo si = new SaveInfo();
        si.isNewReport = isNewReport;
        si.overwrite = overwrite;
        si.nodeName = nodeName;
        if (si.isNewReport) {
            if (!overwrite) {// switch report
                si.srcPath = man.getArchivePath(user) + File.separator;// temporary node
                si.srcRealFile = si.srcPath + nodeName;
            } else {// overwrite switched report
                si.srcRealFile = getReportRealPath(user, desPath + nodeName, rptVersion);
            }
        } else {
            si.srcPath = FileUtil.getFilePath(report);
            si.srcRealFile = getReportRealPath(user, report, rptVersion);
            // The save counts as same-folder when it targets the same report or a report in the
            // source's folder; deployReport then skips copying the catalog.
            si.sameFolder = report.equals(des) || si.srcPath.equals(desPath);
        }
        si.srcRealPath = FileUtil.getFilePath(si.srcRealFile);
        return si;
    }

	 /*
     * @param des which report will be saved as, ex: /adhoc/hello.rpt
     * @param rptVersion the version of the report to be saved (only used when switching report or overwriting)
     * @param linked whether the catalog is linked instead of copied next to the report
     * 
     *  We may see 5 saving cases as below:
     *  1. I choose a report, then use saveas to change report name, but in same folder;
     *  2. I choose a report, then use saveas to change report name, and in different folder;
     * 	3. I use wizard to create a new report, choose external catalog(clx) or other source that got jdbc connections not in the path;
     *  4. I use wizard to create a new report, choose dynamic catalog or other source that got jdbc connections in the path;
     *  5. I use wizard to create a new report, choose inner catalog;
     */
    public static void deployReport(String user, String des, String desc,
            String report, int rptVersion, String catalog, int catVersion, boolean linked, Map deps) throws Exception{
        follow();
    	// deps must carry "DesignService" and "rptset_id". The check_* flags are true only for the
    	// exact string "true"; a missing or other value means false.
    	DesignService ds = (DesignService) deps.get("DesignService");
        String rptset_id = (String) deps.get("rptset_id");
    	String check_savefilter = (String)deps.get("check_savefilter");
    	boolean save_filter = "true".equals(check_savefilter);
    	String check_savesort = (String)deps.get("check_savesort");
    	boolean save_sort = "true".equals(check_savesort);
    	String check_overwrite = (String)deps.get("check_overwrite");
    	boolean overwrite = "true".equals(check_overwrite);

        String fromAdhoc = "false";
        String nodeName = FileUtil.getFileName(des);		//ex: hello.rpt	
        String desPath = FileUtil.getFilePath(des);			//ex: /adhoc/ (report path)
        PathInfo pinfo = man.getPathInfo(user, desPath);
        boolean isDynamic = pinfo.isDynamic();
        // A null report means a new report, not a save-as of an existing one.
        SaveInfo si = getSaveInfo(report==null, 
                overwrite, report, user, des, desPath, nodeName, rptVersion);
        boolean sameFolder = si.sameFolder;
        
        //make up a place to save the new report temporarily:
        String tem_save_file = null;
        // In a dynamic folder the file is written straight under the folder with its final name.
        // An overwrite writes onto the source file. Any other save goes to a uniquely prefixed
        // file beside the source, so existing files are not touched.
        if (isDynamic) { 
            tem_save_file = pinfo.getRealPath() + File.separator + si.nodeName;
        } else if (overwrite) { 
            tem_save_file = si.srcRealFile;
        } else {
            // Example: srcRealPath "/data/adhoc/" gives "/data/adhoc/" + unique ID + "hello.rpt".
            tem_save_file = si.srcRealPath + Tools.getUniqueID() + si.nodeName;//ex: ???hello.rpt. srcRealPath is end with File.separator
        }
        
        ds.saveAs(rptset_id, save_filter, save_sort, tem_save_file);
        Properties props = new Properties();
        props.setProperty("jrs.node_type", String.valueOf(0));
        props.setProperty("jrs.node_name", nodeName);
        props.setProperty("jrs.deploy_from_file", tem_save_file);
        props.setProperty("jrs.node_desc", desc);
        props.setProperty("jrs.report_from_adhoc", fromAdhoc);
        String enableLink = "false";
        String inherited = "true";
        // With a null or blank catalog, no catalog properties are set and the node is marked
        // unlinked and inherited.
        if (catalog != null && catalog.trim().length() > 0) {
            props.setProperty("jrs.catalog", catalog);
            catVersion = catVersion == 0 ? -1 : catVersion;
            props.setProperty("jrs.cat_version", String.valueOf(catVersion));
            // Linking applies only outside dynamic folders. In a dynamic folder the catalog file
            // is copied in beside the report instead.
            if (linked && !isDynamic) {
                enableLink = "true";
                inherited = "false";
                props.setProperty("jrs.linked.catalog", catalog);
            } else {
                // The catalog is copied or deployed only when the report moves to another folder
                // and the destination is not a .clx.
                if (!sameFolder && !des.endsWith(".clx")) {//doing save as right now.                
                    String catName = FileUtil.getFileName(catalog);
                    if (isDynamic) {
                        String catRealPath = getCatalogRealPath(user, catalog, catVersion);
                        FileUtil.copyFile(catRealPath, pinfo.getRealPath() + File.separator + catName);
                    } else {
                        String catDes = desPath + catName;
                        deployCatalog(user, catDes, "", catalog, catVersion, deps);
                    }
                }
            }
        }
        props.setProperty("jrs.enable.linked.catalog", enableLink);
        props.setProperty("jrs.is.use.inherited", inherited);
        // Only here is a node registered. A dynamic-folder save already wrote the file in place,
        // and an overwrite wrote onto the source file. The node must be added before its
        // properties are set. The temp file is deleted last because addResource deploys from it.
        if (!isDynamic && !overwrite){
            man.addResource(user, desPath, props, null);
            props.put("jrs.node_status", String.valueOf(1));
            props.setProperty("jrs.enable_nls", String.valueOf(true));
            man.setNodeProperties(user, des, props, null);
            new File(tem_save_file).delete();
        }
    }
     
    /**
     * Adds a catalog node (type 2) at des, deployed from the real file of the given catalog
     * version; 0 is treated as -1 by getCatalogRealPath.
     */
    public static void deployCatalog(String user, String des, String desc,
            String catalog, int catVersion, Map params) throws Exception{
        follow();
        Properties props = new Properties();
        String desPath = FileUtil.getFilePath(des);
        props.setProperty("jrs.node_type", String.valueOf(2));
        String nodeName = FileUtil.getFileName(des);
        props.setProperty("jrs.node_name", nodeName);
        String srcRealFile = getCatalogRealPath(user, catalog, catVersion);
        props.setProperty("jrs.deploy_from_file", srcRealFile);
        props.setProperty("jrs.node_desc", desc);
        man.addResource(user, desPath, props, null);
    }

    
    
    /**
     * Returns the catalog key already registered for the report set, or builds
     * a new one from the catalog's last modified time.
     */
    public static CatalogKeyImpl getCatalogKey(String resPath, int version, boolean isRealPath, String user_id, String rptSetId){
        follow();
    	// Only getCatalog stores keys in the map, so a key built here is not cached. lastModified
    	// stays 0 when the file is missing or the version lookup fails.
    	CatalogKeyImpl rkey = (CatalogKeyImpl)cataLogKeyMap.get(rptSetId);
    	if(rkey == null){
    		long lastModified = 0;
    		if(isRealPath){
    			File f = new File(resPath);
    			if (f.exists()) {
    				lastModified = f.lastModified();
    			}
    		}else{
    			try {
					CatalogVersionRecord ver = man.getCatalogVersion(user_id, resPath, version);
					lastModified = new File(ver.getRealPath()).lastModified();
				} catch (NoPrivilegeException e) {
					e.printStackTrace();
				} catch (UnknownResource e) {
					e.printStackTrace();
				}
    		}
    		return new CatalogKeyImpl(resPath, version, lastModified);
        }
        return rkey;
    }
    
    /**
     * Loads the catalog through the object manager, registers it with the data service, and stores
     * the registered key under rptSetId, replacing any earlier key for that report set.
     */
    public static CatalogWrapper getCatalog(String resPath, int resVersion, boolean isRealPath, String user_id, String rptSetId){
        follow();
    	CatalogKeyImpl rkey = getCatalogKey(resPath, resVersion, isRealPath, user_id, rptSetId);
    	
    	ResourceWrapper res = new ResourceObject(rkey, resPath, resVersion, isRealPath);
    	((ResourceObject)res).setLoader(new CatalogLoader());
        res.putDependentInfo("dep.user", user_id);
        res.putDependentInfo("dep.type", "catalog");

        try{
            // On failure the error is printed and the call ends with an exception, so no catalog
            // is registered or cached.
            res = objManager.get(res);
        }catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Load catalog error [ " + resPath + "].", e);
        }
        JetUUniverse catalog = (JetUUniverse)res.getObject();
    	JDataService DS = getDataService();
    	CatalogKey regID = DS.registCatalog(rkey, catalog);
    	cataLogKeyMap.put(rptSetId, regID);
        return new CatalogWrapper(rkey.getID(), catalog, regID);
    }
    
    /**
     * Returns -1 for real file paths and for resources the manager does not know.
     */
    public static int getLastVersion(String resPath, boolean isRealPath, String user_id){
        follow();
    	if (isRealPath) 
    		return -1;
    	int ret = -1;
        try {
            ret = man.getLatestVersionNumber(resPath, user_id);
        } catch (UnknownResource e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Fills engParams with "catalog", "catalog_key" and "data_service" for opening a report.
     */
    public static void putOpenRptDependentInfo(String resPath, int resVersion, String user_id, boolean isRealPath, String rptsetId, Hashtable engParams){
    	JDataService dataService = ResourceKit.getDataService();
    	CatalogWrapper catalogW = ResourceKit.getCatalog(resPath, resVersion, isRealPath, user_id, rptsetId);
        engParams.put("catalog", catalogW.catalog);
        engParams.put("catalog_key", catalogW.regID);
        engParams.put("data_service", dataService);
    }
    
    /**
     * Fetches the first data service registered without a summary.
     * 
     * @return the data service instance, or null if none is found
     */
    public static JDataService getDataService(){
    	HttpRptServer server = HttpUtil.getHttpRptServer();
    	// Requires the server to be a JRRptServer; any other server makes this cast throw.
    	List<?> list = ((JRRptServer)server).getServiceManager().listServices(JDataService.class.getName());
        for (int i = 0, n = list.size(); i < n; i++) {
        	ManagedService s = (ManagedService) list.get(i);
        	ServiceSummary sum = s.getSummary();
        	if (sum == null) {
    			return (JDataService) s;//first found
    		}
        }
        return null;
    }
    
    /**
     * Unregisters the catalog bound to the given report set from the data service.
     * @param rptsetId
     */
    public static void unRegisterCatalog(String rptsetId){
    	// The key is removed from the map before unregistering, so the mapping is dropped even if
    	// unregistering fails.
    	CatalogKey rKey = ResourceKit.cataLogKeyMap.remove(rptsetId);
        try{
        	if(rKey != null){
        		ResourceKit.getDataService().unregistCatalog(rKey);
        	}
        }catch(DSException e){
        	e.printStackTrace();
        }
    }
    
    
    /**
     * Resolves the report's catalog, puts a ReportSetProvider into the parameters
     * and opens the report.
     */
    public static ReportRst openReport(DesignService ds, Hashtable params, String rptsetId, String user,String resourcePath) {
        String catPath = (String) params.get(DHTMLConstant.CATALOG_PATH);
        if (catPath != null) {// external catalog
            // Catalog paths containing ":" are rejected.
            if (catPath.indexOf(":") != -1) {
                throw new RuntimeException("Open report error, incorrect catalog path [ " + catPath + "].");
            }
            String sCatVersion = (String) params.get(DHTMLConstant.CATALOG_VER_NUM);
            int catVersion = -1;
            
            try {
                // A missing or non-numeric version leaves -1, which is then replaced by the latest
                // version number.
                catVersion = Integer.parseInt(sCatVersion);
            } catch (NumberFormatException e) {
            }
            
            catVersion = (catVersion == -1) ? ResourceKit.getLastVersion(catPath, false, user) : catVersion;
            // The catalog path is removed from params before they are passed on.
            params.remove(DHTMLConstant.CATALOG_PATH);
            ResourceKit.putOpenRptDependentInfo(catPath, catVersion, user, false, rptsetId, params);                
        }else {
            String catName = (String) params.get("jrs.catalog");
            if (catName != null) {
                int catVersion = ResourceKit.getLastVersion(catName, false, user);
                ResourceKit.putOpenRptDependentInfo(catName, catVersion, user, false, rptsetId, params);
            }
        }
        JetUUniverse catalog = (JetUUniverse)params.get("catalog");
        String rptRealPath = (String) params.get(ResourceKit.LCLINKRPT);
        ReportSetProvider rptSetProvider = null;
        // When LCLINKRPT is present, the provider is built from that real report file instead of
        // the resource path.
        if (rptRealPath == null) {
            rptSetProvider = new ReportSetProviderImpl(resourcePath, user, catalog);
        } else {
            rptSetProvider = new ReportSetProviderImpl(catalog, rptRealPath, user);
        }
        params.put("rpt_set_provider", rptSetProvider);
        // Runs after the provider is added, so the params it processes already include the
        // provider.
        ParamDescTool.extractParams(params);
        // a saved result (save_file_name: the .rsd of a result version) runs again from its own records
        return params.get("save_file_name") != null ? ds.openReRunReport(params) : ds.openReport(params);
    }
    
}
