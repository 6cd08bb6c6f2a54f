/*
 * Holds a literal expression operand as text, with a data type set after construction and a flag
 * for a value that names a special field. getName, getValue and getStringValue all return the
 * value unquoted, and setValue may replace it.
 */
package com.mirevo.dataservice.expression.variable;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.variable.IConstant;

public class ConstantImpl implements IConstant {
	/**
	 * Neither constructor sets it, so it reads 0 until setDataType is called.
	 */
	private int dataType;
	private String value;
	private boolean specialField;

	public ConstantImpl(String s) {
		this(s, false);
	}

	/** A constant; specialField tells that the value names a special field. */
	public ConstantImpl(String s, boolean specialField) {
		this.value = s;
		this.specialField = specialField;
	}

	public int expressionType() {
		return ExpressionTypes.CONSTANT;
	}

	public int getDataType() {
		return dataType;
	}

	public String getName() {
		return value;
	}

	public String getStringValue(boolean b) {
		return value;
	}

	public String getValue() {
		return value;
	}

	public boolean isSpecialField() {
		return specialField;
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	public void setValue(String s) {
		this.value = s;
	}

	/** The value in double quotes, as "N". */
	public String toExpString() {
		// A null value prints as "null" inside the quotes, since string concatenation writes null
		// that way.
		return "\"" + value + "\"";
	}
}
