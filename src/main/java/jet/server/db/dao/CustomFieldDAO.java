package jet.server.db.dao;

import java.util.Vector;

import java.sql.Connection;
import java.util.List;
import jet.server.db.model.CustomFieldModel;

public class CustomFieldDAO {

	public static CustomFieldDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getEnabledFieldNames(Connection conn) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CustomFieldModel getFieldByName(Connection conn, String fieldName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() {
		throw new UnsupportedOperationException("not written yet");
	}
}
