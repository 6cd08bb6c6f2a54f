package com.mirevo.dataservice.expression.executor.conditiontools;

import java.util.Vector;

import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import com.mirevo.dataservice.api.schema.relational.JAttribute;

/** Initializes the elements of a condition against the attribute container of the query. */
public class ExpressionInit {

	private final AttributeContainer attributeContainer;

	public ExpressionInit(AttributeContainer attributeContainer) {
		this.attributeContainer = attributeContainer;
	}

	/** Each field and formula the condition names gets the data type of its attribute in the container. */
	public void check(IExpression iExpression) {
		Vector vars = ExpressionToolKit.getRefChildren(iExpression);
		vars.addAll(ExpressionToolKit.getFormulaChildren(iExpression));
		for (int i = 0; i < vars.size(); i++) {
			IVariableExpression var = (IVariableExpression) vars.get(i);
			JAttribute a;
			try {
				a = attributeContainer.getElementByAliasName(var.getName());
			} catch (jet.dataengine.api.expression.ConditionException e) {
				continue;
			}
			if (a != null)
				var.setDataType(a.getDataType());
		}
	}
}
