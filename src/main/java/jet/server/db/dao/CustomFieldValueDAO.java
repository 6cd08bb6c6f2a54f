package jet.server.db.dao;

import java.sql.SQLException;
import java.sql.Connection;
import java.util.Vector;
import jet.server.db.model.CustomFieldValueModel;

public class CustomFieldValueDAO {

	public static CustomFieldValueDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void save(Connection conn, CustomFieldValueModel model) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteByNodeRealPath(Connection conn, String absolutePath) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteByNodeId(Connection conn, int nodeId) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFieldValues(Connection conn, int nodeID) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFieldValues(Connection conn, String path) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
