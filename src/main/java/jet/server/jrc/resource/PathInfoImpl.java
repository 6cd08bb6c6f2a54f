/*
 * Carries a snapshot of one resource node's fields to the server API. NodeImpl.getPathInfo fills
 * it through the setters and then calls initCustomFieldValue. The type tests combine nodeType (1
 * directory, 2 file) with resourceType and resourceSubType, and the format tests check the suffix
 * of realPath. Custom field values come from CustomFieldValueDAO, looked up by path for dynamic
 * nodes and by node ID otherwise. They are cached in a map, which getCustomFieldValue loads on
 * first use if no load has run yet.
 */
package jet.server.jrc.resource;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.admin.cfg.custom.CustomField;
import jet.server.api.http.HttpUtil;
import jet.server.db.dao.CustomFieldValueDAO;
import jet.server.db.model.CustomFieldValueModel;
import jet.server.log.ServiceLogger;

/**
 * PathInfoImpl encapsulates the fields of a resource node and some
 * additional information.
 */
public class PathInfoImpl implements PathInfo,Serializable
    {
      private static final long serialVersionUID = 8908732881747031410L;
      private int nodeID;
      private String userID;
      private String path;
      private String name;
      private String parentPath;
      private String description;
      private byte status=0;

      /**
       * Only setRealPath writes this field, and it turns null into the empty string, so the suffix
       * tests below can call endsWith on it.
       */
      private String realPath = "";
      private byte nodeType; //1-directory,2-file
      
      // repository and archive data
      private byte resourceType; //1-catalog,2-report,3-result,4-LC

      /**
       * Read here only for reports: 2 makes isStudioReport true and 3 makes isJDashboard true.
       * ReportInfoImpl.setReportFile sets 1, 2 or 3 from the file suffix.
       */
      private byte resourceSubType;
      private boolean isLiveReport = false;
      private String[] fileInfo;
      private int maxVersionAmount= 0;
      private int versionNumber = -1;// the version number of the file node
      private boolean archiveNewVersion = true; // new version archive control.
      private boolean enableArchivePolicy = false;// control the version number under node.
      private boolean shared = false;// share control.
      private boolean adhocReport = false;
      boolean isDynamic = false;//the specified property on the dynamic resource.
      boolean enableDynamicResource = false;//for catalog to tell the client.
      private boolean isEnableLinkedCatalog = false;// is report link to linked catalog
      private String linkedCatalog = null;//linked catalog file path
      private int linkedCatalogID = -1;//linked catalog id
      private boolean isUseInherited = false;//the node use inherited linked catalog from parent
      private String profileName;
      /**
       * Read from the file system only when setRealPath gets a path to a file that exists;
       * otherwise it keeps its last value, which starts at 0.
       */
      private long lastModified = 0;//last modified time
      private boolean isEnableNLS = false;
      /**
       * Maps field name to value. It stays null until initCustomFieldValue runs, and each run
       * replaces it with a new map.
       */
      private Map customFieldValueMap;
      /**
       * Copied from NodeImpl's fakeNode flag. A fake node that is not dynamic gets no custom-field
       * lookup.
       */
      private boolean isFakeNode = false;

      public PathInfoImpl()
      {
      }

      public String getUserID(){ return this.userID; }

      public String getPath(){return this.path;}

      public String getName(){return this.name;}

      public String getParentPath(){return this.parentPath;}

      /**
       * A blank path such as "  " comes back as the empty string, while the field itself keeps the
       * spaces.
       */
      public String getRealPath() throws RptServerException
      {
        return realPath!=null && realPath.trim().length()!=0?realPath:"";
      }
      public String getDescription() {return this.description == null? "":description;}

      public boolean isResourceNode(){return true;}

      public boolean isDir(){return this.nodeType == 1;}

      public boolean isFile(){return this.nodeType == 2;}

      /**
       * A catalog is a file (nodeType 2) with resourceType 1. Reports use 2, results 3 and LC 4,
       * so a directory is none of these whatever its resourceType.
       */
      public boolean isCatalog(){return this.nodeType == 2 && resourceType == 1;}

      public boolean isReport(){return this.nodeType == 2 && resourceType == 2;}

      public boolean isLC(){return this.nodeType == 2 && resourceType == 4;}

      public boolean isSelfContainReport()
      {
    	  // Matched by the case-sensitive .clx suffix of realPath, so "a.CLX" does not count.
    	  return isReport() && realPath.endsWith(".clx");
      }

      public boolean isStudioReport()
      {
    	  return isReport() && resourceSubType == 2;
      }

      public boolean isLiveReport(){return this.isLiveReport;}
      
      public void setIsLiveReport(boolean isLReport){this.isLiveReport = isLReport;}

      /**
       * Requires a report with sub-type 3, the value ReportInfoImpl.setReportFile gives a .dsh
       * file name.
       */
      public boolean isJDashboard(){return isReport() ? resourceSubType == 3 : false;}	
	  
      public boolean isShared(){return this.shared;}

      public String[] getFileInfo() throws RptServerException
      {
        return this.fileInfo;
      }

      public boolean isResult(){return nodeType == 2 && resourceType == 3;}

      public void setDescription(String description)
      {
        // The text "null" in any case, or a blank string, is stored as null, and getDescription
        // then returns "". For example, "NULL" and "  " both read back as "".
        if( description!=null && (description.equalsIgnoreCase("null") || description.trim().length()==0))
        	this.description = null;
        else this.description = description;
      }

      public void setFileInfo(String[] fileInfo){ this.fileInfo=fileInfo;}

      public void setName(String name)
      {
        this.name=name;
      }

      public void setNodeType(byte type)
      {
        this.nodeType=type;
      }

      public void setParentPath(String parentPath)
      {
        this.parentPath=parentPath;
      }

      public void setPath(String path)
      {
        this.path=path;
      }

      public void setRealPath(String realPath)
      {
        // The test uses the parameter, which is non-null once the field is non-empty. lastModified
        // is captured here, at set time, and is not refreshed later.
        this.realPath= realPath == null ? "" : realPath;
        if(this.realPath.length() > 0){
            File f = new File(realPath);
            if(f.exists()){
                this.lastModified = f.lastModified();
            }
        }
      }

      public void setResourceType(byte resourceType)
      {
        this.resourceType=resourceType;
      }

      public void setUserID(String userID)
      {
        this.userID=userID;
      }

      public int getID(){ return this.nodeID;}

      public void setID(int nodeID){ this.nodeID=nodeID;}

      public int getMaxVersionAmount(){return this.maxVersionAmount;}

      public void setMaxVersionAmount(int maxVersionAmount){this.maxVersionAmount=maxVersionAmount;}
      
      public void setIsFakeNode(boolean isFakeFolder){
          this.isFakeNode = isFakeFolder;
      }

      public String toString(){
          // Starts with Object's default text, then lists the raw fields together with the derived
          // selfContainReport and adhocReport flags.
          return super.toString()+
                  "[" +
                  "nodeID=" + nodeID+ ", " +
                  "name=" + name+ ", " +
                  "path=" + path+ ", " +
                  "userID=" + userID+ ", " +
                  "realPath=" + realPath+ ", " +
                  "description=" + description+ ", " +
                  "nodeType=" + nodeType+ ", " +
                  "resourceType=" + resourceType+ ", " +
                  "selfContainReport=" + isSelfContainReport()+ ", " +
                  "adhocReport=" + isAdhocReport()+ ", " +
                  "archiveNewVersion=" + archiveNewVersion+ ", " +
                  "maxVersionAmount=" + maxVersionAmount+ ", " +
                  "enableArchivePolicy=" + enableArchivePolicy+ ", " +
                  "shared=" + shared+ ", " +
                  "isDynamic=" + isDynamic+   ", " +
                  "isEnableNLS=" + isEnableNLS+"]" ;
      }

      // is below the user dir node
      public boolean isInUserDir()
      {
          // A plain prefix test on path, which must be non-null.
          return path.startsWith("/USERFOLDERPATH");
      }

      public boolean isOwner(String name)
      {
          // The trailing slash keeps sibling names apart: for "bob", "/USERFOLDERPATH/bob/x"
          // matches but "/USERFOLDERPATH/bobby" does not.
          String userDir = "/USERFOLDERPATH/" + name;
          return path.equals(userDir) || path.startsWith(userDir + "/");
      }

      public int getLatestVersionNumber() {
          return versionNumber;
      }

      public void setLatestVersionNumber(int aVersionNumber) {
          versionNumber = aVersionNumber;
      }

      public boolean isArchiveNewVersion() {
          return archiveNewVersion;
      }

      public void setArchiveNewVersion(boolean aArchiveNewVersion) {
          this.archiveNewVersion = aArchiveNewVersion;
      }

      public boolean isEnableArchivePolicy() {
          return this.enableArchivePolicy;
      }

      public void setEnableArchivePolicy(boolean aEnableArchivePolicy) {
          this.enableArchivePolicy = aEnableArchivePolicy;
      }

      public void setShared(boolean shared){
          this.shared = shared;
      }

      public boolean isAdhocReport() {
          return adhocReport;
      }

      public byte getNodeType()
      {
          // Returns a different code from the stored nodeType: a directory gives 3, a report 0, a
          // catalog 2, and any other node, such as a result or LC file, gives 1. So a directory
          // stored as 1 reads back as 3.
          if(isDir())
              return 3;
          else if(isReport())
             return 0;
          else if(isCatalog())
              return 2;
          else
              return 1;
      }

      public void setAdhocReport(boolean b) {
          adhocReport = b;
      }

      public boolean isDynamic() {
          return isDynamic;
      }

      public void setIsDynamic(boolean dynamic)
      {
          isDynamic = dynamic;
      }

      public boolean isEnableDynamicResource() {
          return enableDynamicResource;
      }

      public void setEnableDynamicResource(boolean enableDynamic) {
          enableDynamicResource = enableDynamic;
      }

      public boolean isEnableLinkedCatalog(){
        return isEnableLinkedCatalog;
      }
      
      public void setEnableLinkedCatalog(boolean isEnableLinkedCatalog){
        this.isEnableLinkedCatalog = isEnableLinkedCatalog;
      }
      
      public String getLinkedCatalog(){
        return linkedCatalog;
      }
      
      public int getLinkedCatalogID(){
          return this.linkedCatalogID;
      }
      
      public void setLinkedCatalog(String linkedCatalog,int linkedCatalogID){
        this.linkedCatalog = linkedCatalog;
        this.linkedCatalogID = linkedCatalogID;
      }
      
      public boolean isUseInherited(){
        return isUseInherited;
      }
      
      public void setUseInherited(boolean isUseInherited){
        this.isUseInherited = isUseInherited;
      }

    public void setProfileName(String name){
        profileName = name;
    }

    public String getProfileName(){
        return profileName;
    }
    
    public long getLastModified(){
        return this.lastModified;
    }
    
    public boolean isEnableNLS(){
        return isEnableNLS;
    }
    
    public void setIsEnableNLS(boolean isEnableNLS){
        this.isEnableNLS = isEnableNLS;
    }

    public void setStatus(byte status) {
        this.status = status;}

    public byte getStatus() {return status;}
    
    public Object getCustomFieldValue(String fieldName){
        // Loads the map lazily, and only once per instance unless initCustomFieldValue is called
        // again.
        if(customFieldValueMap == null){
            initCustomFieldValue();
        }
        return customFieldValueMap.get(fieldName);
    }
    
    public void initCustomFieldValue(){
        // The map is replaced before the query runs, so a failed load leaves it empty or partly
        // filled, never null.
        customFieldValueMap = new HashMap();
        CustomFieldValueDAO customFieldValueDAO = CustomFieldValueDAO.getInstance();
        
        Connection conn = null;
        try{
            conn = customFieldValueDAO.getConnection();
            Vector customFieldValues = null;
            
            // Dynamic nodes are keyed by path and stored nodes by ID. A fake node that is not
            // dynamic skips the query and ends with an empty map.
            if(isDynamic()){
                customFieldValues = customFieldValueDAO.getFieldValues(conn,getPath());
            }else if(!isFakeNode){
                customFieldValues = customFieldValueDAO.getFieldValues(conn,nodeID);
            }
            
            if(customFieldValues != null){
                CustomField field;
                String fieldName;
                Object fieldValue;
                CustomFieldValueModel customFieldValue;
                // Walks backwards, so when two entries share a field name the one at the lower
                // index is put last and wins. For example, entries 0 and 3 named "x" leave entry
                // 0's value.
                for(int i=customFieldValues.size()-1;i>=0;i--){
                    customFieldValue = (CustomFieldValueModel)customFieldValues.get(i);
                    field = customFieldValue.getField();
                    if(field != null){
                        fieldName = field.getName();
                        fieldValue = customFieldValue.getValue();
                        // Entries with no field, no name or a null value are dropped, so
                        // getCustomFieldValue returns null for them as for unknown names.
                        if(fieldName != null && fieldValue != null){
                            customFieldValueMap.put(fieldName, fieldValue);
                        }
                    }
                }
            }
        }catch (Exception ex) {
            // Any failure, including one from the DAO, is only logged, and the map keeps the
            // entries added before it.
            ServiceLogger.logError(ex, 3);
        }finally{
            // Runs on every path so the connection obtained from the DAO is closed even after a
            // failure.
            if(conn != null){
                try {
                    conn.close();
                }catch (SQLException ex1) {
                    ServiceLogger.logError(ex1, 3);
                }
            }
        }
    }

    @Override
    public boolean isRptReport() {
        // This and the two tests below combine the resource type with a case-sensitive suffix of
        // realPath: .rpt and .cls.xml for reports, .cat.xml for catalogs.
        return isReport() && realPath.endsWith(".rpt");
    }

    @Override
    public boolean isXmlReport() {
        return isReport() && realPath.endsWith(".cls.xml");
    }

    @Override
    public boolean isXmlCatalog()
    {
    	return isCatalog() && realPath.endsWith(".cat.xml");
    }

	@Override
	public String getDisplayName() {
		String displayName = getName();
		// Only catalogs and reports lose their extension, and only when HttpUtil says names are
		// not shown with their postfix. Folder and result names are returned unchanged.
		if(!HttpUtil.isShowNameWithPostfix() && (isCatalog() || isReport())){
			displayName = CSUtil.getNameWithoutExt(displayName, true);
		}
		return displayName;
	}

    /**
     * @return the resourceSubType
     */
    public byte getResourceSubType()
    {
        return resourceSubType;
    }

    /**
     * @param resourceSubType the resourceSubType to set
     */
    public void setResourceSubType(byte resourceSubType)
    {
        this.resourceSubType = resourceSubType;
    }
}
