package jet.server.db.resource;

public class FolderRecord extends NodeRecord {

	private boolean archiveNewVersion;

	private boolean enableArchivePolicy;

	private int maxVersionAmount;

	private String ownerName;

	private String realPath;

	private boolean shared;

	public FolderRecord(int i, String name, String parent, Object object, int i2, int i3, String string, String string2, String string3, int i4, boolean bValue, boolean bValue2, boolean bValue3, boolean bValue4, boolean bValue5, Object object2, boolean bValue6, int i5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRealPath() {
		return realPath;
	}

	public int getMaxVersionAmount() {
		return maxVersionAmount;
	}

	public boolean isArchiveNewVersion() {
		return archiveNewVersion;
	}

	public boolean isEnableArchivePolicy() {
		return enableArchivePolicy;
	}

	public boolean isShared() {
		return shared;
	}

	public void setIsDynamic(boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public boolean isEnableDynamicResource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxVersionAmount(int maxVersionAmount) {
		this.maxVersionAmount = maxVersionAmount;
	}

	public void setArchiveNewVersion(boolean archiveNewVersion) {
		this.archiveNewVersion = archiveNewVersion;
	}

	public void setEnableArchivePolicy(boolean enableArchivePolicy) {
		this.enableArchivePolicy = enableArchivePolicy;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setEnalbeDynamicResource(boolean enableDynamicResource) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FolderRecord() {
		throw new UnsupportedOperationException("not written yet");
	}
}
