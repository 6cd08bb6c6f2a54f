package jet.report.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;

/**
 * Converts an expression of the data engine into a filter of the report model.
 */
public class CvIExpression {

	public JetFilterExpression cvIExpresstion(IExpression exp) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
