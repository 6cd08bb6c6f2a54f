package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class FolderTable {

	public FolderRecord addRecord(String name, String userName, Date date, int i, int i2, String string, String string2, String string3, int i3, boolean bValue, boolean bValue2, boolean bValue3, boolean bValue4, boolean bValue5, String string4, boolean bValue6, int i4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FolderRecord getFolderByID(int id) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAll(int id, String realPath, int maxVersion, boolean bValue, boolean bValue2, boolean bValue3, boolean bValue4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNodeRecord(int id, Object object) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<NodeRecord> getAllFolders() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
