package jet.universe.exception;

import java.sql.SQLException;

/**
 * Thrown when a field is not found in the named query: an error of the query, which the data
 * engine reports as the query's SQL error.
 */
public class FldNotFoundInQuery extends SQLException {

	private final String queryName;
	private final String fieldName;

	public FldNotFoundInQuery(String queryName, String fieldName) {
		super(queryName + ": " + fieldName);
		this.queryName = queryName;
		this.fieldName = fieldName;
	}

	public String getQueryName() {
		return queryName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
