package jet.server.db.dao;

import java.sql.SQLException;
import java.util.Vector;

import java.sql.Connection;
import java.util.List;
import jet.server.db.model.CustomFieldModel;

public class CustomFieldDAO {

	public static CustomFieldDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getEnabledFieldNames(Connection conn) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public CustomFieldModel getFieldByName(Connection conn, String fieldName) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
