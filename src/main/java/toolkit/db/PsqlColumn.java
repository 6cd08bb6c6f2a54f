package toolkit.db;

/**
 * A column of a parsed SQL query: its name, the name reports map it by, and its SQL type.
 */
public class PsqlColumn implements java.io.Serializable {

	public String name;
	public String mappingName;
	public int type;
	public String typeName;
	public int precision;
	public int length;
	public int scale;
	public int radix;
	public int nullable;
	public String remarks;

	public PsqlColumn() {
	}

	public PsqlColumn(String name, int type, String typeName, int precision, int length, int scale, int radix,
			int nullable, String remarks) {
		this.name = name;
		this.type = type;
		this.typeName = typeName;
		this.precision = precision;
		this.length = length;
		this.scale = scale;
		this.radix = radix;
		this.nullable = nullable;
		this.remarks = remarks;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The mapping name; the column name when none is set. */
	public String getMappingName() {
		return mappingName == null ? name : mappingName;
	}

	/** The SQL type (java.sql.Types). */
	public int getType() {
		return type;
	}
}
