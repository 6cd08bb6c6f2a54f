package jet.dataengine.api.expression.info;

public interface ISortInformationCollector extends IOperatorInformation {

	void addSortInformation(ISortInformation iSortInformation);

	ISortInformation getSortInformation(int i);

	int size();
}
