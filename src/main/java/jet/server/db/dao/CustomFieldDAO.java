/*
 * Reads the JR_CUSTOM_FIELD table of the server's database. It lists the names of fields whose
 * ENABLED flag is 1, and looks up a single field by name. The instance is created lazily and is
 * bound to whichever database GlobalDataService held when it was first used.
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

/** The custom fields of the resources, in the server's database. */
public class CustomFieldDAO extends DBTable {

	private static CustomFieldDAO instance;

	private CustomFieldDAO() {
		super(GlobalDataService.getInstance().getDatabase(), "JR_CUSTOM_FIELD", "ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(255) NOT NULL, ENABLED INT");
	}

	public static synchronized CustomFieldDAO getInstance() {
		if (instance == null)
			instance = new CustomFieldDAO();
		return instance;
	}

	/** @return the names of the enabled fields, by ID. */
	public Vector getEnabledFieldNames(Connection conn) throws SQLException {
		Vector ret = new Vector();
		PreparedStatement ps = conn.prepareStatement("SELECT NAME FROM JR_CUSTOM_FIELD WHERE ENABLED = ? ORDER BY ID");
		try {
			// ENABLED holds an int, with 1 meaning enabled; rows with any other value or with NULL
			// are left out.
			ps.setInt(1, 1);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				ret.addElement(rs.getString(1));
			rs.close();
		} finally {
			ps.close();
		}
		return ret;
	}

	public CustomFieldModel getFieldByName(Connection conn, String fieldName) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT ID, NAME FROM JR_CUSTOM_FIELD WHERE NAME = ?");
		try {
			ps.setString(1, fieldName);
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is used; with no match the result is null.
			CustomFieldModel ret = rs.next() ? new CustomFieldModel(Integer.valueOf(rs.getInt(1)), rs.getString(2)) : null;
			rs.close();
			return ret;
		} finally {
			ps.close();
		}
	}

	/** @return a new connection to the server's database; the caller closes it. */
	public Connection getConnection() throws SQLException {
		// Builds a Connector here, not through the database's getConnector, and returns its
		// connection for the caller to close.
		return new jet.server.db.Connector(GlobalDataService.getInstance().getDatabase()).getConnection();
	}
}
