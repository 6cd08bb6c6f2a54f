/*
 * Tuple-operator subtype for multi-operand logic; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface IMultiLogicOperator extends ITupleOperator {
}
