package toolkit.db.gui;

import java.sql.Connection;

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
}
