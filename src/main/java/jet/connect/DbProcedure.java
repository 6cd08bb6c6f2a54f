package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.universe.JetUSupportInfo;

import toolkit.db.DateTimeFormat;
import toolkit.db.ProcInfo;
import toolkit.db.gui.JdbcDatabase;

/**
 * Runs a stored procedure on a JDBC database and gives its records.
 */
public class DbProcedure extends DbQuery {

	protected ProcInfo procedure;
	protected int qualifiedNamePattern;
	protected DateTimeFormat dateTimeFormat;

	public DbProcedure(JdbcDatabase jdbcDatabase, ProcInfo procedure, int qualifiedNamePattern,
			DateTimeFormat dateTimeFormat) {
		super(jdbcDatabase, null, null, null);
		this.procedure = procedure;
		this.qualifiedNamePattern = qualifiedNamePattern;
		this.dateTimeFormat = dateTimeFormat;
	}

	protected JetUSupportInfo supportInfo;

	/** Takes what the database supports (name characters, quoting) from the connection's support information. */
	public void getSupportInfo(JetUSupportInfo info) {
		supportInfo = info;
		if (info != null) {
			extraNameChar = info.getExtraNameChar();
			quoteChar = info.getQuoteChar();
			extraKeywords = info.getExtraKeywords();
		}
	}

	/** Runs the procedure; gives its result set. */
	public ResultSet getResultSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Cancels the running procedure; true when it was cancelled. */
	public boolean cancel() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Closes the statement and the result set of the procedure. */
	public void close() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
