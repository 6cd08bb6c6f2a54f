package jet.server.db.dao;

import java.sql.Connection;
import java.util.List;
import jet.server.db.model.CRDInfoModel;

public class CRDInfoDAO {

	public static CRDInfoDAO getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean existed(Connection conn, CRDInfoModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insert(Connection conn, CRDInfoModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CRDInfoModel get(Connection conn, CRDInfoModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(Connection conn, CRDInfoModel oldModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delete(Connection conn, CRDInfoModel crdInfoModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CRDInfoModel> listAll(Connection conn) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CRDInfoModel> getByCatalog(Connection conn, String catalogPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<CRDInfoModel> getByCatalog(Connection conn, int catalogId) {
		throw new UnsupportedOperationException("not written yet");
	}
}
