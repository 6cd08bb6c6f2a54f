/*
 * Static helpers that pass a JetUJDBCConnection's settings to ConnectionsBroker to obtain a JDBC
 * connection, and hand connections back to it.
 */
package toolkit.db;

import java.sql.Connection;
import java.sql.SQLException;

import jet.universe.JetUJDBCConnection;

import toolkit.db.gui.ConnectionsBroker;

public class ConnectionToolkit {

	public static Connection getConnection(JetUJDBCConnection jCon) throws SQLException, ClassNotFoundException {
		Connection conn = null;

		conn = ConnectionsBroker.getConnection(jCon.getURL(), jCon.user.get(), jCon.password.get(), jCon.getJdbcDriver(), jCon.getTransactionIsolation(), jCon.getReadOnly());

		return conn;
	}

	public static void freeConnection(Connection con) throws SQLException {
		// A null connection is ignored instead of being passed to the broker.
		if (con != null)
			ConnectionsBroker.freeConnection(con);
	}
}
