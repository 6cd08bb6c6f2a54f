/*
 * A set-expression subtype that declares no members of its own.
 */
package jet.dataengine.api.expression.set;

public interface ITopNExpression extends ISetExpression {
}
