package jet.server.db.resource;

import java.util.Date;

public class VersionNodeRecord extends NodeRecord {

	private int versionNumber;

	public VersionNodeRecord(int i, String string, String string2, Date date, int i2, int i3, String string3, int i4, int i5, long lValue, String string4, String string5, String string6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public void setIsDynamic(boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getResourceID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getAuthor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAuthorEmail() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBuildinDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord() {
		throw new UnsupportedOperationException("not written yet");
	}
}
