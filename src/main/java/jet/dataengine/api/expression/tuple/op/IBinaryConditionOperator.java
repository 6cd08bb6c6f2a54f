/*
 * Tuple-operator subtype for binary conditions; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface IBinaryConditionOperator extends ITupleOperator {
}
