/*
 * A boolean expression with one operand and a name whose lookup may throw ConditionException.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public interface ISingleLogicExpression extends IBooleanExpression {

	IExpression getExpression();

	String getName() throws ConditionException;
}
