package com.mirevo.dataservice.relational.datasource;

public class FormulaMapping {

	public void dump() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAliasName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
