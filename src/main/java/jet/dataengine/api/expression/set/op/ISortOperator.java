/*
 * An operator that exposes an IOperatorInformation object, such as the sort information types
 * declared alongside it.
 */
package jet.dataengine.api.expression.set.op;

import jet.dataengine.api.expression.IOperator;
import jet.dataengine.api.expression.IOperatorInformation;

public interface ISortOperator extends IOperator {

	IOperatorInformation getOperatorInformation();
}
