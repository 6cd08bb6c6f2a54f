package com.mirevo.dataservice.expression.variable;

public class ConstantImpl {

	public ConstantImpl(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
