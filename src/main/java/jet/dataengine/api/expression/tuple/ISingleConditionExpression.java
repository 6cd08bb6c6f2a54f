/*
 * A condition expression with a single operand expression, the shape of the single-arity codes in
 * OperatorTypes.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface ISingleConditionExpression extends IConditionExpression {

	IExpression getExpression();
}
