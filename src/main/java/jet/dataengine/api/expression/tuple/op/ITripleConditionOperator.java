/*
 * Tuple-operator subtype for three-operand conditions; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface ITripleConditionOperator extends ITupleOperator {
}
