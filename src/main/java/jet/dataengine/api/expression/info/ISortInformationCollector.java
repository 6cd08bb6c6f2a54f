/*
 * Operator information that holds an indexed list of ISortInformation entries, added one at a time
 * and read by position below size().
 */
package jet.dataengine.api.expression.info;

import jet.dataengine.api.expression.IOperatorInformation;

public interface ISortInformationCollector extends IOperatorInformation {

	void addSortInformation(ISortInformation iSortInformation);

	ISortInformation getSortInformation(int i);

	int size();
}
