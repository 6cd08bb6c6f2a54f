package jet.server.db.core;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.db.cfg.PropsTable;
import jet.server.log.ServiceLogger;

/**
 * The server's database, named by the server's settings (server.db.driver, server.db.url,
 * server.db.user, server.db.password; "${reporthome}" in the URL stands for the report home), and
 * its tables of the server itself.
 */
public class GlobalDataService {

	private static GlobalDataService instance;

	private final DatabaseImpl database;

	private PropsTable propsTable;

	private GlobalDataService(Properties props) {
		String home = ServerEnv.homePath.endsWith(java.io.File.separator) ? ServerEnv.homePath.substring(0, ServerEnv.homePath.length() - 1) : ServerEnv.homePath;
		String url = props.getProperty("server.db.url", "jdbc:hsqldb:file:${reporthome}/db/server").replace("${reporthome}", home);
		database = new DatabaseImpl(props.getProperty("server.db.driver", "org.hsqldb.jdbcDriver"), url,
				props.getProperty("server.db.user", "sa"), props.getProperty("server.db.password", ""));
		// an HSQLDB database in files writes each change to its files at once, not some seconds later
		if (url.startsWith("jdbc:hsqldb:file:")) {
			try {
				Statement st = database.getConnector().getConnection().createStatement();
				st.execute("SET WRITE_DELAY FALSE");
				st.close();
			} catch (SQLException e) {
				ServiceLogger.logError(e);
			}
		}
	}

	/** Closes the server's database (the server stops); the next getInstance opens it again. */
	public static synchronized void shutdown() {
		if (instance != null) {
			instance.database.destroy();
			instance = null;
		}
	}

	public static synchronized GlobalDataService getInstance() {
		if (instance == null)
			instance = new GlobalDataService(ServerEnv.getServerProps());
		return instance;
	}

	public DatabaseImpl getDatabase() {
		return database;
	}

	public synchronized PropsTable getPropsTable() {
		if (propsTable == null)
			propsTable = new PropsTable(database);
		return propsTable;
	}
}
