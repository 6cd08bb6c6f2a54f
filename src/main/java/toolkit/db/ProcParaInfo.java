package toolkit.db;

/**
 * A parameter of a stored procedure, as DatabaseMetaData.getProcedureColumns gives it.
 */
public class ProcParaInfo {

	protected String name;
	/** The kind of parameter (DatabaseMetaData.procedureColumnIn, ...InOut, ...Out, ...). */
	protected int columnType;
	protected int sqlType;
	protected String sqlTypeName;
	protected String value;

	public ProcParaInfo(String name, int columnType, int sqlType, String sqlTypeName) {
		this.name = name;
		this.columnType = columnType;
		this.sqlType = sqlType;
		this.sqlTypeName = sqlTypeName;
	}

	public String getName() {
		return name;
	}

	public String getSQLTypeName() {
		return sqlTypeName;
	}

	/** The value given to the parameter, as text. */
	public String getValue() {
		return value;
	}
}
