package jet.connect;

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
}
