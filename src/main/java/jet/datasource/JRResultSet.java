package jet.datasource;

import java.sql.ResultSet;

/**
 * A user data source class that is itself the result set.
 */
public interface JRResultSet extends ResultSet {
}
