package jet.parameter.definition;

/**
 * The column a parameter's values are bound to: the query that holds it, the kind of binding
 * (0 a column of a query; another value, a binding of another kind) and the columns of the
 * value list.
 */
public class BindColumn {
	private final String queryName;
	private final int bindType;
	private final String[] columnNames;

	public BindColumn(String queryName, int bindType) {
		this(queryName, bindType, new String[0]);
	}

	public BindColumn(String queryName, int bindType, String[] columnNames) {
		this.queryName = queryName;
		this.bindType = bindType;
		this.columnNames = columnNames == null ? new String[0] : columnNames.clone();
	}

	public String getQueryName() {
		return queryName;
	}

	public int getBindType() {
		return bindType;
	}

	/** Every column of the value list, in order. */
	public String[] getAllColumnNames() {
		return columnNames.clone();
	}
}
