package jet.ie;

import java.sql.ResultSet;

/**
 * Reads the result sets of a result file of version 7.
 */
public interface IV7ResultSetReader {

	public ResultSet getResultSet(String rptName) throws VersionException;

}
