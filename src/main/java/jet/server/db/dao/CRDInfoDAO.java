/*
 * Maps CRD records to the JR_CRD_INFO table and back, running every statement on a Connection the
 * caller supplies. The single instance is bound to the current database object and is rebuilt when
 * GlobalDataService hands out a new one. insert takes the next ID as MAX(ID) plus one. Rows are
 * found by the four-column key or by catalog, and list turns each row into a CRDInfoModel by the
 * column order of COLUMNS.
 */
package jet.server.db.dao;

import java.sql.SQLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import jet.server.db.DBTable;
import jet.server.db.core.GlobalDataService;
import jet.server.db.model.CRDInfoModel;

/**
 * The CRDs (cached report data) of the server, in its database: a CRD is known by its catalog
 * path, data source, query type and query name. The calls run on the connection the caller
 * gives, so that the caller commits or rolls back.
 */
public class CRDInfoDAO extends DBTable {

	private static CRDInfoDAO instance;

	/**
	 * Column list shared by SELECT, INSERT and UPDATE: ID first, then 16 data columns. Its order
	 * must match the values array in set and the result indexes in list.
	 */
	private static final String COLUMNS = "ID, CATALOG_ID, CATALOG_PATH, CATALOG_VERSION, CATALOG_LAST_MODIFIED, DATA_SOURCE, QUERY_TYPE, QUERY_NAME, PARAM_FILE, USER_NAME, PASSWORD, LOGIN_USER, LAST_MODIFIED, LAZY, TASK_ID, RESULT_VERSION, CONFIG_FILE";

	/**
	 * Identity of a CRD; get binds catalog path, data source, query type and query name in this
	 * order.
	 */
	private static final String KEY = "CATALOG_PATH = ? AND DATA_SOURCE = ? AND QUERY_TYPE = ? AND QUERY_NAME = ?";

	/** The server's database that keeps the table. */
	private final Object db;

	private CRDInfoDAO(jet.server.api.db.Database db) {
		super(db, "JR_CRD_INFO", "ID INT NOT NULL PRIMARY KEY, CATALOG_ID INT, CATALOG_PATH VARCHAR(1024), CATALOG_VERSION INT, CATALOG_LAST_MODIFIED BIGINT, DATA_SOURCE VARCHAR(255), QUERY_TYPE INT, QUERY_NAME VARCHAR(255), PARAM_FILE VARCHAR(1024), USER_NAME VARCHAR(255), PASSWORD VARCHAR(255), LOGIN_USER VARCHAR(255), LAST_MODIFIED BIGINT, LAZY INT, TASK_ID VARCHAR(255), RESULT_VERSION INT, CONFIG_FILE VARCHAR(1024)");
		this.db = db;
	}

	/** The table in the server's database as it is open now (made again after a restart). */
	public static synchronized CRDInfoDAO getInstance() {
		jet.server.api.db.Database db = GlobalDataService.getInstance().getDatabase();
		// The comparison is by reference. After shutdown and a later getInstance,
		// GlobalDataService holds a new DatabaseImpl, so a fresh DAO is built against it.
		if (instance == null || instance.db != db)
			instance = new CRDInfoDAO(db);
		return instance;
	}

	/** @return a new connection to the server's database; the caller closes it. */
	public Connection getConnection() throws SQLException {
		return new jet.server.db.Connector(GlobalDataService.getInstance().getDatabase()).getConnection();
	}

	public boolean existed(Connection conn, CRDInfoModel model) throws SQLException {
		return get(conn, model) != null;
	}

