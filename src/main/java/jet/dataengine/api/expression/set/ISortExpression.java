/*
 * A set expression that also exposes an IOperator alongside its inner expression.
 */
package jet.dataengine.api.expression.set;

import jet.dataengine.api.expression.IOperator;

public interface ISortExpression extends ISetExpression {

	IOperator getOperator();
}
