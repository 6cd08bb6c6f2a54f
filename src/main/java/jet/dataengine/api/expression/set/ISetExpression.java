/*
 * An expression that wraps one inner expression, which can be set either as an IBooleanExpression
 * or as a general IExpression.
 */
package jet.dataengine.api.expression.set;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;

public interface ISetExpression extends IExpression {

	IExpression getExpression();

	void setExpression(IBooleanExpression iBooleanExpression);

	void setExpression(IExpression iExpression);
}
