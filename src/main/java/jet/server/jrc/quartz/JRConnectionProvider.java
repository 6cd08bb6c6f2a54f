package jet.server.jrc.quartz;

import java.sql.Connection;
import java.sql.SQLException;

import jet.server.db.Connector;
import jet.server.db.core.DatabaseImpl;

import org.quartz.utils.ConnectionProvider;

/**<pre>
 * The main purpose of this class is to provide connections
 * to Quartz.
 * 
 * Connections are obtained from the connector of the Quartz
 * database.
 *
 * </pre>
 */
public class JRConnectionProvider implements ConnectionProvider {

	/**
	 * The database is taken from QuartzEnv when the provider is constructed.
	 */
	private DatabaseImpl db = QuartzEnv.getDatabase();
	
	private Connector connector;

	public Connection getConnection() throws SQLException {
		// Each call replaces the connector field, so shutdown destroys only the connector from the
		// most recent call.
		connector = db.getConnector();
		return connector.getConnection();
	}

	public void shutdown() throws SQLException {
		if (connector != null)
			connector.destroy();
	}
}
