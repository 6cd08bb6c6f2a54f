package jet.server.jrc;

import jet.server.intf.resource.ResourceInfo;
import jet.util.IntKeyHashtable;

import jet.server.intf.jrs.SchedulingService;

import java.util.Vector;

import jet.server.intf.jrs.VersionService;

public class JRVersionService implements VersionService {

	public JRVersionService(JRDataService dataService, String histDir) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDynamicResultVersionId(String name, int versionNumber) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateViewedFormats(int resID, String reportId, int verNum, String reportSheet, String viewedFormats) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void expireDynamicResultDelete() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getResultByCatalog(int catalogID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getResultByReport(int reportID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeResultsByCatalog(int catalogID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSchedulingService(SchedulingService schedulingService) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getArchivePath(String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int addVersion(ResourceInfo info, int resID, String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateVersion(ResourceInfo info, int resID, int verNum, String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceInfo getVersion(int resID, int verNum, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceInfo getVersionByID(int versionID, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceInfo getLatestVersion(int resID, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntKeyHashtable getVersions(int resID, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeVersion(int resID, int verNum, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeVersionByID(int versionID, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeVersions(int resID, int resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean adjustVersion(int resID, int resType, int maxVersionAmount) {
		throw new UnsupportedOperationException("not written yet");
	}
}
