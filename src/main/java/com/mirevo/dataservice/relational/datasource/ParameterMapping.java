package com.mirevo.dataservice.relational.datasource;

import jet.formula.ParamDesc;

/** A parameter passed with a query, by its name, with the value given. */
public class ParameterMapping {
	private final ParamDesc paramDesc;

	public ParameterMapping(ParamDesc paramDesc) {
		this.paramDesc = paramDesc;
	}

	public String getName() {
		return paramDesc.getName();
	}

	public ParamDesc getParamDesc() {
		return paramDesc;
	}
}
