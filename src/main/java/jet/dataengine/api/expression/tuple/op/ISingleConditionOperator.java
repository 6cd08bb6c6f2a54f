/*
 * Tuple-operator subtype for single-operand conditions; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface ISingleConditionOperator extends ITupleOperator {
}
