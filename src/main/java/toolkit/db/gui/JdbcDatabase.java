package toolkit.db.gui;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC database: its connection settings or an open connection.
 */
public class JdbcDatabase {

	/** Connection kinds. */
	public static final int JDBC_ODBC_BRIDGE = 0;
	public static final int JDBC = 1;

	protected String url;
	protected String user;
	protected String password;
	protected String driver;
	protected Connection connection;
	/** The catalog codes of the isolation and read-only settings (JetUJDBCConnection). */
	protected int transactionIsolation;
	protected int readOnly;

	public JdbcDatabase(String url, String user, String password, String driver) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.driver = driver;
	}

	public JdbcDatabase(String url, String user, String password, String driver, int transactionIsolation,
			int readOnly) {
		this(url, user, password, driver);
		this.transactionIsolation = transactionIsolation;
		this.readOnly = readOnly;
	}

	/** The open connection given, else one of the settings (give it back with ConnectionsBroker.freeConnection). */
	public Connection getConnection() throws SQLException, ClassNotFoundException {
		return connection != null ? connection
				: ConnectionsBroker.getConnection(url, user, password, driver, transactionIsolation, readOnly);
	}

	/** A database over an open connection. */
	public JdbcDatabase(Connection connection) {
		this.connection = connection;
	}

	public void setTransactionIsolation(int code) {
		transactionIsolation = code;
	}

	public void setReadOnly(int code) {
		readOnly = code;
	}

	/** Gives back a connection of getConnection; the open one stays open. */
	public void freeConnection(Connection con) throws SQLException {
		if (con != connection)
			ConnectionsBroker.freeConnection(con);
	}
}
