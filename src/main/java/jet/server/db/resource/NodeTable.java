package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class NodeTable {

	public void updateDescription(int id, String verDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateLinkedCatalogProps(int id, boolean bValue, String linkedCatalog, boolean bValue2, int linkedCatalogID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(int resourceID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean updateForReplace(int latestVerID, String versionName, String userName, Date date, int aclID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecordAndChildren(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNameAndDesc(int id, String name, String desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAcl(int id, int aclID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllNodeIDsByLinkCatalogID(int id) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
