package jet.datasource.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRUserDataSource;

/**
 * A user data source that runs an Oracle stored procedure returning a cursor.
 */
public class OracleProcedureUDS implements JRUserDataSource {

	private String url;
	private String driver;
	private String user;
	private String password;

	public OracleProcedureUDS() {
	}

	/** The catalog connection to run the procedure on, when the parameter string names none. */
	public void setCatalogConnectionInfo(String url, String driver, String user, String password) {
		this.url = url;
		this.driver = driver;
		this.user = user;
		this.password = password;
	}

	public ResultSet getResultSet(String strParam) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void releaseResultSet() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
