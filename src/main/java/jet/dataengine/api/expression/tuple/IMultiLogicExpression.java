/*
 * A boolean expression over any number of operands, given as an array, with a name whose lookup
 * may throw ConditionException.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public interface IMultiLogicExpression extends IBooleanExpression {

	IExpression[] getExpressions();

	String getName() throws ConditionException;
}
