package jet.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs the SQL of a query outside the report engine and gives its result set.
 */
public interface JRExternalQueryRunner {

	ResultSet getResultSet(String sqlStatement) throws SQLException;

	/** Takes back a result set that getResultSet gave, once the engine has closed it. */
	void releaseResultSet(ResultSet resultSet) throws SQLException;
}
