package jet.api;

/** A query-by-example condition of a query: an expression on a column of a table. */
public class QBEInfo {

	private final String tableName;

	private final String columnName;

	private final String expression;

	public QBEInfo(String tableName, String columnName, String expression) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.expression = expression;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getExpression() {
		return expression;
	}

	public String getTableName() {
		return tableName;
	}

}
