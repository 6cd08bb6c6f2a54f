/*
 * A boolean expression with a name, whose lookup may fail with ConditionException.
 */
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.ConditionException;

public interface IConditionExpression extends IBooleanExpression {

	String getName() throws ConditionException;
}
