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

	public JdbcDatabase(String url, String user, String password, String driver) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.driver = driver;
	}

	/** A database over an open connection. */
	public JdbcDatabase(Connection connection) {
		this.connection = connection;
	}

	/** The catalog codes of the transaction isolation and read-only mode of its connections. */
	protected int transactionIsolation;
	protected int readOnly = 1;

	public void setTransactionIsolation(int code) {
		transactionIsolation = code;
	}

	public void setReadOnly(int code) {
		readOnly = code;
	}

	/** A connection to the database: the open one, else one of the connection broker. */
	public Connection getConnection() throws SQLException, ClassNotFoundException {
		if (connection != null)
			return connection;
		return ConnectionsBroker.getConnection(url, user, password, driver, transactionIsolation, readOnly);
	}

	/** Gives back a connection of getConnection; the open one stays open. */
	public void freeConnection(Connection con) throws SQLException {
		if (con != connection)
			ConnectionsBroker.freeConnection(con);
	}
}
