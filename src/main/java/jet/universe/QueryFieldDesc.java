package jet.universe;

/**
 * The description of a field of a query: its table and column.
 */
public class QueryFieldDesc {

	public String strTableAlias;
	public String strTableQualifier;
	public String strTableOwner;
	public String strTableName;
	public String strFieldName;
	public int iSqlType;
	public int iPrecision;
	public int iScale;
	public int iNullable;

	public QueryFieldDesc() {
	}

	/** The kind of field: 1 a table column. */
	public int iFieldType;
	/** True when the table is named by an alias. */
	public boolean bTableAlias;
}
