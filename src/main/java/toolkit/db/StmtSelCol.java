package toolkit.db;

/**
 * A selected column of an SQL statement, with the name parts of its table.
 */
public class StmtSelCol extends PsqlColumn {

	public String qualifier;
	public String owner;
	public String tableName;

	public StmtSelCol() {
	}

	public String getTableName() {
		return tableName;
	}
}
