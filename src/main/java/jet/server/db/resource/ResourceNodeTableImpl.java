package jet.server.db.resource;

import java.util.Date;

import java.util.Vector;

import jet.server.jrc.JRVersionService;

public class ResourceNodeTableImpl implements ResourceNodeTable {

	public void mergeOldInformation(JRVersionService versionService) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<NodeRecord> getAllResources() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNodeRecord(int id, Object object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateMaxVersionAmount(int id, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(int resourceID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAll(int id, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, String profileName, boolean bValue, byte status) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateStatus(int id, byte status) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceNodeRecord addRecord(String name, String userName, Date date, int id, int aclID, String description, byte rscType, byte rscSubType, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, boolean isEnableDefaultLinkedCatalog, String defaultLinkedCatalog, boolean isUsingInherited, String profileName, boolean isEnableNLS, byte status, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
