/*
 * Holds the settings of an expression executor run, each given through its own setter: constant
 * formula values, the attribute container, a java formula, options and special fields. Each setter
 * overwrites its field and stores null as given.
 */
package com.mirevo.dataservice.expression.executor.impl;

import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

public class IExpressionExecutorEnv {
	private Object constantFormulaValues;
	private AttributeContainer container;
	private Object javaFormula;
	private Object options;
	private SpecialFields specialFields;

	public void setConstantFormulaValues(Object o) {
		this.constantFormulaValues = o;
	}

	public void setContainer(AttributeContainer attributeContainer) {
		this.container = attributeContainer;
	}

	public void setJavaFormula(Object o) {
		this.javaFormula = o;
	}

	public void setOptions(Object o) {
		this.options = o;
	}

	public void setSpecialFields(SpecialFields specialFields) {
		this.specialFields = specialFields;
	}
}
