package jet.server.jrc;

import java.util.Vector;

import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.ResourceInfo;
import jet.server.jrc.version.VersionControllerImpl;
import jet.util.IntKeyHashtable;

/**
 * The version service of a realm: the versions of its resources, kept by a
 * {@link VersionControllerImpl} on the realm's data service, with the archives in histDir.
 */
public class JRVersionService implements VersionService {

	private VersionControllerImpl controller;

	private final String histDir;

	public JRVersionService(JRDataService dataService, String histDir) {
		this.controller = new VersionControllerImpl(dataService);
		this.histDir = histDir;
		controller.setVersionFolderManager(histDir);
	}

	/** @return the folder of the archives of the versions. */
	public String getHistDir() {
		return histDir;
	}

	public int getDynamicResultVersionId(String name, int versionNumber) {
		return controller.getDynamicResultVersionId(name, versionNumber);
	}

	/** Clears the controller once: the realm's resource tree and the toolkit both clear this service at quit. */
	public void clearMem() {
		if (controller != null)
			controller.clearMem();
		controller = null;
	}

	/**
	 * Notes which formats of a report sheet of a result version were viewed.
	 */
	public void updateViewedFormats(int resID, String reportId, int verNum, String reportSheet, String viewedFormats) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void expireDynamicResultDelete() {
		controller.expireDynamicResultDelete();
	}

	public Vector getResultByCatalog(int catalogID) {
		return controller.getResultByCatalog(catalogID);
	}

	public Vector getResultByReport(int reportID) {
		return controller.getResultByReport(reportID);
	}

	public void removeResultsByCatalog(int catalogID) {
		controller.removeResultsByCatalog(catalogID);
	}

	public void setSchedulingService(SchedulingService schedulingService) {
		controller.setSchedulingService(schedulingService);
	}

	public String getArchivePath(String userName) {
		return controller.getArchivePath(userName);
	}

	public int addVersion(ResourceInfo info, int resID, String userName) {
		return controller.addVersion(info, resID, userName);
	}

	public void updateVersion(ResourceInfo info, int resID, int verNum, String userName) {
		controller.updateVersion(info, resID, verNum, userName);
	}

	public ResourceInfo getVersion(int resID, int verNum, int resType) {
		return controller.getVersion(resID, verNum, resType);
	}

	public ResourceInfo getVersionByID(int versionID, int resType) {
		return controller.getVersionByID(versionID, resType);
	}

	public ResourceInfo getLatestVersion(int resID, int resType) {
		return controller.getLatestVersion(resID, resType);
	}

	public IntKeyHashtable getVersions(int resID, int resType) {
		return controller.getVersions(resID, resType);
	}

	public boolean removeVersion(int resID, int verNum, int resType) {
		return controller.removeVersion(resID, verNum, resType);
	}

	public boolean removeVersionByID(int versionID, int resType) {
		return controller.removeVersionByID(versionID, resType);
	}

	public boolean removeVersions(int resID, int resType) {
		return controller.removeVersions(resID, resType);
	}

	public boolean adjustVersion(int resID, int resType, int maxVersionAmount) {
		return controller.adjustVersions(resID, resType, maxVersionAmount);
	}
}
