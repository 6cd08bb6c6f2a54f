package jet.rptengine;

import java.sql.Connection;

import jet.JRStopEngineException;

/**
 * A report engine that runs a report on a database.
 */
public interface ReportEngine {

	/** The database connection the engine actually uses. */
	public Connection getUsedConnection();

	/** Starts running the report. */
	public void start();

	/** Stops running the report. */
	public void stop();

	/** Frees what the engine holds in memory. */
	public void clearMem();

	/** The SQL statement of the report's query, without running it. */
	public String getSqlStatementOnly() throws JRStopEngineException;
}
