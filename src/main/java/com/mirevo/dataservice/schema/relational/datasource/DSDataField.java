package com.mirevo.dataservice.schema.relational.datasource;

import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;

/**
 * A field of a data source as a column of the relation: its mapping (alias) name, the name of the
 * column in the source, its data engine type, and its one-based index in the source's records.
 */
public class DSDataField implements JDSDataField {
	private int fieldIndex;
	private final String aliasName;
	private final String name;
	private final int dataType;
	private final int precision;
	private final int scale;
	private final boolean currency;

	public DSDataField(String aliasName, String name, int dataType, int precision, int scale, boolean currency) {
		this.aliasName = aliasName;
		this.name = name;
		this.dataType = dataType;
		this.precision = precision;
		this.scale = scale;
		this.currency = currency;
	}

	public void setFieldIndex(int i) {
		this.fieldIndex = i;
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public String getAliasName() {
		return aliasName;
	}

	/** The name of the column in the data source. */
	public String getName() {
		return name;
	}

	public String getAttributeName() {
		return aliasName;
	}

	public int getDataType() {
		return dataType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean isConstant() {
		return false;
	}

	public boolean isCurrency() {
		return currency;
	}

	public boolean isReadOnly() {
		return false;
	}
}
