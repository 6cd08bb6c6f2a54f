package toolkit.db;

import java.util.Vector;

/**
 * A selected column of a parsed SQL query: a table column, or a computed column (an expression),
 * with its query-by-example conditions.
 */
public class PsqlSelColumn extends StmtSelCol {

	/** The QBE conditions on the column (texts). */
	public Vector vConditions = new Vector();
	/** The expression of a computed column. */
	public String sExpression;
	/** False while the SQL type of a computed column is still to be found. */
	public boolean isTypeSet = true;
	protected boolean compCol;

	protected PsqlSelColumn() {
		super();
	}

	public PsqlSelColumn(String tableName, String name, int index, String typeName, int type, int precision,
			int length, int scale, int radix, int nullable, String remarks) {
		super();
		this.tableName = tableName;
		this.name = name;
		this.typeName = typeName;
		this.type = type;
		this.precision = precision;
		this.length = length;
		this.scale = scale;
		this.radix = radix;
		this.nullable = nullable;
		this.remarks = remarks;
	}

	/**
	 * The selected column of the given name among the columns (ignoring case): by mapping name when
	 * byMappingName, else by column name; null if there is none.
	 */
	public static PsqlSelColumn getSelColByName(Vector columns, String name, boolean byMappingName) {
		for (int i = 0; columns != null && i < columns.size(); i++) {
			if (!(columns.elementAt(i) instanceof PsqlSelColumn))
				continue;
			PsqlSelColumn c = (PsqlSelColumn) columns.elementAt(i);
			String n = byMappingName ? c.getMappingName() : c.getName();
			if (n != null && n.equalsIgnoreCase(name))
				return c;
		}
		return null;
	}

	public Vector getConditionsVector() {
		return vConditions;
	}

	public boolean isCompCol() {
		return compCol;
	}

	public void setCompCol(boolean b) {
		compCol = b;
	}

	public String getExpressionOfCompCol() {
		return sExpression;
	}

	public void setExpressionOfCompCol(String expression) {
		sExpression = expression;
	}

	public void setMappingName(String name) {
		mappingName = name;
	}

	/** The table the column comes from, null for a computed column. */
	protected PsqlTable psqlTable;

	public PsqlTable getPsqlTable() {
		return psqlTable;
	}

	public void setPsqlTable(PsqlTable table) {
		psqlTable = table;
	}
}
