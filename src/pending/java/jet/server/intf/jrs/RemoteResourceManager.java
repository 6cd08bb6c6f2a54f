package jet.server.intf.jrs;

import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.ResultVersionRecord;
import jet.server.api.VersionRecord;
import jet.server.jrc.resource.PathInfoImpl;
import jet.server.jrc.resource.VersionRecordImpl;
import jet.server.util.ui.UITree;

public interface RemoteResourceManager {

	String getMIMEType(String extName);

	String[] getExtensions(String mimieType);

	String getRealm();

	String getRealmDir();

	Object getPathInfo(String userID, String path);

	Vector<PathInfoImpl> getSubpathsAndCatalogs(String userID, String path);

	Vector<PathInfoImpl> getSubnodes(String userID, String path);

	Vector<PathInfoImpl> getCatalogsInPath(String userID, String path);

	Vector<PathInfo> getLCsInPath(String userID, String path);

	String getRoot();

	String getHistDir();

	String getHomePath();

	String getRealPath(String user, String resource, int versionNumber);

	String getRealPath(String user, String resource);

	String getRptRealPath(String user, String rptName);

	String getRptRealPath(String user, String rptName, int versionNumber);

	Vector<String> getImagesByCatalog(String userID, String catalog);

	Vector<PathInfoImpl> getReportsInPath(String userID, String path);

	Vector<PathInfo> getDashboardsInPath(String userID, String path);

	Vector<PathInfoImpl> getResultsInPath(String userID, String path);

	Vector getFoldersInPath(String userID, String path);

	Vector<VersionRecordImpl> getCatalogVersions(String userID, String catName);

	Vector<LCVersionRecord> getLCVersions(String userID, String lcName);

	Vector<VersionRecordImpl> getReportVersions(String userID, String rptName);

	Vector getResultVersions(String userID, String rptName);

	ResultVersionRecord getResultVersionByNodeID(String recordID);

	Vector getResultDocVersions(String userID, String resultDocName);

	void setResultMaxVersionAmount(String userID, String reportResource, int maxVersionAmount);

	int getResultMaxVersionAmount(String userID, String reportResource);

	void removeNode(String userID, String path);

	VersionRecord addResource(String userID, String folderPath, Hashtable htResource, int memberID);

	VersionRecord addResource(String userID, String folderPath, Hashtable htResource, Hashtable[] permissions, int memberID);

	VersionRecord addResource(String userID, String folderPath, boolean isAutoConvert, Hashtable htResource, Hashtable[] permissions, int memberID);

	String addFolder(String userID, String parentPath, Hashtable htFolder);

	String createFolder(String userID, String parentPath, String folderName, Hashtable htFolder, Hashtable[] permission);

	void addResourcesToFolder(String userID, String folderPath, String fromRealDir, boolean includesSubDir, Hashtable htResource, Hashtable[] permissions);

	String addResourcesToFolder(String userID, String folderPath, String fromRealDir, boolean bValue, boolean bValue2, Hashtable hashtable, Hashtable[] hashtables);

	Vector getAllUsers(String submitter);

	Vector getUsersByRole(String submitter, String roleID);

	Vector getAllRoles(String submitter);

	Vector getRolesByUser(String submitter, String userID);

	Vector getReferRoles(String userID);

	Vector getReferGroups(String userID);

	Vector getReferUsers(String userID);

	Hashtable[] getPermissions(String userID, String path, int versionNumber);

	Hashtable[] getInheritedPermissions(String userID, String path, int versionNumber);

	void setPermissions(String userID, String path, int versionNumber, Hashtable[] permissions);

	VersionRecord addResultInReport(String userID, String reportPath, Hashtable htResult, int memberID);

	void removeVersion(String userID, int id);

	String getRealPathOfNode(String userID, String path);

	UITree refreshFolders(String userID);

	UITree getUiTree(String userID, String[] pathPrefix);

	int getLatestVersinNumber(String resourcePath);

	int getLatestVersinNumber(String resourcePath, String userID);

	void setNodeProperties(String userID, String path, Hashtable htProps, Hashtable[] permissions);

	void setNodeProperties(String userID, String path, int versionNumber, Hashtable htProps, Hashtable[] permissions);

	void setResultVersionProperties(String userID, String report, int versionNumber, Hashtable htProps);

	CatalogVersionRecord getCatalogVersion(String userID, String catName, int versionNumber);

	VersionRecord getVersion(String userID, String resourceName, int versionNumber);

	LCVersionRecord getLCVersion(String userID, String lcName, int versionNumber);

	ReportVersionRecord getReportVersion(String userID, String rptName, int versionNumber);

	ResultVersionRecord getResultVersion(String userID, String rptName, int versionNumber);

	ResultVersionRecord getResultDocVersion(String userID, String resultDocName, int versionNumber);

	String getArchivePath(String userID);

	boolean deleteArchivePath(String path);

	boolean isAdminUser(String userID);

	boolean checkPermission(String path, String userID, Permission permission);

	boolean checkPermission(String path, int versionNumber, String userID, Permission permission);

	void publishResultToVersion(String cat, String rpt, String tempRst, String tmpDir, String rstDir, Properties properties, Properties properties2, String string, int i);

	void loadUserResAliasToMem(String userID);

	void rmUserResAliasFromMem(String userID);

	String getInheritedLinkedCatalog(String userID, String path);

	boolean isNodeExist(String path, String userName);

	boolean isCatalogLinked(String userID, String path);

	void setResultVersionViewed(String userID, String resourcePath, int versionNumber, String reportSheet, int viewType);

	Vector getEnabledCustomFieldNames();
}
