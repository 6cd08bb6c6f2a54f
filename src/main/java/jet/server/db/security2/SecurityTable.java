package jet.server.db.security2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jet.JSRuntimeException;
import jet.server.api.db.Database;
import jet.server.db.Connector;
import jet.server.db.core.DatabaseImpl;

/**
 * One table of the security data in the server's database: made at first use when missing, read
 * and written by statements whose values are parameters.
 */
class SecurityTable {

	private final Connector connector;

	SecurityTable(Database db, String name, String columns) {
		connector = ((DatabaseImpl) db).getConnector();
		synchronized (connector) {
			try {
				Connection conn = connector.getConnection();
				ResultSet rs = conn.getMetaData().getTables(null, null, name, null);
				boolean exists = rs.next();
				rs.close();
				if (!exists) {
					rs = conn.getMetaData().getTables(null, null, name.toLowerCase(), null);
					exists = rs.next();
					rs.close();
				}
				if (!exists)
					update("CREATE TABLE " + name + " (" + columns + ")");
			} catch (SQLException e) {
				throw new JSRuntimeException(e);
			}
		}
	}

	private PreparedStatement prepare(String sql, Object[] args) throws SQLException {
		PreparedStatement ps = connector.getConnection().prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (a instanceof Date)
				a = new Timestamp(((Date) a).getTime());
			ps.setObject(i + 1, a);
		}
		return ps;
	}

	/** Runs an INSERT, UPDATE, DELETE or DDL statement; returns the rows it touched. */
	int update(String sql, Object... args) {
		synchronized (connector) {
			try {
				PreparedStatement ps = prepare(sql, args);
				try {
					return ps.executeUpdate();
				} finally {
					ps.close();
				}
			} catch (SQLException e) {
				throw new JSRuntimeException(e);
			}
		}
	}

	/** @return the rows of a query, each an array of its columns' values. */
	Vector<Object[]> query(String sql, Object... args) {
		synchronized (connector) {
			try {
				PreparedStatement ps = prepare(sql, args);
				try {
					ResultSet rs = ps.executeQuery();
					int n = rs.getMetaData().getColumnCount();
					Vector<Object[]> rows = new Vector<Object[]>();
					while (rs.next()) {
						Object[] row = new Object[n];
						for (int i = 0; i < n; i++)
							row[i] = rs.getObject(i + 1);
						rows.addElement(row);
					}
					rs.close();
					return rows;
				} finally {
					ps.close();
				}
			} catch (SQLException e) {
				throw new JSRuntimeException(e);
			}
		}
	}

	/** @return the next free value of an int column. */
	int nextID(String table, String column) {
		Object[] row = query("SELECT MAX(" + column + ") FROM " + table).firstElement();
		return row[0] == null ? 1 : ((Number) row[0]).intValue() + 1;
	}

	static Integer bit(boolean b) {
		return Integer.valueOf(b ? 1 : 0);
	}

	static int toInt(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	static boolean toBoolean(Object o) {
		return o != null && (o instanceof Boolean ? ((Boolean) o).booleanValue() : ((Number) o).intValue() != 0);
	}

	static Date toDate(Object o) {
		return o == null ? null : new Date(((Date) o).getTime());
	}

	/**
	 * @return both directions of a relation table of two name columns: [0] maps a first-column name
	 *         to the Vector of its second-column names, [1] the other way.
	 */
	Hashtable[] getRelations(String table, String first, String second) {
		Hashtable[] ret = { new Hashtable(), new Hashtable() };
		for (Object[] row : query("SELECT " + first + ", " + second + " FROM " + table)) {
			put(ret[0], (String) row[0], (String) row[1]);
			put(ret[1], (String) row[1], (String) row[0]);
		}
		return ret;
	}

	private static void put(Hashtable ht, String key, String value) {
		Vector v = (Vector) ht.get(key);
		if (v == null)
			ht.put(key, v = new Vector());
		v.addElement(value);
	}
}
