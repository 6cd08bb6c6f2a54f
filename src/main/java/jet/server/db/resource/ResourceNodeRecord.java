package jet.server.db.resource;

import java.util.Date;

public class ResourceNodeRecord extends NodeRecord {

	private boolean archiveNewVersion;

	private boolean enableArchivePolicy;

	private int maxVersionAmount;

	private String profileName;

	private String realPath;

	private byte status;

	public ResourceNodeRecord(int i, String string, Object object, Object object2, int i2, int i3, String string2, byte bValue, byte bValue2, String string3, int i4, boolean bValue3, boolean bValue4, boolean bValue5, Object object3, boolean bValue6, int i5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceNodeRecord(int i, String name, String parent, Object object, int i2, int i3, String string, byte bValue, byte bValue2, String string2, int i4, boolean bValue3, boolean bValue4, boolean bValue5, String string3, boolean bValue6, Object object2, boolean bValue7, byte bValue8, int i5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIsDynamic(boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getResourceType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public int getMaxVersionAmount() {
		return maxVersionAmount;
	}

	public void setMaxVersionAmount(int maxVersionAmount) {
		this.maxVersionAmount = maxVersionAmount;
	}

	public byte getResourceSubType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getProfileName() {
		return profileName;
	}

	public boolean isArchiveNewVersion() {
		return archiveNewVersion;
	}

	public boolean isEnableArchivePolicy() {
		return enableArchivePolicy;
	}

	public boolean isEnableNLS() {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getStatus() {
		return status;
	}

	public void setArchiveNewVersion(boolean archiveNewVersion) {
		this.archiveNewVersion = archiveNewVersion;
	}

	public void setEnableArchivePolicy(boolean enableArchivePolicy) {
		this.enableArchivePolicy = enableArchivePolicy;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setIsEnableNLS(boolean isEnableNLS) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
