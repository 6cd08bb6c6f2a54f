package com.mirevo.dataservice.expression.variable;

public class FormulaImpl {

	public FormulaImpl(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
