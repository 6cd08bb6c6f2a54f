package com.mirevo.dataservice.expression.variable;

import jet.dataengine.api.expression.variable.IFormula;

public class FormulaImpl implements IFormula {
	private int dataType;

	public FormulaImpl(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int expressionType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDataType() {
		return dataType;
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getStringValue(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	public String toExpString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
