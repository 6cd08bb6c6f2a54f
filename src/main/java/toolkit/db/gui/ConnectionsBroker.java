package toolkit.db.gui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Gives JDBC connections, through DriverManager (by URL and driver class) or through a JNDI data
 * source. A freed connection is kept and given again for the same settings while it stays open.
 */
public class ConnectionsBroker {

	/** Connection settings key to the free connections of those settings. */
	private static final Map freeConnections = new HashMap();
	/** Connection to its settings key, for the connections given out. */
	private static final Map usedConnections = new HashMap();

	/** Catalog codes of the transaction isolation (JetUJDBCConnection.TRANSACTION_*). */
	private static final int TRANSACTION_DEFAULT = 0, TRANSACTION_NONE = 1, TRANSACTION_READ_UNCOMMITTED = 2,
			TRANSACTION_READ_COMMITTED = 3, TRANSACTION_REPEATABLE_READ = 4, TRANSACTION_SERIALIZABLE = 5;
	/** Catalog codes of the read-only setting (JetUJDBCConnection.READ_ONLY_*). */
	private static final int READ_ONLY_FALSE = 0, READ_ONLY_DEFAULT = 1, READ_ONLY_TRUE = 2;

	/** A connection with the driver's default isolation level and read-only setting. */
	public static Connection getConnection(String url, String user, String password, String driver)
			throws SQLException, ClassNotFoundException {
		return getConnection(url, user, password, driver, TRANSACTION_DEFAULT, READ_ONLY_DEFAULT);
	}

	/**
	 * A connection of the given settings. The driver class is loaded first when named. The
	 * isolation and read-only settings are the catalog codes; the default codes keep the
	 * driver's own.
	 */
	public static synchronized Connection getConnection(String url, String user, String password, String driver,
			int transactionIsolation, int readOnly) throws SQLException, ClassNotFoundException {
		String key = url + "\u0000" + user + "\u0000" + driver + "\u0000" + transactionIsolation + "\u0000" + readOnly;
		LinkedList free = (LinkedList) freeConnections.get(key);
		while (free != null && !free.isEmpty()) {
			Connection con = (Connection) free.removeFirst();
			if (!con.isClosed()) {
				usedConnections.put(con, key);
				return con;
			}
		}
		if (driver != null && driver.length() > 0)
			Class.forName(driver);
		Connection con = (user == null && password == null) ? DriverManager.getConnection(url)
				: DriverManager.getConnection(url, user, password);
		try {
		switch (transactionIsolation) {
		case TRANSACTION_NONE:
			con.setTransactionIsolation(Connection.TRANSACTION_NONE);
			break;
		case TRANSACTION_READ_UNCOMMITTED:
			con.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			break;
		case TRANSACTION_READ_COMMITTED:
			con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			break;
		case TRANSACTION_REPEATABLE_READ:
			con.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
			break;
		case TRANSACTION_SERIALIZABLE:
			con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			break;
		default:
		}
		if (readOnly == READ_ONLY_TRUE)
			con.setReadOnly(true);
		else if (readOnly == READ_ONLY_FALSE)
			con.setReadOnly(false);
		} catch (SQLException e) {
			try {
				con.close();
			} catch (SQLException ignored) {
				// the settings failure is the one reported
			}
			throw e;
		}
		usedConnections.put(con, key);
		return con;
	}

	/** A connection of the JNDI data source of the given name; a null user takes the source's own. */
	public static Connection getJNDIConnection(String jndiName, String user, String password)
			throws NamingException, SQLException {
		DataSource ds = (DataSource) new InitialContext().lookup(jndiName);
		return (user == null || user.length() == 0) ? ds.getConnection() : ds.getConnection(user, password);
	}

	/**
	 * Gives a connection back: one given by getConnection is kept for reuse, any other is
	 * closed.
	 */
	public static synchronized void freeConnection(Connection con) throws SQLException {
		if (con == null)
			return;
		String key = (String) usedConnections.remove(con);
		if (key == null || con.isClosed()) {
			con.close();
			return;
		}
		LinkedList free = (LinkedList) freeConnections.get(key);
		if (free == null) {
			free = new LinkedList();
			freeConnections.put(key, free);
		}
		free.addLast(con);
	}

	/** Closes every kept (free) connection. */
	public static synchronized void closeAllCachedConnections() {
		for (Iterator it = freeConnections.values().iterator(); it.hasNext();) {
			LinkedList free = (LinkedList) it.next();
			while (!free.isEmpty()) {
				try {
					((Connection) free.removeFirst()).close();
				} catch (SQLException e) {
					// a connection that cannot close is dropped anyway
				}
			}
		}
		freeConnections.clear();
	}
}
