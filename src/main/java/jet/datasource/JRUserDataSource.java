package jet.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A user data source: a class, named in the catalog, that gives a result set for a parameter
 * string.
 */
public interface JRUserDataSource {

	/** The result set of the data source for the given parameter string. */
	ResultSet getResultSet(String strParam) throws SQLException;

	/** Releases the result set given by {@link #getResultSet(String)} and what it holds. */
	void releaseResultSet() throws SQLException;
}
