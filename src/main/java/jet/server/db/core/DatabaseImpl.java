package jet.server.db.core;

import java.sql.Connection;
import java.sql.SQLException;

import jet.server.db.Connector;
import jet.server.db.core.trans.TransExecutor;

/**
 * The server's own database: where it stands (JDBC driver, URL, user, password), the connectors
 * to it and the executor of the work on the resource tree that must run one at a time.
 */
public class DatabaseImpl implements jet.server.api.db.Database {

	private final String driver;

	private final String url;

	private final String user;

	private final String password;

	private final TransExecutor resourceTransExecutor = new TransExecutor();

	private String productDBName;

	private final java.util.Vector<Connector> connectors = new java.util.Vector<Connector>();

	public DatabaseImpl(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public TransExecutor getResourceTransExecutor() {
		return resourceTransExecutor;
	}

	/** @return a new connector to the database. */
	public Connector getConnector() {
		Connector c = new Connector(this);
		connectors.addElement(c);
		return c;
	}

	/** Closes the connections of every connector handed out (the server stops). */
	public void destroy() {
		// An HSQLDB database in files of this JVM writes them out only when it is shut down.
		if (url.startsWith("jdbc:hsqldb:file:")) {
			try {
				getConnector().getConnection().createStatement().execute("SHUTDOWN");
			} catch (SQLException e) {
				jet.server.log.ServiceLogger.logError(e);
			}
		}
		for (Connector c : connectors.toArray(new Connector[0])) {
			try {
				c.destroy();
			} catch (SQLException e) {
				jet.server.log.ServiceLogger.logError(e);
			}
		}
		connectors.clear();
	}

	/**
	 * @return the name of the database product (as its JDBC driver tells), found on first use;
	 *         null where the database can't be reached.
	 */
	public synchronized String getProductDBName() {
		if (productDBName == null) {
			Connector c = getConnector();
			try {
				Connection conn = c.getConnection();
				productDBName = conn.getMetaData().getDatabaseProductName();
			} catch (SQLException e) {
				jet.server.log.ServiceLogger.logError(e);
			} finally {
				try {
					c.destroy();
				} catch (SQLException e) {
					jet.server.log.ServiceLogger.logError(e);
				}
			}
		}
		return productDBName;
	}
}
