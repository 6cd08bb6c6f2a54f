package jet.universe.exception;

/**
 * Thrown when a field is not found in the named query.
 */
public class FldNotFoundInQuery extends Exception {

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
