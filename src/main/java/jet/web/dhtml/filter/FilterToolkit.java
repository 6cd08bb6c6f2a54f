package jet.web.dhtml.filter;

import java.util.List;

import jet.dataengine.api.expression.IExpression;

/**
 * Builds filter expressions from the conditions of the viewer.
 */
public final class FilterToolkit {
	private FilterToolkit() {
	}

	/** The expression of the conditions (FilterCondition), each joined to the next by its logic. */
	public static IExpression getFilterExpression(List conditions) throws FilterConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** left and right joined by logic ("AND" or "OR"). */
	public static IExpression createBinaryLogicExpression(IExpression left, IExpression right, String logic) {
		throw new UnsupportedOperationException("not written yet");
	}
}
