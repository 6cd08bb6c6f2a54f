package jet.server.db.dao;

import java.sql.Connection;
import java.util.Vector;
import jet.server.db.model.CustomFieldValueModel;

public class CustomFieldValueDAO {

	public static CustomFieldValueDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void save(Connection conn, CustomFieldValueModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteByNodeRealPath(Connection conn, String absolutePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteByNodeId(Connection conn, int nodeId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFieldValues(Connection conn, int nodeID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFieldValues(Connection conn, String path) {
		throw new UnsupportedOperationException("not written yet");
	}
}
