package jet.server.db.dao;

import java.sql.SQLException;
import java.sql.Connection;
import java.util.List;
import jet.server.db.model.CRDInfoModel;

public class CRDInfoDAO {

	public static CRDInfoDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean existed(Connection conn, CRDInfoModel model) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insert(Connection conn, CRDInfoModel model) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public CRDInfoModel get(Connection conn, CRDInfoModel model) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(Connection conn, CRDInfoModel oldModel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delete(Connection conn, CRDInfoModel crdInfoModel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CRDInfoModel> listAll(Connection conn) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CRDInfoModel> getByCatalog(Connection conn, String catalogPath) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CRDInfoModel> getByCatalog(Connection conn, int catalogId) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
