/*
 * Names a column operand by its attribute name. The name and qualifyName are fixed at
 * construction, while the data type reads 0 until setDataType sets it.
 */
package com.mirevo.dataservice.expression.variable;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.variable.IReference;

/** A reference to a column (field) of the records by its mapping name. */
public class ReferenceImpl implements IReference {
	private final String name;
	private final boolean qualifyName;
	private int dataType;

	public ReferenceImpl(String name, boolean qualifyName) {
		this.name = name;
		this.qualifyName = qualifyName;
	}

	public int expressionType() {
		return ExpressionTypes.REFERENCE;
	}

	public String getAttributeName() {
		return name;
	}

	public boolean isQualifyName() {
		return qualifyName;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	public String getName() {
		return name;
	}

	public String getStringValue(boolean b) {
		return name;
	}

	public String toExpString() {
		return "@" + name;
	}
}
