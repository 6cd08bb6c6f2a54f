package jet.connect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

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
		PreparedStatement st = statement;
		if (st == null)
			return false;
		try {
			st.cancel();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	protected Vector parameterValues = new Vector();
	protected Connection connection;
	protected PreparedStatement statement;
	protected ResultSet resultSet;

	/** The values (DbValue, null for SQL NULL) of the statement's parameter markers, in order. */
	public void setParameterValues(Vector values) {
		parameterValues = values;
	}

	public String getSqlStatement() {
		return sqlStatement;
	}

	/**
	 * Runs the statement on a connection of the database, with its parameter values and limits
	 * (which the statement then applies); gives its records.
	 */
	public ResultSet execute() throws SQLException, ClassNotFoundException {
		connection = jdbcDatabase.getConnection();
		if (dbCatalogName != null && dbCatalogName.length() > 0)
			connection.setCatalog(dbCatalogName);
		statement = connection.prepareStatement(sqlStatement);
		for (int i = 0; i < parameterValues.size(); i++) {
			DbValue v = (DbValue) parameterValues.elementAt(i);
			if (v == null || v.isNull())
				statement.setNull(i + 1, v == null ? Types.NULL : v.getSqlType());
			else
				statement.setObject(i + 1, v.getObject());
		}
		if (maxRows > 0) {
			statement.setMaxRows((int) maxRows);
			pushDownMaxRows = true;
		}
		if (maxDuration > 0) {
			statement.setQueryTimeout((int) maxDuration);
			pushDownDuration = true;
		}
		resultSet = statement.executeQuery();
		return resultSet;
	}

	/** The records of the statement run, null before it runs. */
	public ResultSet getResultSet() {
		return resultSet;
	}

	/** Closes the records and the statement and gives the connection back. */
	public void close() throws SQLException {
		try {
			if (resultSet != null)
				resultSet.close();
			if (statement != null)
				statement.close();
		} finally {
			resultSet = null;
			statement = null;
			if (connection != null)
				jdbcDatabase.freeConnection(connection);
			connection = null;
		}
	}
}
