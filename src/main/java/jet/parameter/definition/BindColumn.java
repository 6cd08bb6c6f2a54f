package jet.parameter.definition;

/**
 * The column a parameter's values are bound to: the query that holds it and the kind of binding
 * (0 a column of a query; another value, a binding of another kind).
 */
public class BindColumn {
	private final String queryName;
	private final int bindType;

	public BindColumn(String queryName, int bindType) {
		this.queryName = queryName;
		this.bindType = bindType;
	}

	public String getQueryName() {
		return queryName;
	}

	public int getBindType() {
		return bindType;
	}
}
