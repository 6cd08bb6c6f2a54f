/*
 * A boolean expression with two operand expressions, read as the first and the second.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface IBinaryBooleanExpression extends IBooleanExpression {

	IExpression getExpression1();

	IExpression getExpression2();
}
