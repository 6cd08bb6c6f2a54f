package jet.rptengine;

import java.sql.Connection;

/**
 * A report engine that runs a report on a database.
 */
public interface ReportEngine {

	/** The database connection the engine actually uses. */
	public Connection getUsedConnection();
}
