/*
 * Turns a condition expression into the UFilterExpression form that a filter node keeps;
 * Jet2IExpression maps that form back.
 */
package jet.universe.businesslogic.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.universe.businesslogic.filter.UFilterExpression;

/**
 * Converts a condition expression to its stored form.
 */
public class IExpression2Jet {

	public UFilterExpression convert(IExpression ie) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