	public void insert(Connection conn, CRDInfoModel model) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT MAX(ID) FROM " + table);
		try {
			ResultSet rs = ps.executeQuery();
			// MAX(ID) always yields one row, and that row is NULL on an empty table; getInt reads
			// NULL as 0. The first row therefore gets ID 1, and each later row gets the highest ID
			// plus one. The model carries this ID after the call.
			model.setId(rs.next() ? rs.getInt(1) + 1 : 1);
			rs.close();
		} finally {
			ps.close();
		}
		// Seventeen placeholders: ID is bound at index 1, and set fills indexes 2 to 17 from the
		// model.
		ps = conn.prepareStatement("INSERT INTO " + table + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		try {
			ps.setInt(1, model.getId());
			set(ps, 2, model);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** @return the stored CRD of the model's key, or null. */
	public CRDInfoModel get(Connection conn, CRDInfoModel model) throws SQLException {
		// The query type is boxed so that list can bind every key value with setObject. If several
		// rows match, the one with the lowest ID is returned, since list orders by ID.
		List<CRDInfoModel> list = list(conn, "WHERE " + KEY, model.getCatalogPath(), model.getDataSource(), Integer.valueOf(model.getQueryType()), model.getQueryName());
		return list.isEmpty() ? null : list.get(0);
	}

	public void update(Connection conn, CRDInfoModel oldModel) throws SQLException {
		// Builds the SET clause from COLUMNS without ID. Replacing each comma with " = ?," and
		// appending " = ?" turns "CATALOG_ID, CATALOG_PATH" into "CATALOG_ID = ?, CATALOG_PATH =
		// ?", giving 16 placeholders.
		PreparedStatement ps = conn.prepareStatement("UPDATE " + table + " SET " + COLUMNS.substring("ID, ".length()).replace(",", " = ?,") + " = ? WHERE ID = ?");
		try {
			set(ps, 1, oldModel);
			// set used indexes 1 to 16, so the WHERE ID is the 17th parameter. The row is matched
			// by ID alone, so the model must carry the stored ID, as get returns it.
			ps.setInt(17, oldModel.getId());
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes by ID alone; the model's other fields play no part.
	 */
	public void delete(Connection conn, CRDInfoModel crdInfoModel) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("DELETE FROM " + table + " WHERE ID = ?");
		try {
			ps.setInt(1, crdInfoModel.getId());
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * An empty where clause lists every row, ordered by ID.
	 */
	public List<CRDInfoModel> listAll(Connection conn) throws SQLException {
		return list(conn, "");
	}

	public List<CRDInfoModel> getByCatalog(Connection conn, String catalogPath) throws SQLException {
		return list(conn, "WHERE CATALOG_PATH = ?", catalogPath);
	}

	public List<CRDInfoModel> getByCatalog(Connection conn, int catalogId) throws SQLException {
		return list(conn, "WHERE CATALOG_ID = ?", Integer.valueOf(catalogId));
	}

	/** Sets the columns after ID from the model, from the parameter at index on. */
	private static void set(PreparedStatement ps, int index, CRDInfoModel m) throws SQLException {
		// This order must follow COLUMNS after ID. Primitives are boxed so that setObject binds
		// each value at index, index+1 and so on.
		Object[] values = { Integer.valueOf(m.getCatalogId()), m.getCatalogPath(), Integer.valueOf(m.getCatalogVersion()), Long.valueOf(m.getCatalogLastModified()),
				m.getDataSource(), Integer.valueOf(m.getQueryType()), m.getQueryName(), m.getParamFile(), m.getUserName(), m.getPassword(), m.getLoginUser(),
				Long.valueOf(m.getLastModified()), Integer.valueOf(m.getLazy()), m.getTaskId(), Integer.valueOf(m.getResultVersion()), m.getConfigFile() };
		for (int i = 0; i < values.length; i++)
			ps.setObject(index + i, values[i]);
	}

	private List<CRDInfoModel> list(Connection conn, String where, Object... args) throws SQLException {
		List<CRDInfoModel> ret = new ArrayList<CRDInfoModel>();
		// The where text is joined into the SQL as written; only the args are bound as parameters,
		// by position from 1.
		PreparedStatement ps = conn.prepareStatement("SELECT " + COLUMNS + " FROM " + table + " " + where + " ORDER BY ID");
		try {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				CRDInfoModel m = new CRDInfoModel();
				m.setId(rs.getInt(1));
				m.setCatalogId(rs.getInt(2));
				m.setCatalogPath(rs.getString(3));
				m.setCatalogVersion(rs.getInt(4));
				m.setCatalogLastModified(rs.getLong(5));
				m.setDataSource(rs.getString(6));
				m.setQueryType(rs.getInt(7));
				m.setQueryName(rs.getString(8));
				m.setParamFile(rs.getString(9));
				m.setUserName(rs.getString(10));
				m.setPassword(rs.getString(11));
				m.setLoginUser(rs.getString(12));
				m.setLastModified(rs.getLong(13));
				m.setLazy(rs.getInt(14));
				m.setTaskId(rs.getString(15));
				m.setResultVersion(rs.getInt(16));
				m.setConfigFile(rs.getString(17));
				ret.add(m);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return ret;
	}
}
