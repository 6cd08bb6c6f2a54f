package toolkit.db;

/**
 * A parameter of a stored procedure.
 */
public class ProcParaInfo {

	protected String name;
	protected int sqlType;
	protected String sqlTypeName;
	protected String value;

	public ProcParaInfo(String name, int sqlType, String sqlTypeName) {
		this.name = name;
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
