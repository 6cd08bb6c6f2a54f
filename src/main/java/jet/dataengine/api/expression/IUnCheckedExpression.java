/*
 * Adds no members to IExpression; it only marks a kind of expression.
 */
package jet.dataengine.api.expression;

public interface IUnCheckedExpression extends IExpression {
}
