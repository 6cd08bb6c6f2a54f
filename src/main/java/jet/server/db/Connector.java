package jet.server.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import jet.server.db.core.DatabaseImpl;

/**
 * One JDBC connection to the server's database, opened on first use and again after it closed.
 */
public class Connector {

	private final DatabaseImpl database;

	private Connection connection;

	public Connector(DatabaseImpl database) {
		this.database = database;
	}

	/**
	 * @return the open connection of this connector.
	 */
	public synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			String driver = database.getDriver();
			if (driver != null && driver.length() > 0) {
				try {
					Class.forName(driver);
				} catch (ClassNotFoundException e) {
					throw new SQLException("JDBC driver not found: " + driver, e);
				}
			}
			connection = DriverManager.getConnection(database.getUrl(), database.getUser(), database.getPassword());
		}
		return connection;
	}

	/**
	 * Closes the connection; the next {@link #getConnection()} opens a new one.
	 */
	public synchronized void destroy() throws SQLException {
		if (connection != null) {
			try {
				connection.close();
			} finally {
				connection = null;
			}
		}
	}
}
