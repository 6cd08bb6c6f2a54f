package jet.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A user data source that also takes the names of the columns wanted.
 */
public interface JREnhancedUserDataSource extends JRUserDataSource {

	/**
	 * The result set for the parameter string.
	 *
	 * @param strParam		the parameter string
	 * @param columnNames	the names of the columns wanted, null for all
	 * @param bOnlyMetaData	true when only the columns (no rows) are needed
	 */
	ResultSet getResultSet(String strParam, String[] columnNames, boolean bOnlyMetaData) throws SQLException;
}
