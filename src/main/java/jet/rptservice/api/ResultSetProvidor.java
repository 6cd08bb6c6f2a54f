package jet.rptservice.api;

import java.sql.ResultSet;

/**
 * Gives a result set a report runs on (in place of a query), with how its columns bind to the
 * mapping names of the data set.
 */
public interface ResultSetProvidor {

	/** The result set, or null when there is none (any more). */
	public ResultSet getResultSet();

	/**
	 * The binding of the columns: [0][i] is a mapping name and [1][i] the name of the column of
	 * the result set bound to it; null when there is none.
	 */
	public String[][] getBindInfo();

	/** Frees the result set. */
	public void close();

}
