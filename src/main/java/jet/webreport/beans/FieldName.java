package jet.webreport.beans;

/**
 * A column of a component: its names, kind (data base field or formula), SQL type, precision,
 * scale and format pattern.
 */
public class FieldName extends Name {
	private static final long serialVersionUID = 1L;

	private int fieldType;
	private boolean dbField;
	private boolean formula;
	private int sqlType;
	private int precision;
	private int scale;
	private String formatPattern;
	private int type;

	public FieldName(String name, String dispName) {
		super(name, dispName);
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public boolean isDbField() {
		return dbField;
	}

	public void setDbField(boolean dbField) {
		this.dbField = dbField;
	}

	public boolean isFormula() {
		return formula;
	}

	public void setFormula(boolean formula) {
		this.formula = formula;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getFormatPattern() {
		return formatPattern;
	}

	public void setFormatPattern(String formatPattern) {
		this.formatPattern = formatPattern;
	}

	/** The use of the column, such as 1 for a sort column. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
