package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class VersionNodeTable {

	public int getLatestVersionID(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateExpirationTime(int latestVerID, long expirationTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getRecord(int latestVerID) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord addRecord(String versionName, String userName, Date createDate, int parentID, int aclID, String description, int parentID2, int versionNumber, long expirationTime, String author, String authorEmail, String buildinDescription) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRecordsByResource(int id) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getRecord(int id, int versionNumber) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecordsByResource(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeRecord getVersionByID(int versionID) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getExpiredVersions() throws SQLException {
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
