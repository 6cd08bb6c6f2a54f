/*
 * Declares data access for completed CRD records. It offers a shared instance and a connection for
 * the caller, plus listing, inserting, fetching by ID and deleting records, each on a Connection
 * the caller supplies.
 */
package jet.server.db.dao;

import java.sql.SQLException;
import java.sql.Connection;
import java.util.List;
import jet.server.db.model.CompletedCRDInfoModel;

public class CompletedCRDInfoDAO {

	public static CompletedCRDInfoDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CompletedCRDInfoModel> listAll(Connection conn) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delete(Connection conn, CompletedCRDInfoModel completedCRDInfoModel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insert(Connection conn, CompletedCRDInfoModel model) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Looks a record up by integer ID, not by the catalog, data source and query key that
	 * CRDInfoDAO matches.
	 */
	public CompletedCRDInfoModel get(Connection conn, int id) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
