/*
 * A variable expression holding a settable string value and a special-field flag; reading the
 * value may throw ConditionException.
 */
package jet.dataengine.api.expression.variable;

import jet.dataengine.api.expression.ConditionException;

public interface IConstant extends IVariableExpression {

	String getValue() throws ConditionException;

	boolean isSpecialField();

	void setValue(String s);
}
