/*
 * A tuple expression that the condition and logic expression interfaces extend; it adds no
 * members.
 */
package jet.dataengine.api.expression.tuple;

public interface IBooleanExpression extends ITupleExpression {
}
