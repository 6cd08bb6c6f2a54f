/*
 * Mutable description of one chart column, filled in field by field through setters that check
 * nothing; ExpressionContextImpl is built from a list of these. Four fields can be read back:
 * alias name, average constant value, data type and value type.
 */
package jet.dataservice.impl.adapter.chart;

public class ChartColumnDesc {
	/**
	 * Null until setAliasName runs.
	 */
	private String aliasName;
	/**
	 * Stays 0.0 unless setAvgConstantValue is called.
	 */
	private double avgConstantValue;
	private int columnIndex;
	private boolean currency;
	/**
	 * Kept as given; setDataType checks no range, so any int is accepted.
	 */
	private int dataType;
	private int length;
	private String name;
	private int nullable;
	private int precision;
	private int scale;
	private int scope;
	private int type;
	private boolean usePercentage;
	/**
	 * Like dataType, getValueType returns it unchanged.
	 */
	private int valueType;

	public String getAliasName() {
		return aliasName;
	}

	public double getAvgConstantValue() {
		return avgConstantValue;
	}

	public int getDataType() {
		return dataType;
	}

	public int getValueType() {
		return valueType;
	}

	public void setAliasName(String s) {
		this.aliasName = s;
	}

	public void setAvgConstantValue(double d) {
		this.avgConstantValue = d;
	}

	public void setColumnIndex(int i) {
		this.columnIndex = i;
	}

	public void setCurrency(boolean b) {
		this.currency = b;
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	public void setLength(int i) {
		this.length = i;
	}

	public void setName(String s) {
		this.name = s;
	}

	public void setNullable(int i) {
		this.nullable = i;
	}

	public void setPrecision(int i) {
		this.precision = i;
	}

	public void setScale(int i) {
		this.scale = i;
	}

	public void setScope(int i) {
		this.scope = i;
	}

	public void setType(int i) {
		this.type = i;
	}

	public void setUsePercentage(boolean b) {
		this.usePercentage = b;
	}

	public void setValueType(int i) {
		this.valueType = i;
	}
}
