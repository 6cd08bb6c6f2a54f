package com.mirevo.dataservice.expression.variable;

import jet.dataengine.api.expression.variable.IConstant;

public class ConstantImpl implements IConstant {
	private int dataType;
	private String value;

	public ConstantImpl(String s) {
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

	public String getValue() {
		return value;
	}

	public boolean isSpecialField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	public void setValue(String s) {
		this.value = s;
	}

	public String toExpString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
