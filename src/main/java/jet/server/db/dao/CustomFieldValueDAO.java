/*
 * Keeps custom field values per resource node in JR_CUSTOM_FIELD_VALUE, where a node is identified
 * by its ID, its path, or both. save replaces a value by deleting the row for the matching node
 * and field and inserting a new one. Reads join with JR_CUSTOM_FIELD to attach field names, and
 * return CustomFieldValueModel objects ordered by field ID. Every statement runs on the caller's
 * Connection.
 */
package jet.server.db.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.server.db.DBTable;
import jet.server.db.core.GlobalDataService;
import jet.server.db.model.CustomFieldModel;
import jet.server.db.model.CustomFieldValueModel;

/** The values of the custom fields on the nodes of the resource tree, in the server's database. */
public class CustomFieldValueDAO extends DBTable {

	private static CustomFieldValueDAO instance;

	private CustomFieldValueDAO() {
		super(GlobalDataService.getInstance().getDatabase(), "JR_CUSTOM_FIELD_VALUE", "NODE_ID INT, NODE_PATH VARCHAR(1024), FIELD_ID INT NOT NULL, FIELD_VALUE VARCHAR(4000)");
		// Makes sure the CustomFieldDAO instance exists too, since the reads here join its table.
		CustomFieldDAO.getInstance();
	}

	public static synchronized CustomFieldValueDAO getInstance() {
		if (instance == null)
			instance = new CustomFieldValueDAO();
		return instance;
	}

	/** @return a new connection to the server's database; the caller closes it. */
	public Connection getConnection() throws SQLException {
		return CustomFieldDAO.getInstance().getConnection();
	}

	/**
	 * Binds args by position from 1 with setObject and runs one update, closing the statement even
	 * when it fails.
	 */
	private static void run(Connection conn, String sql, Object... args) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Saves the value of the model's field on its node, in place of the one it had. */
	public void save(Connection conn, CustomFieldValueModel model) throws SQLException {
		// The delete matches node ID, node path and field ID together, so only a row that agrees
		// on all three is replaced. In SQL a NULL column never equals a bound value.
		run(conn, "DELETE FROM JR_CUSTOM_FIELD_VALUE WHERE NODE_ID = ? AND NODE_PATH = ? AND FIELD_ID = ?", model.getNodeId(), model.getNodeRealPath(),
				model.getFieldId());
		run(conn, "INSERT INTO JR_CUSTOM_FIELD_VALUE (NODE_ID, NODE_PATH, FIELD_ID, FIELD_VALUE) VALUES (?, ?, ?, ?)", model.getNodeId(),
				model.getNodeRealPath(), model.getFieldId(), model.getValue());
	}

	/**
	 * Removes every field value stored under this path, whatever its node ID.
	 */
	public void deleteByNodeRealPath(Connection conn, String absolutePath) throws SQLException {
		run(conn, "DELETE FROM JR_CUSTOM_FIELD_VALUE WHERE NODE_PATH = ?", absolutePath);
	}

	/**
	 * Removes every field value stored under this node ID, whatever its path.
	 */
	public void deleteByNodeId(Connection conn, int nodeId) throws SQLException {
		run(conn, "DELETE FROM JR_CUSTOM_FIELD_VALUE WHERE NODE_ID = ?", nodeId);
	}

	private static Vector getFieldValues(Connection conn, String column, Object key) throws SQLException {
		Vector ret = new Vector();
		// The column name is joined into the SQL text and is only ever NODE_ID or NODE_PATH, as
		// chosen by the two public overloads; the key itself is bound.
		PreparedStatement ps = conn.prepareStatement("SELECT F.ID, F.NAME, V.FIELD_VALUE FROM JR_CUSTOM_FIELD_VALUE V, JR_CUSTOM_FIELD F WHERE V.FIELD_ID = F.ID AND V."
				+ column + " = ? ORDER BY F.ID");
		try {
			ps.setObject(1, key);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				ret.addElement(new CustomFieldValueModel(new CustomFieldModel(Integer.valueOf(rs.getInt(1)), rs.getString(2)), rs.getString(3)));
			rs.close();
		} finally {
			ps.close();
		}
		return ret;
	}

	public Vector getFieldValues(Connection conn, int nodeID) throws SQLException {
		return getFieldValues(conn, "NODE_ID", Integer.valueOf(nodeID));
	}

	/** The values of a dynamic node, by its path. */
	public Vector getFieldValues(Connection conn, String path) throws SQLException {
		return getFieldValues(conn, "NODE_PATH", path);
	}
}
