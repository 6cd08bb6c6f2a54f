/*
 * Tuple-operator subtype for single-operand logic; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface ISingleLogicOperator extends ITupleOperator {
}
