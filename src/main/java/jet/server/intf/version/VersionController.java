/*
 * Contract close to VersionService: versions are added, updated, read, listed and removed by
 * resource ID, version number or version ID together with a resource type. Results are listed by
 * report or catalog, and dynamic result version IDs are looked up by report and number. Its
 * updateViewedFormats takes a long viewedTime and no report sheet, and addVersion takes a verName.
 */
package jet.server.intf.version;

import java.util.Vector;
import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.resource.ResourceInfo;
import jet.util.IntKeyHashtable;

public interface VersionController {

	int addVersion(ResourceInfo anInfo, int resID, String verName);
	void updateVersion(ResourceInfo anInfo, int resID, int verNum, String verName);
	ResourceInfo getVersion(int resID, int verNum, int resType);
	ResourceInfo getVersionByID(int resID, int resType);
	ResourceInfo getLatestVersion(int resID, int resType);
	IntKeyHashtable getVersions(int resID, int resType);
	boolean removeVersion(int resID, int verNum, int resType);
	boolean removeVersionByID(int versionId, int resType);
	boolean removeVersions(int resID, int resType);
	boolean adjustVersions(int resID, int resType, int verAmount);
	int getDynamicResultVersionId(String report, int verNum);
	String getArchivePath(String fmt);
	void setSchedulingService(SchedulingService aService);
	void clearMem();
	void removeResultsByCatalog(int aCatalogID);
	Vector getResultByReport(int resourceId);
	Vector getResultByCatalog(int resourceId);
	void expireDynamicResultDelete();
	void updateViewedFormats(int resID, String reportId, int verNum, String viewedFormats, long viewedTime);
}
