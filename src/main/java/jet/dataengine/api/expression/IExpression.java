/*
 * Expressions report a kind code from ExpressionTypes and render themselves as text.
 */
package jet.dataengine.api.expression;

public interface IExpression {

	int expressionType();

	String getStringValue(boolean b) throws ConditionException;

	String toExpString();
}
