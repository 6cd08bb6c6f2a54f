/*
 * Holds one column's description in final fields that a constructor sets once and the JAttribute
 * getters read back. The constructor with short scale and nullability suits JDBC metadata.
 */
package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;

/**
 * A column of a relation: its name, data type, precision, scale, display size and nullability,
 * and whether it holds a currency, is read-only or is a constant.
 */
public class Attribute implements JAttribute {
	private final String name;
	private final int dataType;
	private final int precision;
	private final int scale;
	/**
	 * RelationMetaData returns this from getColumnDisplaySize, and formula columns store their
	 * precision here.
	 */
	private final int displaySize;
	/**
	 * Holds a ResultSetMetaData nullability code. Callers pass md.isNullable or columnNullable,
	 * and RelationMetaData.isNullable returns the value.
	 */
	private final int nullable;
	private final boolean currency;
	private final boolean readOnly;
	private final boolean constant;

	public Attribute(String name, int dataType, int precision, short scale, int displaySize,
			short nullable, boolean currency) {
		// Widens scale and nullable to int; a column made through this constructor is never
		// read-only or constant.
		this(name, dataType, precision, (int) scale, displaySize, (int) nullable, currency, false,
				false);
	}

	public Attribute(String name, int dataType, int precision, int scale, int displaySize,
			int nullable, boolean currency, boolean readOnly, boolean constant) {
		this.name = name;
		this.dataType = dataType;
		this.precision = precision;
		this.scale = scale;
		this.displaySize = displaySize;
		this.nullable = nullable;
		this.currency = currency;
		this.readOnly = readOnly;
		this.constant = constant;
	}

	public String getAttributeName() {
		return name;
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

	public int getDisplaySize() {
		return displaySize;
	}

	public int getNullable() {
		return nullable;
	}

	public boolean isConstant() {
		return constant;
	}

	public boolean isCurrency() {
		return currency;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
