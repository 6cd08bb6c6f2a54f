package jet.connect;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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

	protected Connection connection;
	protected Statement statement;
	protected ResultSet resultSet;

	public String getSqlStatement() {
		return sqlStatement;
	}

	/** Runs the statement, once, with the row and duration limits; its records. */
	public ResultSet getResultSet() throws SQLException, ClassNotFoundException {
		if (resultSet == null) {
			connection = jdbcDatabase.getConnection();
			statement = connection.createStatement();
			if (maxRows > 0) {
				statement.setMaxRows((int) maxRows);
				pushDownMaxRows = true;
			}
			if (maxDuration > 0) {
				statement.setQueryTimeout((int) maxDuration);
				pushDownDuration = true;
			}
			resultSet = statement.executeQuery(sqlStatement);
		}
		return resultSet;
	}

	/** Closes the records and the statement; gives the connection back when freeConnection. */
	public void close(boolean freeConnection) throws SQLException {
		try {
			if (statement != null)
				statement.close();
		} finally {
			statement = null;
			resultSet = null;
			if (connection != null && freeConnection)
				toolkit.db.gui.ConnectionsBroker.freeConnection(connection);
			connection = null;
		}
	}

	/** Cancels the running statement; true when it was cancelled. */
	public boolean cancel(CancelEvent event) {
		throw new UnsupportedOperationException("not written yet");
	}
}
