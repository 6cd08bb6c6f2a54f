/*
 * An IOperator subtype with no members, told apart from other operators by its type alone.
 */
package jet.dataengine.api.expression.set.op;

import jet.dataengine.api.expression.IOperator;

public interface ITopNOperator extends IOperator {
}
