/*
 * A condition expression with three operands, the shape that the triple arity of BETWEEN in
 * OperatorTypes describes.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface ITripleConditionExpression extends IConditionExpression {

	IExpression getExpression1();

	IExpression getExpression2();

	IExpression getExpression3();
}
