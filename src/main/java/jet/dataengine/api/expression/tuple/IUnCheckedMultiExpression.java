/*
 * A tuple-expression subtype that declares no members of its own.
 */
package jet.dataengine.api.expression.tuple;

public interface IUnCheckedMultiExpression extends ITupleExpression {
}
