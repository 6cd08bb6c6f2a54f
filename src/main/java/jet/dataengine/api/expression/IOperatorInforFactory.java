/*
 * Builds the information objects that IOperatorFactory's createSortOp and createTopNOp take.
 */
package jet.dataengine.api.expression;

import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ITopNInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;

public interface IOperatorInforFactory {

	ISortInformation createSortInfo();

	/**
	 * This result, not createSortInfo's, suits createSortOp.
	 */
	ISortInformationCollector createSortInfoCollector();

	ITopNInformation createTopNInfo(int i, double d);
}
