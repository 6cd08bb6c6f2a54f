package jet.server.db.resource;

public class FolderRecord extends NodeRecord {

	public FolderRecord(int i, String name, String parent, Object object, int i2, int i3, String string, String string2, String string3, int i4, boolean bValue, boolean bValue2, boolean bValue3, boolean bValue4, boolean bValue5, Object object2, boolean bValue6, int i5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRealPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMaxVersionAmount() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isArchiveNewVersion() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableArchivePolicy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isShared() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIsDynamic(boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRealPath(String realPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getOwnerName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setOwnerName(String ownerName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableDynamicResource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxVersionAmount(int maxVersion) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setArchiveNewVersion(boolean archiveNewVersion) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnableArchivePolicy(boolean enableArchivePolicy) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setShared(boolean shared) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnalbeDynamicResource(boolean enableDynamicResource) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FolderRecord() {
		throw new UnsupportedOperationException("not written yet");
	}
}
