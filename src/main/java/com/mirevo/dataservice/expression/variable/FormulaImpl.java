/*
 * Holds a formula operand by its name, which is fixed at construction; its data type reads 0 until
 * setDataType sets it.
 */
package com.mirevo.dataservice.expression.variable;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.variable.IFormula;

public class FormulaImpl implements IFormula {
	private int dataType;
	private final String name;

	public FormulaImpl(String s) {
		this.name = s;
	}

	public int expressionType() {
		return ExpressionTypes.FORMULA;
	}

	public int getDataType() {
		return dataType;
	}

	public String getName() {
		return name;
	}

	/**
	 * The flag is ignored, and the name comes back without the @ that toExpString adds.
	 */
	public String getStringValue(boolean b) {
		return name;
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	/** The formula by its name, as @Total. */
	public String toExpString() {
		return "@" + name;
	}
}
