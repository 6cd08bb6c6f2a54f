/*
 * Base of the variable expressions here: an int data type that can be read and set, and a name
 * whose lookup may throw ConditionException.
 */
package jet.dataengine.api.expression.variable;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public interface IVariableExpression extends IExpression {

	int getDataType();

	String getName() throws ConditionException;

	void setDataType(int i);
}
