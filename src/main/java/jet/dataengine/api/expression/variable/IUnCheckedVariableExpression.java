/*
 * A variable expression with a plain string value that is read and set without declaring
 * ConditionException.
 */
package jet.dataengine.api.expression.variable;

public interface IUnCheckedVariableExpression extends IVariableExpression {

	String getValue();

	void setValue(String s);
}
