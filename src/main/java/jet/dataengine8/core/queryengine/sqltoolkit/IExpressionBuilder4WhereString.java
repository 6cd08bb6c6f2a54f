/*
 * Declares a builder constructed from a ResourceContainer, whose parser takes a
 * DataEngineV8NameFinder and a string and whose getAllExpression returns an IExpression.
 */
package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.dataengine.api.expression.IExpression;

public class IExpressionBuilder4WhereString {

	public IExpressionBuilder4WhereString(ResourceContainer resourceContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IExpression getAllExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void parser(DataEngineV8NameFinder dataEngineVNameFinder, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
