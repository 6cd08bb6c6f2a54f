/*
 * Gives each server table a name and the database's single shared Connector. Construction creates
 * the table from its column list when database metadata does not show it. Every statement binds
 * its values as parameters and runs while holding the connector's lock, so statements on one
 * connection never interleave. An SQLException is rethrown as JSRuntimeException.
 */
package jet.server.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import jet.JSRuntimeException;
import jet.server.api.db.Database;
import jet.server.db.core.DatabaseImpl;

/**
 * One table of the server's database: made at first use when missing, read and written by
 * statements whose values are parameters.
 */
public class DBTable {

	private final Connector connector;

	protected final String table;

	protected DBTable(Database db, String name, String columns) {
		table = name;
		connector = ((DatabaseImpl) db).getConnector();
		// The lock keeps the check-then-create step from interleaving with other users of the same
		// connector.
		synchronized (connector) {
			try {
				Connection conn = connector.getConnection();
				ResultSet rs = conn.getMetaData().getTables(null, null, name, null);
				boolean exists = rs.next();
				rs.close();
				if (!exists) {
					// Retries in lower case for databases that store unquoted names that way.
					rs = conn.getMetaData().getTables(null, null, name.toLowerCase(), null);
					exists = rs.next();
					rs.close();
				}
				// update takes the connector lock again; Java locks are reentrant, so this does
				// not block.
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
			// A java.util.Date is rewrapped as a Timestamp so the driver keeps the time of day.
			if (a instanceof Date)
				a = new Timestamp(((Date) a).getTime());
			// JDBC parameters count from 1.
			ps.setObject(i + 1, a);
		}
		return ps;
	}

	/** Runs an INSERT, UPDATE, DELETE or DDL statement; returns the rows it touched. */
	protected int update(String sql, Object... args) {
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
	protected Vector<Object[]> query(String sql, Object... args) {
		synchronized (connector) {
			try {
				PreparedStatement ps = prepare(sql, args);
				try {
					ResultSet rs = ps.executeQuery();
					// Each row is copied into an Object[] of all its columns, in select order.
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

	/** @return the first row of a query, or null. */
	protected Object[] queryRow(String sql, Object... args) {
		Vector<Object[]> rows = query(sql, args);
		return rows.isEmpty() ? null : rows.firstElement();
	}

	/** @return the next free value of an int column. */
	protected int nextID(String column) {
		Object[] row = queryRow("SELECT MAX(" + column + ") FROM " + table);
		// MAX over an empty table yields one row holding null, which gives 1; a maximum of 7 gives
		// 8.
		return row == null || row[0] == null ? 1 : ((Number) row[0]).intValue() + 1;
	}

	protected static Integer bit(boolean b) {
		return Integer.valueOf(b ? 1 : 0);
	}

	protected static int toInt(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	protected static long toLong(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	protected static boolean toBoolean(Object o) {
		// Null reads as false; a Boolean is taken as is, and any Number other than 0 counts as
		// true.
		return o != null && (o instanceof Boolean ? ((Boolean) o).booleanValue() : ((Number) o).intValue() != 0);
	}

	protected static Date toDate(Object o) {
		// Copies into a plain Date, which drops the Timestamp subtype and its nanoseconds.
		return o == null ? null : new Date(((Date) o).getTime());
	}
}
