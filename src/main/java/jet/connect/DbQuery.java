package jet.connect;

import jet.dataengine.listener.CancelEvent;

import toolkit.db.gui.JdbcDatabase;

/**
 * Runs the SQL statement of a catalog query on a JDBC database and gives its records.
 */
public class DbQuery {

	protected JdbcDatabase jdbcDatabase;
	protected String extraNameChar;
	protected String quoteChar;
	protected String extraKeywords;

	public DbQuery(JdbcDatabase jdbcDatabase, String extraNameChar, String quoteChar, String extraKeywords) {
		this.jdbcDatabase = jdbcDatabase;
		this.extraNameChar = extraNameChar;
		this.quoteChar = quoteChar;
		this.extraKeywords = extraKeywords;
	}

	protected long maxDuration;
	protected long maxRows;
	/** Set when the run gave the limits to the statement (else they are applied while reading). */
	protected boolean pushDownDuration;
	protected boolean pushDownMaxRows;
	protected Object jdbcDriversConfig;
	protected String sqlStatement;
	protected String rawSqlStatement;
	protected String dbCatalogName;
	protected boolean fileQuery;

	/** The longest time, in seconds, the statement may run; 0 for no limit. */
	public void setMaxDuration(long seconds) {
		maxDuration = seconds;
	}

	/** The most rows the statement gives; 0 for no limit. */
	public void setMaxRows(long rows) {
		maxRows = rows;
	}

	public boolean isPushDowanDuration() {
		return pushDownDuration;
	}

	public boolean isPushDowanMaxRows() {
		return pushDownMaxRows;
	}

	public void setJdbcDriversConfig(Object config) {
		jdbcDriversConfig = config;
	}

	/** Marks the query as a file query (its statement is used as written). */
	public void setFileQueryId() {
		fileQuery = true;
	}

	/** The statement to run. */
	public void setSqlStatement(String sql) {
		sqlStatement = sql;
	}

	/** The statement before parameters were replaced. */
	public void setRawSqlStatement(String sql) {
		rawSqlStatement = sql;
	}

	/** The catalog (qualifier) the statement runs in. */
	public void setDbCatalogName(String name) {
		dbCatalogName = name;
	}

	/** Cancels the running statement; true when it was cancelled. */
	public boolean cancel(CancelEvent event) {
		throw new UnsupportedOperationException("not written yet");
	}
}
