/*
 * Immutable column description: the constructor fixes the name, SQL type, precision, scale and
 * nullability, and afterwards they are only read. No value is validated.
 */
package jet.datasource;

/**
 * The description of a column given to user data sources.
 */
public class JRColDesc {

	private final String colName;
	private final int sqlType;
	private final int precision;
	private final int scale;
	/**
	 * An int code rather than a boolean, passed through as given.
	 */
	private final int nullable;

	public JRColDesc(String colName, int sqlType, int precision, int scale, int nullable) {
		this.colName = colName;
		this.sqlType = sqlType;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
	}

	public String getColName() {
		return colName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public int getNullable() {
		return nullable;
	}
}
