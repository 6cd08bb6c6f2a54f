/*
 * Tuple-operator subtype for binary logic; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface IBinaryLogicOperator extends ITupleOperator {
}
