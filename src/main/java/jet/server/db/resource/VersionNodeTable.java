package jet.server.db.resource;

import java.util.Date;
import java.util.Vector;

public class VersionNodeTable {

	public int getLatestVersionID(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateExpirationTime(int latestVerID, long expirationTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getRecord(int latestVerID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord addRecord(String versionName, String userName, Date createDate, int parentID, int aclID, String description, int parentID2, int versionNumber, long expirationTime, String author, String authorEmail, String buildinDescription) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRecordsByResource(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getRecord(int id, int versionNumber) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecordsByResource(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getVersionByID(int versionID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getExpiredVersions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getVersionNodeAmount(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getEarliestVersion(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(Object id) {
		throw new UnsupportedOperationException("not written yet");
	}
}
