/*
 * Operator information for one sort key: an IReference to sort by and an int sort type, both
 * readable and settable.
 */
package jet.dataengine.api.expression.info;

import jet.dataengine.api.expression.IOperatorInformation;
import jet.dataengine.api.expression.variable.IReference;

public interface ISortInformation extends IOperatorInformation {

	IReference getReference();

	int getSortType();

	void setReference(IReference iReference);

	void setSortType(int i);
}
