/*
 * Contract for keeping, reading and removing resource versions. A version is addressed either by
 * resource ID and version number or by its own version ID, together with the resource type code.
 * All versions of a resource come back as an IntKeyHashtable, and results are listed by report or
 * by catalog as Vectors. A SchedulingService is handed in through setSchedulingService.
 */
package jet.server.intf.jrs;

import java.util.Vector;

import jet.server.intf.resource.ResourceInfo;
import jet.util.IntKeyHashtable;

/**
 * The server's version store of resources: the versions of catalogs (type 1), reports (2),
 * results (3) and library components (4), with their archive files.
 */
public interface VersionService {

	int addVersion(ResourceInfo info, int resID, String userName);

	void updateVersion(ResourceInfo info, int resID, int verNum, String userName);

	ResourceInfo getVersion(int resID, int verNum, int resType);

	ResourceInfo getVersionByID(int versionID, int resType);

	ResourceInfo getLatestVersion(int resID, int resType);

	IntKeyHashtable getVersions(int resID, int resType);

	boolean removeVersion(int resID, int verNum, int resType);

	boolean removeVersionByID(int versionID, int resType);

	boolean removeVersions(int resID, int resType);

	boolean adjustVersion(int resID, int resType, int maxVersionAmount);

	String getArchivePath(String userName);

	void setSchedulingService(SchedulingService schedulingService);

	void clearMem();

	void removeResultsByCatalog(int catalogID);

	Vector getResultByReport(int reportID);

	Vector getResultByCatalog(int catalogID);

	void expireDynamicResultDelete();

	void updateViewedFormats(int resID, String reportId, int verNum, String reportSheet, String viewedFormats);
}
