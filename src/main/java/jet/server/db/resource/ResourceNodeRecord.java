package jet.server.db.resource;

import java.util.Date;

public class ResourceNodeRecord extends NodeRecord {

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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRealPath(String realDir) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMaxVersionAmount() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxVersionAmount(int maxVersionAmount) {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getResourceSubType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getProfileName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isArchiveNewVersion() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableArchivePolicy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableNLS() {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setArchiveNewVersion(boolean archiveNewVersion) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnableArchivePolicy(boolean enableArchivePolicy) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setProfileName(String profileName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIsEnableNLS(boolean isEnableNLS) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStatus(byte status) {
		throw new UnsupportedOperationException("not written yet");
	}
}
