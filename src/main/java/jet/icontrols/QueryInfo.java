package jet.icontrols;

/**
 * A query that parameters of a data container belong to.
 */
public interface QueryInfo {
	/** What the query is taken from: 0 a query, 1 a business logic (its report cube), 2 a business view. */
	public int getDataResoureType();

	/** The name of the data source holding the query. */
	public String getDatasourceName();

	/** The name of the query (or of the business view). */
	public String getQueryName();

	/** The name of the business logic the query is taken from, when there is one. */
	public String getBLName();
}
