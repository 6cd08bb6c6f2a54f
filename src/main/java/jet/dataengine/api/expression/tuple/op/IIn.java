/*
 * Binary-condition operator subtype for IN; it declares no members.
 */
package jet.dataengine.api.expression.tuple.op;

public interface IIn extends IBinaryConditionOperator {
}
