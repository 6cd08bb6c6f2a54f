/*
 * A boolean expression built on a single operand expression.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface ISingleBooleanExpression extends IBooleanExpression {

	IExpression getExpression();
}
