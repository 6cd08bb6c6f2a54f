package jet.connect;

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
}
