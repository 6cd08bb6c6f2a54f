package jet.dataengine.api.expression;

import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ITopNInformation;

public interface IOperatorInforFactory {

	ISortInformation createSortInfo();

	void createSortInfoCollector();

	ITopNInformation createTopNInfo(int i, double d);
}
