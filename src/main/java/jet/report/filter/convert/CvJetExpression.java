package jet.report.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;
import jet.reportset.DataSet;

/**
 * Converts a filter of the report model into an expression of the data engine.
 */
public class CvJetExpression {

	public IExpression cvExpression(JetFilterExpression exp) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** As cvExpression(exp), resolving the names of exp in dataset. */
	public IExpression cvExpression(DataSet dataset, JetFilterExpression exp, boolean checkName) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
